// Stands in for the Facebook SDK's FacebookSdk: marks the sign-in service as set up; it contacts no host.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static boolean initialized = false;

    public interface InitializeCallback {
        void onInitialized();
    }

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context applicationContext, InitializeCallback callback) {
        initialized = true;
        if (callback != null) {
            callback.onInitialized();
        }
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    /**
     * The stand-in sends no requests, so it has nothing to log: debug mode and logging
     * behaviours are accepted and change nothing.
     */
    public static void setIsDebugEnabled(boolean enabled) {
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
    }
}
