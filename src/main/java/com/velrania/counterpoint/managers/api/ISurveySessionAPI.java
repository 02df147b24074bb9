/*
 * Pairs posting one survey session, answered with a SurveySession, with the inherited survey
 * session share-image fetch.
 */
package com.velrania.counterpoint.managers.api;

import com.velrania.counterpoint.managers.api.interfaces.IGETSurveySessionShareImage;
import com.velrania.counterpoint.managers.api.interfaces.OnItemCallback;
import com.velrania.counterpoint.models.SurveySession;

public interface ISurveySessionAPI extends IGETSurveySessionShareImage {
    void postOneSurveySession(SurveySession surveySession, OnItemCallback<SurveySession> callback);
}
