/*
 * Account registration and password change for the authentication manager; both finish
 * asynchronously through the callback passed in, which receives success or an error.
 */
package com.velrania.counterpoint.authentication;

import com.velrania.counterpoint.managers.api.interfaces.OnSuccessCallback;

public interface AuthenticationManagerRegisterProtocol {
    void register(RegistrationRequest registrationRequest, OnAuthenticationRegisterCallback<CurrentUser> authenticationCallback);
    void changeUserPassword(CurrentUser currentUser, String oldPassword, String newPassword, OnSuccessCallback callback);
}
