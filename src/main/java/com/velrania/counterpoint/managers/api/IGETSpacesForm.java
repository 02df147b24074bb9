/*
 * Declares fetching one spaces survey form by id; the form or an Error reaches the callback.
 */
package com.velrania.counterpoint.managers.api;

import com.velrania.counterpoint.managers.api.interfaces.OnItemCallback;
import com.velrania.counterpoint.models.SpacesSurveyForm;

public interface IGETSpacesForm {
    void getOneSpacesForm(String formId, OnItemCallback<SpacesSurveyForm> callback);
}
