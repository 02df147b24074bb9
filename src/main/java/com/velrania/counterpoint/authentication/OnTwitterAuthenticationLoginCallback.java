package com.velrania.counterpoint.authentication;

public interface OnTwitterAuthenticationLoginCallback<T> {
    /**
     * onUser gets the account linked to the Twitter login; onNewUser gets the Twitter session
     * when no account is linked yet.
     */
    void onUser(T user);
    void onNewUser(String username, String authToken, String authTokenSecret, String userId);
    void onError(AuthenticationError error);
}
