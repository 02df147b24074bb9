// Stands in for the Facebook SDK's LoginManager: signs in as the pending account a test sets, else reports a cancel; no dialog, no host.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.Collection;

public class LoginManager {

    /**
     * The account the next sign-in gives, as a user id and token (its expiry is not read: the
     * sign-in gives a fresh token); null means the person cancels the sign-in. Set by a test; it
     * stays until changed.
     */
    public static volatile AccessToken pendingAccount = null;

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * The stand-in reports to the callback registered last, whichever CallbackManager it came with.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        logIn();
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn();
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * Answers later on the main thread, as a sign-in screen would. With a pending account, a new
     * token for it becomes current (the trackers hear of it) and the callback gets success.
     */
    private void logIn() {
        final FacebookCallback<LoginResult> callback = this.callback;
        final AccessToken account = pendingAccount;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!FacebookSdk.isInitialized()) {
                if (callback != null) {
                    callback.onError(new FacebookException("The SDK has not been initialized"));
                }
            } else if (account == null) {
                if (callback != null) {
                    callback.onCancel();
                }
            } else {
                AccessToken accessToken = new AccessToken(account.getToken(), account.getUserId(), null);
                AccessToken.setCurrentAccessToken(accessToken);
                if (callback != null) {
                    callback.onSuccess(new LoginResult());
                }
            }
        });
    }
}
