package com.velrania.counterpoint.authentication;

public interface OnAuthenticationRegisterCallback<T> {
    /**
     * Receives the new user, or the error, together with the request that was sent.
     */
    void onUser(RegistrationRequest request, T user);
    void onError(RegistrationRequest request, AuthenticationError error);
}
