/*
 * Combines the authentication, counterpoint, spaces and survey session contracts so one
 * implementing class exposes every API call.
 */
package com.velrania.counterpoint.managers.api;

import com.velrania.counterpoint.authentication.AuthenticationAPIProtocol;
import com.velrania.counterpoint.managers.api.interfaces.ICounterpointsAPI;

public interface ICounterpointAPIManager extends AuthenticationAPIProtocol, ICounterpointsAPI, ISpacesAPI, ISurveySessionAPI {

}
