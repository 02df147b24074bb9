// Stands in for Twitter Kit's TwitterAuthClient: signs in as the pending session a test or the launcher sets, else reports a cancel; no screen, no host.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    /**
     * The session the next sign-in gives; null means the person cancels the sign-in. Set by a
     * test or the launcher; it stays until changed.
     */
    public static volatile TwitterSession pendingSession = null;

    /**
     * Answers later on the main thread, as a sign-in screen would. A pending session becomes the
     * active one and is handed to the callback.
     */
    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        final TwitterSession session = pendingSession;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (session == null) {
                callback.failure(new TwitterException("Authorization failed, request was canceled."));
                return;
            }
            TwitterCore.getInstance().getSessionManager().setSession(session.getUserId(), session);
            callback.success(new Result<>(session));
        });
    }

    /**
     * authorize starts no activity, so no result is ever this client's to handle.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
