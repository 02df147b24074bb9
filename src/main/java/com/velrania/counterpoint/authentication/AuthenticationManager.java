/*
 * Signs users in and out by email and password, Facebook, Twitter, as a guest, or from the locally
 * stored user, and links or unlinks social accounts. Server calls go through apiAdapter. Each
 * success caches the returned User in userStore and makes a new CurrentUser through
 * setCurrentUser, which keeps mCurrentUser and the persistent currentUserStore in step.
 * getCurrentUser loads mCurrentUser lazily from that store, so the social checks and refreshes
 * work from whatever user it holds. Facebook sign-in is driven by an AccessTokenTracker that is
 * set up before the login dialog starts, while Twitter sign-in returns through the
 * TwitterAuthClient callback.
 */
package com.velrania.counterpoint.authentication;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.managers.CounterpointsManager;
import com.velrania.counterpoint.managers.api.CounterpointAPIManager;
import com.velrania.counterpoint.managers.api.interfaces.OnItemCallback;
import com.velrania.counterpoint.managers.api.interfaces.OnSuccessCallback;
import com.velrania.counterpoint.models.User;
import com.velrania.counterpoint.stores.interfaces.IStore;
import com.velrania.counterpoint.utils.logging.LogType;
import com.velrania.counterpoint.utils.logging.Logger;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Arrays;

public class AuthenticationManager implements AuthenticationManagerLoginProtocol, AuthenticationManagerRegisterProtocol {

    /**
     * Carries the server calls: login, register, social credential logins, user updates, unlinking
     * and the password change.
     */
    private CounterpointAPIManager apiAdapter = null;
    /**
     * Taken from MyApp when the instance is built; used to fetch a fresh copy of a user after
     * link, unlink and refresh.
     */
    private CounterpointsManager counterpointsManager = MyApp.getCounterpointsManager();
    /**
     * Persistent home of the signed-in CurrentUser; this default is always replaced by the
     * constructor's argument.
     */
    private CurrentUserStoreProtocol currentUserStore = new DefaultCurrentUserStore();
    /**
     * Cache of User records; each successful sign-in, link or unlink inserts the server's User
     * here.
     */
    private IStore<User> userStore = null;
    /**
     * In-memory signed-in user; null until getCurrentUser or loginLocally reads it from
     * currentUserStore, or a sign-in sets it.
     */
    private CurrentUser mCurrentUser = null;

    /**
     * At most one tracker is live, because setupFacebookLogin stops any previous one before
     * creating its own.
     */
    private AccessTokenTracker accessTokenTracker;
    private FacebookCallback<LoginResult> facebookCallback = null;

    /**
     * The currentUserStore passed here overrides the field's default store.
     */
    public AuthenticationManager(CounterpointAPIManager apiAdapter, CurrentUserStoreProtocol currentUserStore, IStore<User> userStore) {
        super();
        this.apiAdapter = apiAdapter;
        this.currentUserStore = currentUserStore;
        this.userStore = userStore;
    }

    /**
     * Lazily restores the user from currentUserStore on first use; still returns null if nothing
     * is stored there.
     */
    public CurrentUser getCurrentUser() {
        if (mCurrentUser == null) {
            loginLocally();
        }
        return mCurrentUser;
    }

    public void logoutFacebook() {
        LoginManager.getInstance().logOut();
    }

    public void logoutTwitter() {
        TwitterCore.getInstance().getSessionManager().clearActiveSession();
    }

