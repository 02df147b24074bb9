/*
 * Single-method callback that a caller invokes to handle a button click.
 */
package com.velrania.counterpoint.managers;

public interface OnButtonClickCallback {
    /**
     * Handle Click
     */
    void onClick();
}
