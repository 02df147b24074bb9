package com.velrania.counterpoint.authentication;

public interface OnLogoutCallback {
    /**
     * Called once the signed-in user is forgotten.
     */
    void onSuccess();
    void onError(Error e);
}
