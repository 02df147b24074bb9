/*
 * Single-result callback: onItem receives the value and onError receives an Error.
 */
package com.velrania.counterpoint.managers.api.interfaces;

public interface OnItemCallback<T> {
    void onItem(T item);
    void onError(Error e);
}
