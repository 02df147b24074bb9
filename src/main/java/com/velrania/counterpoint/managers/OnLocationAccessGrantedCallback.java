package com.velrania.counterpoint.managers;

/**
 * LocationServiceManager calls exactly one of these per permission check.
 */
public interface OnLocationAccessGrantedCallback {
    /**
     * Handle on Granted
     */
    void onGranted();

    /**
     * Handle on Error
     */
    void onError();
}
