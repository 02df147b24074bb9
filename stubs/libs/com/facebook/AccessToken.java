// Stands in for the Facebook SDK's AccessToken: a user id and token kept in memory; setting a new current one notifies the trackers.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.Date;

public final class AccessToken {

    private static AccessToken currentAccessToken = null;

    private final String token;
    private final String userId;
    private final Date expires;

    public interface AccessTokenRefreshCallback {
        void OnTokenRefreshed(AccessToken accessToken);

        void OnTokenRefreshFailed(FacebookException exception);
    }

    /**
     * @param expires when the token stops being valid; null for never
     */
    public AccessToken(String token, String userId, Date expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return expires != null && !expires.after(new Date());
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /**
     * Replaces the current token (null signs out) and, when it is another token, tells every
     * tracking AccessTokenTracker.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken oldAccessToken;
        synchronized (AccessToken.class) {
            oldAccessToken = currentAccessToken;
            currentAccessToken = accessToken;
        }
        if (oldAccessToken != accessToken) {
            AccessTokenTracker.notifyTrackers(oldAccessToken, accessToken);
        }
    }

    /**
     * Answers on the main thread: a current, unexpired token is refreshed as it is; with none,
     * the refresh fails.
     */
    public static void refreshCurrentAccessTokenAsync(final AccessTokenRefreshCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AccessToken accessToken = getCurrentAccessToken();
            if (callback == null) {
                return;
            }
            if (accessToken == null) {
                callback.OnTokenRefreshFailed(new FacebookException("No current access token to refresh"));
            } else if (accessToken.isExpired()) {
                callback.OnTokenRefreshFailed(new FacebookException("The current access token has expired"));
            } else {
                callback.OnTokenRefreshed(accessToken);
            }
        });
    }
}
