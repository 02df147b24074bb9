// Stands in for Twitter Kit's TwitterAuthClient: a sign-in always ends as cancelled (the app hides its Twitter buttons); no screen, no host.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    /**
     * Answers later on the main thread, as a sign-in screen would, with the person's cancel.
     */
    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.failure(new TwitterException("Authorization failed, request was canceled.")));
    }

    /**
     * authorize starts no activity, so no result is ever this client's to handle.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
