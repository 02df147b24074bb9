/*
 * Payload-free callback: onSuccess signals completion and onError receives an Error.
 */
package com.velrania.counterpoint.managers.api.interfaces;

public interface OnSuccessCallback {
    void onSuccess();
    void onError(Error e);
}
