/*
 * Sign-in operations of the authentication manager: logout, server login, guest login and
 * restoring a stored user, each reporting through a callback.
 */
package com.velrania.counterpoint.authentication;

public interface AuthenticationManagerLoginProtocol {

    void logout(OnLogoutCallback callback);
    void login(LoginRequest loginRequest, OnAuthenticationLoginCallback<CurrentUser> authenticationCallback);
    void loginAsGuest(OnAuthenticationAutoLoginCallback<CurrentUser> callback);
    void loginLocally(OnAuthenticationAutoLoginCallback<CurrentUser> callback);
}
