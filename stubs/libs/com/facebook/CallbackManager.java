// Stands in for the Facebook SDK's CallbackManager: the stand-in signs in without an activity, so no result comes back here.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private CallbackManager() {
    }

    /**
     * The stand-in's LoginManager starts no activity, so no result is ever this manager's to handle.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
