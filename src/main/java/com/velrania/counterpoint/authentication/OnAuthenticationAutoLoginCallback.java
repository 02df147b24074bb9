package com.velrania.counterpoint.authentication;

public interface OnAuthenticationAutoLoginCallback<T> {
    /**
     * Receives the user signed in without credentials (stored or guest), or the error.
     */
    void onUser(T user);
    void onError(AuthenticationError error);
}
