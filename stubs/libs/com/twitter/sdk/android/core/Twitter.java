// Stands in for Twitter Kit's Twitter: marks the sign-in service as set up; it contacts no host.
package com.twitter.sdk.android.core;

import android.content.Context;

public class Twitter {

    private static boolean initialized = false;

    public static synchronized void initialize(Context context) {
        initialized = true;
    }

    static synchronized boolean isInitialized() {
        return initialized;
    }
}