    /**
     * Asks the Facebook SDK to refresh the current access token and maps the outcome to the
     * callback; a failure becomes an Error carrying the SDK's message.
     */
    public void refreshFacebookLoginStatus(OnSuccessCallback callback) {
        AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {
            @Override
            public void OnTokenRefreshed(AccessToken token) {
                callback.onSuccess();
            }

            @Override
            public void OnTokenRefreshFailed(FacebookException e) {
                callback.onError(new Error(e.getLocalizedMessage()));
            }
        });
    }

    /**
     * True only when the SDK holds an unexpired token and the current user's stored record has
     * both a Facebook id and a Facebook access token.
     */
    public Boolean isCurrentUserLoggedIntoFacebook() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return (accessToken != null && !accessToken.isExpired()) && canRefreshCurrentUserFacebook();
    }

    /**
     * Needs stored Twitter credentials that fit the active session, plus an active session;
     * without usable stored credentials the SDK session is not even looked up.
     */
    public Boolean isCurrentUserLoggedIntoTwitter() {
        if (!canRefreshCurrentuserTwitterSession()) {
            return false;
        }
        TwitterSession twitterSession = TwitterCore.getInstance().getSessionManager().getActiveSession();
        return twitterSession != null && canRefreshCurrentuserTwitterSession();
    }


    /**
     * All four stored Twitter fields must be non-empty. If the SDK already has an active session,
     * its numeric user id must also equal the stored id: stored "42" against session id 42 gives
     * true, against 7 gives false. With no active session the credentials alone decide.
     */
    private Boolean canRefreshTwitterSession(User user) {
        if (user == null) {
            return false;
        }
        String twitterUserId = user.getTwitterUserId();
        String twitterUsername = user.getTwitterUsername();
        String twitterAuthToken = user.getTwitterAuthToken();
        String twitterAuthTokenSecret = user.getTwitterAuthTokenSecret();

        Boolean creds = !TextUtils.isEmpty(twitterUserId) &&
                !TextUtils.isEmpty(twitterUsername) &&
                !TextUtils.isEmpty(twitterAuthToken) &&
                !TextUtils.isEmpty(twitterAuthTokenSecret);

        TwitterSession twitterSession = TwitterCore.getInstance().getSessionManager().getActiveSession();
        if (twitterSession != null && creds) {

            // Long.decode throws NumberFormatException for a non-numeric id, and this method does
            // not catch it.
            Long twitterUserIdLong = Long.decode(user.getTwitterUserId());
            // getUserId returns a primitive long, so twitterUserIdLong is unboxed and the numeric
            // values are compared, not references.
            if (twitterSession.getUserId() == twitterUserIdLong) {
                creds = true;
            } else {
                creds = false;
            }
        }
        return creds;
    }

    /**
     * Checks only that the stored user has a non-empty Facebook id and access token; unlike the
     * Twitter check, it does not compare them with the SDK's current token.
     */
    private Boolean canRefreshFacebook(User user) {
        if (user == null) {
            return false;
        }
        String facebookId = user.getFacebookId();
        String facebookAccessToken = user.getFacebookAccessToken();

        Boolean creds = !TextUtils.isEmpty(facebookId) &&
                !TextUtils.isEmpty(facebookAccessToken);

        return creds;
    }

    /**
     * False when no user is stored; getCurrentUser may first trigger a load from currentUserStore.
     */
    private Boolean canRefreshCurrentUserFacebook() {
        return getCurrentUser() != null && canRefreshFacebook(getCurrentUser().getUser());
    }

    /**
     * Rebuilds the Twitter session from stored credentials only when no usable session is active
     * but the stored credentials allow one.
     */
    public void refreshCurrentUserTwitterIfNeeded() {
        Boolean isLoggedIn = isCurrentUserLoggedIntoTwitter();
        if (!isLoggedIn && canRefreshCurrentuserTwitterSession()) {
            refreshCurrentUserTwitterSession();
        }
    }

    /**
     * Twitter is handled first, then Facebook. The Facebook refresh result is ignored, and the
     * refresh runs whenever the login check fails, including when the stored user simply has no
     * Facebook credentials.
     */
    public void refreshSocialAuthenticationsIfNeeded() {
        refreshCurrentUserTwitterIfNeeded();

        Boolean isLoggedIn = isCurrentUserLoggedIntoFacebook();
        if (!isLoggedIn) {
            refreshFacebookLoginStatus(new OnSuccessCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(Error error) {
                }
            });
        }
    }

    /**
     * Public form of the Twitter credential check for the current user; false when no user is
     * stored.
     */
    public Boolean canRefreshCurrentuserTwitterSession() {
        return getCurrentUser() != null && canRefreshTwitterSession(getCurrentUser().getUser());
    }

    /**
     * Does nothing when no user is stored or its credentials fail canRefreshTwitterSession.
     */
    public void refreshCurrentUserTwitterSession() {
        if (getCurrentUser() != null) {
            refreshTwitterSession(getCurrentUser().getUser());
        }
    }

    private void refreshTwitterSession(User user) {
        if (canRefreshTwitterSession(user)) {
            refreshTwitterSession(
                    user.getTwitterUserId(),
                    user.getTwitterUsername(),
                    user.getTwitterAuthToken(),
                    user.getTwitterAuthTokenSecret()
            );
        }
    }

    /**
     * Builds a TwitterSession from the stored token, secret, decoded user id and name, clears the
     * active session and installs the new one. Any exception, such as a non-numeric id, is logged
     * at debug level and dropped, so the caller gets no sign of failure.
     */
    private void refreshTwitterSession(String twitterUserId, String twitterUsername, String twitterAuthToken, String twitterAuthTokenSecret) {
        try {
            TwitterAuthToken authToken = new TwitterAuthToken(twitterAuthToken, twitterAuthTokenSecret);
            TwitterSession session = new TwitterSession(authToken, Long.decode(twitterUserId), twitterUsername);

            logoutTwitter();
            TwitterCore.getInstance().getSessionManager().setSession(1, session);
        } catch (Exception e) {
            Logger.log(LogType.DEBUG, e.getMessage());
        }
    }

    /**
     * Clears the signed-in user from memory and store, and clears the Twitter session; the
     * Facebook SDK login is left in place, and logoutFacebook clears it separately.
     */
    @Override
    public void logout(OnLogoutCallback callback) {
        resetCurrentUser();
        logoutTwitter();
        callback.onSuccess();
    }

    /**
     * Opens Twitter authorization and, on success, sends the session's credentials to the server.
     * A known account is cached and becomes the current user before the caller hears onUser; an
     * unknown account is passed on through onNewUser for the caller to handle, as
     * linkUserToTwitter does. An SDK failure maps to UnknownError.
     */
    public void loginTwitter(Activity activity, TwitterAuthClient twitterAuthClient, OnTwitterAuthenticationLoginCallback<User> authenticationCallback) {

        twitterAuthClient.authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                Logger.log(LogType.DEBUG, "Got twitter session");

                // The numeric SDK id is kept as a decimal string, the form
                // canRefreshTwitterSession later decodes.
                String twitterUserId = String.format("%d", result.data.getUserId());
                String authToken = result.data.getAuthToken().token;
                String authTokenSecret = result.data.getAuthToken().secret;
                String userName = result.data.getUserName();

                loginTwitterCredentials(twitterUserId, authToken, authTokenSecret, userName, new OnTwitterAuthenticationLoginCallback<User>() {
                    @Override
                    public void onUser(User user) {
                        userStore.insert(user);
                        // Stored with a null password, as with every social sign-in here; only the
                        // email and the server id identify the user.
                        CurrentUser currentUser = new CurrentUser(null, user.getEmail(), null, user.getId());
                        setCurrentUser(currentUser);
                        authenticationCallback.onUser(user);
                    }

                    @Override
                    public void onNewUser(String twitterUsername, String twitterToken, String twitterTokenSecret, String twitterId) {
                        authenticationCallback.onNewUser(twitterUsername, twitterToken, twitterTokenSecret, twitterId);
                    }

                    @Override
                    public void onError(AuthenticationError e) {
                        authenticationCallback.onError(e);
                    }
                });
            }

            @Override
            public void failure(TwitterException exception) {
                authenticationCallback.onError(new AuthenticationError(AuthenticationErrorType.UnknownError, exception.getMessage()));
            }
        });
    }

    /**
     * Installs the token tracker before starting the dialog, because the tracker, not the login
     * result, triggers the server login. Only public_profile is requested.
     */
    public void loginFacebook(Fragment fragment, CallbackManager callbackManager, OnFacebookAuthenticationLoginCallback<User> authenticationCallback) {
        setupFacebookLogin(callbackManager, authenticationCallback);
        LoginManager.getInstance().logInWithReadPermissions(fragment, Arrays.asList(
                "public_profile"));
    }

    /**
     * Activity form of the Fragment overload above; both start the same dialog after the same
     * setup.
     */
    public void loginFacebook(Activity activity, CallbackManager callbackManager, OnFacebookAuthenticationLoginCallback<User> authenticationCallback) {
        setupFacebookLogin(callbackManager, authenticationCallback);
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(
                "public_profile"));
    }


    /**
     * The tracker handles success: when the SDK gets a new token, its user id and token go to the
     * server, and every server outcome stops tracking so later token changes do not sign in again.
     * The LoginManager callback handles only cancel and error, and both of those also discard the
     * tracker.
     */
    public void setupFacebookLogin(CallbackManager callbackManager, OnFacebookAuthenticationLoginCallback<User> authenticationCallback) {
        // Stops an earlier tracker so that a single token change cannot trigger two server logins.
        if (accessTokenTracker != null) {
            accessTokenTracker.stopTracking();
        }
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(
                    AccessToken oldAccessToken,
                    AccessToken currentAccessToken) {
                // A sign-out (no token) is no sign-in.
                if (currentAccessToken == null) {
                    return;
                }

                String facebookUserId = currentAccessToken.getUserId();
                String facebookAccessToken = currentAccessToken.getToken();

                loginFacebookCredentials(facebookUserId, facebookAccessToken, new OnFacebookAuthenticationLoginCallback<User>() {
                    @Override
                    public void onUser(User user) {
                        userStore.insert(user);
                        CurrentUser currentUser = new CurrentUser(null, user.getEmail(), null, user.getId());
                        setCurrentUser(currentUser);
                        accessTokenTracker.stopTracking();
                        authenticationCallback.onUser(user);
                    }

                    @Override
                    public void onNewUser(String facebookId, String facebookToken) {
                        accessTokenTracker.stopTracking();
                        authenticationCallback.onNewUser(facebookId, facebookToken);
                    }

                    @Override
                    public void onCancel() {
                        accessTokenTracker.stopTracking();
                        authenticationCallback.onCancel();
                    }

                    @Override
                    public void onError(AuthenticationError e) {
                        accessTokenTracker.stopTracking();
                        authenticationCallback.onError(e);
                    }
                });
            }
        };

        accessTokenTracker.startTracking();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    // Nothing happens here; success reaches the server only through the tracker's
                    // token change.
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                    }

                    @Override
                    public void onCancel() {
                        accessTokenTracker.stopTracking();
                        // Nulled so the next setupFacebookLogin has no tracker to stop.
                        accessTokenTracker = null;
                        authenticationCallback.onCancel();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        accessTokenTracker.stopTracking();
                        accessTokenTracker = null;
                        authenticationCallback.onError(new AuthenticationError(AuthenticationErrorType.UnknownError, exception.getMessage()));
                    }
                });
    }

    /**
     * Only forwards to the server; callers that want the result cached must store it themselves,
     * as loginTwitter does.
     */
    public void loginTwitterCredentials(String twitterUserId, String twitterAuthToken, String twitterAuthTokenSecret, String twitterUserName, OnTwitterAuthenticationLoginCallback<User> callback) {
        apiAdapter.loginTwitterCredentials(twitterUserId, twitterAuthToken, twitterAuthTokenSecret, twitterUserName, callback);
    }

    public void loginFacebookCredentials(String facebookUserId, String facebookAccessToken, OnFacebookAuthenticationLoginCallback<User> callback) {
        apiAdapter.loginFacebookCredentials(facebookUserId, facebookAccessToken, callback);
    }

    /**
     * Unlinks on the server, signs out of the Facebook SDK, then refetches the user so the cached
     * copy and the current user reflect the unlinked state. An error at either server step goes
     * straight to callback.
     */
    public void unlinkUserFromFacebook(User user, OnItemCallback<User> callback) {

        apiAdapter.unlinkFromFacebook(user, new OnItemCallback<User>() {
            @Override
            public void onItem(User user) {
                LoginManager.getInstance().logOut();

                // The user here is the server's reply, shadowing the method's argument; its id
                // picks the user to refetch.
                counterpointsManager.getOneUser(
                        user.getId().toString(),
                        new OnItemCallback<User>() {
                            @Override
                            public void onItem(User user) {
                                userStore.insert(user);
                                CurrentUser currentUser = new CurrentUser(null, user.getEmail(), null, user.getId());
                                setCurrentUser(currentUser);

                                callback.onItem(user);
                            }

                            @Override
                            public void onError(Error error) {
                                callback.onError(error);
                            }
                        }
                );
            }

            @Override
            public void onError(Error error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Same flow as unlinkUserFromFacebook but without any SDK sign-out, so the active Twitter
     * session stays.
     */
    public void unlinkUserFromTwitter(User user, OnItemCallback<User> callback) {
        apiAdapter.unlinkFromTwitter(user, new OnItemCallback<User>() {
            @Override
            public void onItem(User user) {
                counterpointsManager.getOneUser(
                        user.getId().toString(),
                        new OnItemCallback<User>() {
                            @Override
                            public void onItem(User user) {
                                userStore.insert(user);
                                CurrentUser currentUser = new CurrentUser(null, user.getEmail(), null, user.getId());
                                setCurrentUser(currentUser);

                                callback.onItem(user);
                            }

                            @Override
                            public void onError(Error error) {
                                callback.onError(error);
                            }
                        }
                );
            }

            @Override
            public void onError(Error error) {
                callback.onError(error);
            }
        });
    }


    /**
     * Links by signing into Facebook: an account the server already knows is rejected, and an
     * unknown one is attached to user through an update request. A cancel becomes a plain Error
     * rather than an AuthenticationError.
     */
    public void linkUserToFacebook(Fragment fragment, CallbackManager callbackManager, User user, OnItemCallback<User> callback) {
        loginFacebook(fragment, callbackManager, new OnFacebookAuthenticationLoginCallback<User>() {
            @Override
            public void onUser(User user) {
                callback.onError(new AuthenticationError(AuthenticationErrorType.UnknownError, "Facebook account already linked to a user"));
            }

            @Override
            public void onNewUser(String facebookId, String facebookToken) {
                // The user here is the method's argument, the account to link to, since onNewUser
                // has no user parameter of its own.
                linkUserToFacebook(user, facebookId, facebookToken, new OnAuthenticationUpdateCallback<User>() {
                    @Override
                    public void onUser(UpdateUserRequest request, User user) {
                        userStore.insert(user);
                        CurrentUser currentUser = new CurrentUser(null, user.getEmail(), null, user.getId());
                        setCurrentUser(currentUser);

                        callback.onItem(user);
                    }

                    @Override
                    public void onError(UpdateUserRequest request, AuthenticationError e) {
                        callback.onError(e);
                    }
                });
            }

            @Override
            public void onCancel() {
                callback.onError(new Error("User cancelled link"));
            }

            @Override
            public void onError(AuthenticationError e) {
                callback.onError(e);
            }
        });

    }

    /**
     * Same flow as the Facebook link, driven by Twitter authorization; the Twitter callback has no
     * cancel case.
     */
    public void linkUserToTwitter(Activity activity, TwitterAuthClient twitterAuthClient, User user, OnItemCallback<User> callback) {
        loginTwitter(activity, twitterAuthClient, new OnTwitterAuthenticationLoginCallback<User>() {
            @Override
            public void onUser(User user) {
                callback.onError(new AuthenticationError(AuthenticationErrorType.UnknownError, "Twitter account already linked to a user"));
            }

            @Override
            public void onNewUser(String twitterUsername, String twitterToken, String twitterTokenSecret, String twitterId) {
                linkUserToTwitter(user, twitterId, twitterToken, twitterTokenSecret, twitterUsername, new OnAuthenticationUpdateCallback<User>() {
                    @Override
                    public void onUser(UpdateUserRequest request, User user) {
                        userStore.insert(user);
                        CurrentUser currentUser = new CurrentUser(null, user.getEmail(), null, user.getId());
                        setCurrentUser(currentUser);

                        callback.onItem(user);
                    }

                    @Override
                    public void onError(UpdateUserRequest request, AuthenticationError e) {
                        callback.onError(e);
                    }
                });
            }

            @Override
            public void onError(AuthenticationError e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Copies user into an update request with the Twitter credentials set, saves it, then
     * refetches the user to cache it and make it current. The current user's email comes from the
     * request, not from the refetched user, and any refetch failure is reported as NoUserFound
     * whatever its cause.
     */
    public void linkUserToTwitter(User user, String twitterId, String twitterToken, String twitterTokenSecret, String twitterUsername, OnAuthenticationUpdateCallback<User> callback) {

        UpdateUserRequest updateRequest = new UpdateUserRequest(user);
        updateRequest.twitterUserId = twitterId;
        updateRequest.twitterAuthToken = twitterToken;
        updateRequest.twitterAuthTokenSecret = twitterTokenSecret;
        updateRequest.twitterUsername = twitterUsername;


        apiAdapter.updateUser(updateRequest, new OnAuthenticationUpdateCallback<User>() {
            @Override
            public void onUser(UpdateUserRequest request, User user) {
                counterpointsManager.getOneUser(
                        user.getId().toString(),
                        new OnItemCallback<User>() {
                            @Override
                            public void onItem(User user) {
                                userStore.insert(user);
                                CurrentUser currentUser = new CurrentUser(null, request.email, null, user.getId());
                                setCurrentUser(currentUser);

                                callback.onUser(request, user);
                            }

                            @Override
                            public void onError(Error error) {
                                callback.onError(request, new AuthenticationError(AuthenticationErrorType.NoUserFound, "No user found"));
                            }
                        }
                );
            }

            @Override
            public void onError(UpdateUserRequest request, AuthenticationError e) {
                callback.onError(request, e);
            }
        });
    }

    /**
     * Facebook form of the update above: sets facebookId and facebookAccessToken on the request,
     * then follows the same save, refetch and cache path with the same NoUserFound mapping.
     */
    public void linkUserToFacebook(User user, String facebookId, String facebookToken, OnAuthenticationUpdateCallback<User> callback) {

        UpdateUserRequest updateRequest = new UpdateUserRequest(user);
        updateRequest.facebookId = facebookId;
        updateRequest.facebookAccessToken = facebookToken;

        apiAdapter.updateUser(updateRequest, new OnAuthenticationUpdateCallback<User>() {
            @Override
            public void onUser(UpdateUserRequest request, User user) {
                counterpointsManager.getOneUser(
                        user.getId().toString(),
                        new OnItemCallback<User>() {
                            @Override
                            public void onItem(User user) {
                                userStore.insert(user);
                                CurrentUser currentUser = new CurrentUser(null, request.email, null, user.getId());
                                setCurrentUser(currentUser);

                                callback.onUser(request, user);
                            }

                            @Override
                            public void onError(Error error) {
                                callback.onError(request, new AuthenticationError(AuthenticationErrorType.NoUserFound, "No user found"));
                            }
                        }
                );
            }

            @Override
            public void onError(UpdateUserRequest request, AuthenticationError e) {
                callback.onError(request, e);
            }
        });
    }

    /**
     * Server login: on success the user is cached and a CurrentUser holding the request's email
     * and password becomes current. On failure, onError below may fall back to the locally stored
     * user.
     */
    @Override
    public void login(LoginRequest loginRequest, OnAuthenticationLoginCallback callback) {
        apiAdapter.login(loginRequest, new OnAuthenticationLoginCallback<User>() {
            @Override
            public void onUser(LoginRequest request, User user) {
                userStore.insert(user);
                CurrentUser currentUser = new CurrentUser(null, request.email, request.password, user.getId());
                setCurrentUser(currentUser);
                
                callback.onUser(request, mCurrentUser);
            }

            @Override
            public void onError(LoginRequest request, AuthenticationError e) {
                // The server's refusal of a password stands. The stored user signs in only when the
                // server could not be reached ("connectionError"), or when it has no password to
                // check: a social sign-in's user, whom the start signs in again without one.
                if (request.password != null && !"connectionError".equals(e.getMessage())) {
                    callback.onError(request, e);
                    return;
                }
                // Falls back to whatever CurrentUser currentUserStore holds. For example, offline
                // with a stored user this reports onUser with that user; with none stored it
                // reports NoUserFound.
                loginLocally(new OnAuthenticationAutoLoginCallback<CurrentUser>() {
                    @Override
                    public void onUser(CurrentUser user) {
                        setCurrentUser(user);
                        callback.onUser(request, mCurrentUser);
                    }

                    @Override
                    public void onError(AuthenticationError e) {
                        callback.onError(request, e);
                    }
                });
            }
        });
    }

    /**
     * A null argument changes nothing, leaving mCurrentUser and the store as they were. Otherwise
     * the store is emptied before the new user is written, so it holds only this one.
     */
    private void setCurrentUser(CurrentUser currentUser) {
        if (currentUser == null) {
            return;
        }
        mCurrentUser = currentUser;
        currentUserStore.resetStore();
        currentUserStore.setCurrentUser(mCurrentUser);
    }

    /**
     * Leaves both memory and store empty, so getCurrentUser returns null until a new sign-in.
     */
    private void resetCurrentUser() {
        mCurrentUser = null;
        currentUserStore.resetStore();
    }

    /**
     * Id 1 is the id loginAsGuest assigns; any current user with that id counts as a guest.
     */
    public boolean isAuthenticatedAsGuest() {
        return getCurrentUser() != null && getCurrentUser().getUserId() == 1;
    }

    /**
     * Signs in without the server: builds a local User with id and internal id 1, an empty email
     * and team 0, caches it, and attaches it to the CurrentUser so getUser is not null. It always
     * reports success.
     */
    @Override
    public void loginAsGuest(OnAuthenticationAutoLoginCallback<CurrentUser> callback) {
        Long guestUserId = 1L;

        User user = new User();
        user.setInternalId(guestUserId);
        user.setEmail("");
        user.setId(guestUserId);
        user.setTeamId(0L);

        userStore.insert(user);
        CurrentUser currentUser = new CurrentUser(null, "", "", guestUserId);
        currentUser.setUser(user);

        setCurrentUser(currentUser);
        callback.onUser(currentUser);
    }

    /**
     * Adopts the stored user; setCurrentUser writes the same object back after resetting the
     * store. With nothing stored, it returns null and leaves mCurrentUser unchanged.
     */
    public CurrentUser loginLocally() {
        CurrentUser currentUser = currentUserStore.getCurrentUser();
        if (currentUser != null) {
            setCurrentUser(currentUser);
        }
        return currentUser;
    }

    /**
     * Callback form of loginLocally for the protocol; reports NoUserFound when the store is empty.
     */
    @Override
    public void loginLocally(OnAuthenticationAutoLoginCallback<CurrentUser> callback) {
        CurrentUser currentUser = loginLocally();
        if (currentUser == null) {
            callback.onError(new AuthenticationError(AuthenticationErrorType.NoUserFound, "No user found locally"));
        } else {
            callback.onUser(currentUser);
        }
    }

    /**
     * Mirrors login's success path: the server's new user is cached and a CurrentUser with the
     * request's email and password becomes current. Errors are passed on as they come, with no
     * local fallback.
     */
    @Override
    public void register(RegistrationRequest registrationRequest, OnAuthenticationRegisterCallback<CurrentUser> authenticationCallback) {
        apiAdapter.register(registrationRequest, new OnAuthenticationRegisterCallback<User>() {
            @Override
            public void onUser(RegistrationRequest request, User user) {
                userStore.insert(user);
                CurrentUser currentUser = new CurrentUser(null, request.email, request.password, user.getId());
                setCurrentUser(currentUser);
                authenticationCallback.onUser(request, mCurrentUser);
            }

            @Override
            public void onError(RegistrationRequest request, AuthenticationError e) {
                authenticationCallback.onError(request, e);
            }
        });
    }

    /**
     * Needs both a current user and its attached User; if either is missing it fails at once
     * without a server call. The fetched User replaces the attached one in memory only; neither
     * setCurrentUser nor userStore is called.
     */
    public void refreshCurrentUser(OnItemCallback<CurrentUser> callback) {
        if (getCurrentUser() == null) {
            callback.onError(new Error("No currentUser"));
            return;
        }
        if (getCurrentUser().getUser() == null) {
            callback.onError(new Error("No currentUser.user"));
            return;
        }

        counterpointsManager.getOneUser(
                getCurrentUser().getUserId().toString(),
                new OnItemCallback<User>() {
                    @Override
                    public void onItem(User user) {
                        // getCurrentUser is read again at reply time rather than captured before
                        // the request.
                        getCurrentUser().setUser(user);
                        callback.onItem(getCurrentUser());
                    }

                    @Override
                    public void onError(Error error) {
                        callback.onError(error);
                    }
                }
        );
    }

    /**
     * Checks the old password by a server login with the current user's email. It calls apiAdapter
     * directly, so no user is cached and no local fallback applies, and only then sends the new
     * password for the returned user's id. The callback gets the change call's own result, or the
     * login error.
     */
    @Override
    public void changeUserPassword(CurrentUser currentUser, String oldPassword, String newPassword, OnSuccessCallback callback) {
        LoginRequest request = new LoginRequest(currentUser.getUser().getEmail(), oldPassword);

        apiAdapter.login(request, new OnAuthenticationLoginCallback<User>() {
            @Override
            public void onUser(LoginRequest request, User user) {
                apiAdapter.changeUserPassword(user.getId().toString(), newPassword, callback);
            }

            @Override
            public void onError(LoginRequest request, AuthenticationError e) {
                callback.onError(e);
            }
        });
    }
}
