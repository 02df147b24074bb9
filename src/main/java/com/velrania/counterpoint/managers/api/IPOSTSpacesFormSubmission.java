/*
 * Declares posting one spaces form submission; the callback receives a SpacesSurveySubmission, the
 * type that was sent, or an Error.
 */
package com.velrania.counterpoint.managers.api;

import com.velrania.counterpoint.managers.api.interfaces.OnItemCallback;
import com.velrania.counterpoint.models.SpacesSurveySubmission;

public interface IPOSTSpacesFormSubmission {
    void postOneSpacesFormSubmission(SpacesSurveySubmission submission, OnItemCallback<SpacesSurveySubmission> callback);
}
