package com.velrania.counterpoint.authentication;

public interface OnAuthenticationLoginCallback<T> {
    /**
     * Receives the signed-in user, or the error, together with the request that was sent.
     */
    void onUser(LoginRequest request, T user);
    void onError(LoginRequest request, AuthenticationError error);
}
