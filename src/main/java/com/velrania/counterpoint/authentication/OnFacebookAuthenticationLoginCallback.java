package com.velrania.counterpoint.authentication;

public interface OnFacebookAuthenticationLoginCallback<T> {
    /**
     * onUser gets the account linked to the Facebook login; onNewUser gets the Facebook id and
     * token when no account is linked yet.
     */
    void onUser(T user);
    void onNewUser(String facebookId, String facebookAccessToken);
    void onCancel();
    void onError(AuthenticationError error);
}
