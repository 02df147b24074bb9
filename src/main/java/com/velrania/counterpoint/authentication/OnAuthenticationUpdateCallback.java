package com.velrania.counterpoint.authentication;

public interface OnAuthenticationUpdateCallback<T> {
    /**
     * Receives the updated user, or the error, together with the request that was sent.
     */
    void onUser(UpdateUserRequest request, T user);
    void onError(UpdateUserRequest request, AuthenticationError error);
}
