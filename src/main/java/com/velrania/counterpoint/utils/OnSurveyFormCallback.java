/*
 * Callback that receives either a SpacesSurveyForm or an Error.
 */
package com.velrania.counterpoint.utils;

import com.velrania.counterpoint.models.SpacesSurveyForm;

public interface OnSurveyFormCallback
{
    void onItem(SpacesSurveyForm formViewModel);
    void onError(Error error);
}
