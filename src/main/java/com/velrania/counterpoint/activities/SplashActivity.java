/*
 * Decides where the app opens after the splash screen. Once the views are bound, initializeRoute
 * waits two seconds, loads configurations and reads the cached localized configurations. It then
 * either sends the user to sign-in or logs in again with the cached email and password. A
 * successful login leads through two prompt chains, first for unsynced count sessions and then for
 * unsynced survey sessions, each asking about one pending session at a time until none remain.
 * After that, the launch intent is examined as an app link that can open a counterpoint or join a
 * team, and otherwise the main screen opens. Routes end in one of the navigate methods, which
 * start the next activity and finish this one.
 */
package com.velrania.counterpoint.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.authentication.AuthenticationError;
import com.velrania.counterpoint.authentication.AuthenticationManager;
import com.velrania.counterpoint.authentication.CurrentUser;
import com.velrania.counterpoint.authentication.LoginRequest;
import com.velrania.counterpoint.authentication.OnAuthenticationLoginCallback;
import com.velrania.counterpoint.managers.AlertController;
import com.velrania.counterpoint.managers.CounterpointsManager;
import com.velrania.counterpoint.managers.LocalizedConfiguration;
import com.velrania.counterpoint.managers.OnButtonClickCallback;
import com.velrania.counterpoint.managers.StringsManager;
import com.velrania.counterpoint.managers.api.interfaces.OnItemCallback;
import com.velrania.counterpoint.managers.api.interfaces.OnItemsCallback;
import com.velrania.counterpoint.managers.api.interfaces.OnSuccessCallback;
import com.velrania.counterpoint.models.CountSession;
import com.velrania.counterpoint.models.Counterpoint;
import com.velrania.counterpoint.models.SurveySession;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_splash)
public class SplashActivity extends AppCompatActivity {
    /**
     * Shared managers are taken from MyApp when the activity instance is constructed, and every
     * step below works through these same instances.
     */
    private CounterpointsManager counterpointsManager = MyApp.getCounterpointsManager();
    private AuthenticationManager authenticationManager = MyApp.getAuthenticationManager();
    private StringsManager stringsManager = MyApp.getStringsManager();

    /**
     * The view fields are left non-private so the subclass SplashActivity_ can assign them when
     * the layout is bound. They are null until then, so showProgressBar and hideProgressBar must
     * not run earlier.
     */
    @ViewById
    ImageView imageView;
    @ViewById ProgressBar progressBar;

    /**
     * Holds the launch intent for handleAppLinks. It is set whenever getIntent returns an intent,
     * so being non-null does not by itself mean the app was opened from a link; handleAppLinks
     * checks the action and data itself.
     */
    private Intent appLinkIntent = null;

    /*
        Initial view launch actions
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The intent is only stored here, because it is examined after the delayed login and
        // session prompts, not during creation.
        Intent intent = getIntent();
        if (intent != null) {
            this.appLinkIntent = intent;
        }
    }

    /**
     * Dims the logo to 60% opacity while the spinner shows; hideProgressBar restores full opacity
     * and removes the spinner from layout. loadCounterpoints pairs the two around its network
     * load.
     */
    void showProgressBar() {
        this.imageView.setAlpha(0.60f);
        this.progressBar.setVisibility(View.VISIBLE);
    }

    void hideProgressBar() {
        this.imageView.setAlpha(1.00f);
        this.progressBar.setVisibility(View.GONE);
    }

    /*
        Main router for the application. Lots of logic to consider.
     */
    @AfterViews
    public void initializeRoute() {
        // Routing starts with the spinner gone and the logo fully opaque.
        this.hideProgressBar();

        // A Handler built with no arguments posts to the current thread's looper, which is the
        // main thread here. The route therefore starts 2000 ms after the views are bound, and the
        // splash stays visible at least that long.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                /*
                    Cached current user
                 */
                final CurrentUser user = authenticationManager.getCurrentUser();

                /*
                    Load configurations
                 */
                loadConfigurations(new OnSuccessCallback() {
                    @Override
                    public void onSuccess() {
                        /*
                            Cached localized configurations
                         */
                        counterpointsManager.getAllCachedLocalizedConfigurations(new OnItemsCallback<LocalizedConfiguration>() {
                            @Override
                            public void onItems(List<LocalizedConfiguration> items) {
                                /*
                                    The following manages all the logic for the applications entry point

                                    1. If you have a logged in user and you are not authenticated as a guest user
                                        a. log in again, offer to upload unsynced sessions, then handle app links or present main activity
                                    2. If you are a guest user or don't have a cached current user
                                        a. present login activity
                                 */
                                // If user has already signed in once before and not as guest
                                if (user != null && !authenticationManager.isAuthenticatedAsGuest()) {
                                    /*
                                       Log in again with the cached credentials
                                   */
                                    LoginRequest loginRequest = new LoginRequest(user.getUser().getEmail(), user.getPassword());

                                    // The stored CurrentUser supplies both the email and the
                                    // password for the login request. Any login error sends the
                                    // user to sign-in rather than to the main screen.
                                    authenticationManager.login(loginRequest, new OnAuthenticationLoginCallback<CurrentUser>() {
                                        @Override
                                        public void onUser(LoginRequest loginRequest, CurrentUser currentUser) {
                                            // Social authentications are refreshed before any
                                            // session prompt appears.
                                            authenticationManager.refreshSocialAuthenticationsIfNeeded();

                                            /*
                                                Offer to upload any sessions saved while offline
                                             */
                                            queryToSyncUnsavedSessions(new OnSuccessCallback() {
                                                // Both outcomes of the sync chain continue in the
                                                // same way, so a failed upload or query never keeps
                                                // the user out of the app.
                                                @Override
                                                public void onSuccess() {
                                                    // Because appLinkIntent is set whenever the activity
                                                    // had an intent, this branch usually runs.
                                                    // handleAppLinks then falls back to the main screen
                                                    // itself when the intent has no action or no data.
                                                    if (appLinkIntent != null) {
                                                        handleAppLinks();
                                                    } else {
                                                        navigateToMainActivity();
                                                    }
                                                }

                                                @Override
                                                public void onError(Error error) {
                                                    if (appLinkIntent != null) {
                                                        handleAppLinks();
                                                    } else {
                                                        navigateToMainActivity();
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(LoginRequest loginRequest, AuthenticationError error) {
                                            navigateToSignIn();
                                        }
                                    });
                                    // User hasn't signed in before or was authenticated as a guest
                                } else {
                                    // Reached when there is no cached user or the user is signed
                                    // in as a guest.
                                    navigateToSignIn();
                                }
                            }

                            @Override
                            public void onError(Error error) {
                                // Failing to read cached configurations is treated like having no
                                // usable session.
                                navigateToSignIn();
                            }
                        });
                    }

                    @Override
                    public void onError(Error error) {
                        navigateToSignIn();
                    }
                });
            }
        }, 2000);
    }

    /**
     * Routes by the link's path, which must have exactly two segments. For a path
     * /counterpoint/42?team=ABC the segments are counterpoint and 42 and the team is ABC, so the
     * user is asked to join ABC and then the main screen opens with counterpoint 42. For /team/XYZ
     * the user is asked to join with invite key XYZ and then the main screen opens. For /a/b/c,
     * which has three segments, the main screen opens directly.
     */
    private void handleAppLinks() {
        String action = this.appLinkIntent.getAction();
        Uri data = this.appLinkIntent.getData();

        if (action != null && data != null) {
            // Prints the full link URI to standard output.
            System.out.println(String.format("APP LINKS: %s", data.toString()));

            // Any segment count other than two, including zero, skips link handling.
            if (data.getPathSegments().size() != 2) {
                navigateToMainActivity();
                return;
            }

            String parsedAction = data.getPathSegments().get(0);
            if (TextUtils.equals(parsedAction, "counterpoint")) {
                final String counterpointId = data.getPathSegments().get(1);
                final String teamCode = data.getQueryParameter("team");
                // Without a team query parameter the counterpoint opens at once. With one, the
                // user must confirm the join first.
                if (teamCode != null) {
                    // The user id comes from the current user held by authenticationManager after
                    // the fresh login, not from the snapshot taken before it. This code is reached
                    // only after a successful login.
                    final String userId = this.authenticationManager.getCurrentUser().getUser().getId().toString();
                    confirmJoinTeam(new OnButtonClickCallback() {
                        @Override
                        public void onClick() {
                            // The team code from the query is passed as the join key. Whether the
                            // join succeeds or fails, and whether the later refresh succeeds, the
                            // counterpoint still opens; errors are first shown as an
                            // auto-dismissing alert.
                            counterpointsManager.joinTeam(teamCode, userId, new OnSuccessCallback() {
                                @Override
                                public void onSuccess() {
                                    // After a successful join, the current user is refreshed
                                    // before navigating. A refresh error only shows an alert.
                                    authenticationManager.refreshCurrentUser(new OnItemCallback<CurrentUser>() {
                                        @Override
                                        public void onItem(CurrentUser item) {
                                            navigateToMainActivityThenToCounterpointDetails(counterpointId);
                                        }

                                        @Override
                                        public void onError(Error error) {
                                            AlertController joinTeamError = new AlertController();

                                            joinTeamError.alert(SplashActivity.this, error).showAndDismiss();

                                            navigateToMainActivityThenToCounterpointDetails(counterpointId);
                                        }
                                    });
                                }

                                @Override
                                public void onError(Error error) {
                                    AlertController joinTeamError = new AlertController();

                                    joinTeamError.alert(SplashActivity.this, error).showAndDismiss();

                                    navigateToMainActivityThenToCounterpointDetails(counterpointId);
                                }
                            });
                        }
                    }, new OnButtonClickCallback() {
                        // Declining the join still opens the linked counterpoint.
                        @Override
                        public void onClick() {
                            navigateToMainActivityThenToCounterpointDetails(counterpointId);
                        }
                    });
                } else {
                    navigateToMainActivityThenToCounterpointDetails(counterpointId);
                }
            } else if (TextUtils.equals(parsedAction, "team")) {
                // For team links the second segment is the invite key. It goes to joinTeam in the
                // same position that counterpoint links use for their team query value.
                final String inviteKey = data.getPathSegments().get(1);
                final String userId = this.authenticationManager.getCurrentUser().getUser().getId().toString();

                // Uses the same join-then-refresh flow as counterpoint links, but every outcome
                // ends on the plain main screen.
                confirmJoinTeam(new OnButtonClickCallback() {
                    @Override
                    public void onClick() {
                        counterpointsManager.joinTeam(inviteKey, userId, new OnSuccessCallback() {
                            @Override
                            public void onSuccess() {
                                authenticationManager.refreshCurrentUser(new OnItemCallback<CurrentUser>() {
                                    @Override
                                    public void onItem(CurrentUser item) {
                                        navigateToMainActivity();
                                    }

                                    @Override
                                    public void onError(Error error) {
                                        AlertController joinTeamError = new AlertController();

                                        joinTeamError.alert(SplashActivity.this, error).showAndDismiss();

                                        navigateToMainActivity();
                                    }
                                });
                            }

                            @Override
                            public void onError(Error error) {
                                AlertController joinTeamError = new AlertController();

                                joinTeamError.alert(SplashActivity.this, error).showAndDismiss();

                                navigateToMainActivity();
                            }
                        });
                    }
                }, new OnButtonClickCallback() {
                    @Override
                    public void onClick() {
                        navigateToMainActivity();
                    }
                });
            } else {
                // A first segment other than counterpoint or team falls back to the main screen.
                navigateToMainActivity();
            }
        } else {
            // A missing action or missing data means this was not a link launch.
            navigateToMainActivity();
        }
    }

    /*
        Asks the user whether to join the team from an app link
     */
    private void confirmJoinTeam(OnButtonClickCallback onJoin, OnButtonClickCallback onDecline) {
        // The title, message and Join label are fixed English text; only No goes through
        // stringsManager. Both callbacks supplied by handleAppLinks navigate, so the choice only
        // decides whether joinTeam is attempted.
        new AlertController().alert(this, "Join team?", "This link invites you to join a team. Do you want to join?", "Join", this.stringsManager.getTextForKey("No"))
                .addPositiveCallback(onJoin)
                .addNegativeCallback(onDecline)
                .show();
    }

    /*
        Loads the latest configurations
     */
    private void loadConfigurations(final OnSuccessCallback callback) {
        // Adapts the item callback to a success callback. The loaded map is discarded and only
        // completion is passed on.
        MyApp.getConfigurationManager().loadConfigurations(new OnItemCallback<HashMap<String, LocalizedConfiguration>>() {
            @Override
            public void onItem(HashMap<String, LocalizedConfiguration> item) {
                callback.onSuccess();
            }

            @Override
            public void onError(Error error) {
                callback.onError(error);
            }
        });
    }

    /*
        Loads the counterpoints from the network
     */
    private void loadCounterpoints(final OnSuccessCallback callback) {
        // Requires a current user. Without one, the callback gets a bare new Error() and the
        // spinner is never shown.
        if (this.authenticationManager.getCurrentUser() != null) {
            this.showProgressBar();

            // The cache is read first only to decide whether to warn the user; the network load
            // runs either way.
            this.counterpointsManager.getAllCachedCounterpoints(new OnItemsCallback<Counterpoint>() {
                @Override
                public void onItems(List<Counterpoint> counterpoints) {
                    // With an empty cache, a notice shows for 2000 ms while the download runs.
                    // When counterpoints are already cached, the refresh happens without a notice.
                    if (counterpoints.size() == 0) {
                        new AlertController().alert(SplashActivity.this, "Loading...", "Please wait for counterpoints to download from the server").showAndDismiss(2000);
                    }

                    counterpointsManager.loadCounterpointsFromNetwork(new OnSuccessCallback() {
                        @Override
                        public void onSuccess() {
                            // The spinner is hidden on every outcome before the callback runs, and
                            // every report checks the callback for null.
                            hideProgressBar();
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onError(Error error) {
                            hideProgressBar();
                            if (callback != null) {
                                callback.onError(error);
                            }
                        }
                    });
                }

                @Override
                public void onError(Error error) {
                    hideProgressBar();
                    if (callback != null) {
                        callback.onError(error);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onError(new Error());
            }
        }
    }

    /*
        Queries for unsynced sessions (offline)
     */
    private void queryToSyncUnsavedSessions(final OnSuccessCallback callback) {
        // Count sessions are offered before survey sessions. An error in the count chain, such as
        // a failed query, still lets the survey chain run, and the final callback gets only the
        // survey chain's result.
        this.queryForUnsyncedCountSessions(new OnSuccessCallback() {
            @Override
            public void onSuccess() {
                queryForUnsyncedSurveySessions(callback);
            }

            @Override
            public void onError(Error error) {
                queryForUnsyncedSurveySessions(callback);
            }
        });
    }

    /**
     * Works as a loop through callbacks: query the unsynced sessions, prompt for the first, and
     * query again after any answer. It ends only when the query returns an empty list, or when the
     * query itself fails, which goes to callback.onError.
     */
    private void queryForUnsyncedCountSessions(final OnSuccessCallback callback) {
        this.counterpointsManager.getAllUnsyncedCountSessions(new OnItemsCallback<CountSession>() {
            @Override
            public void onItems(List<CountSession> items) {
                if (items.size() == 0) {
                    callback.onSuccess();
                    return;
                }

                // Only one session is handled per pass. The list is read again each time rather
                // than iterated, so changes made by an upload or a delete are picked up.
                CountSession countSession = items.get(0);
                askUserToSyncCountSession(countSession, new OnSuccessCallback() {
                    @Override
                    public void onSuccess() {
                        queryForUnsyncedCountSessions(callback);
                    }

                    @Override
                    public void onError(Error error) {
                        // A failed upload does not stop the loop; the next query decides whether
                        // more sessions remain.
                        queryForUnsyncedCountSessions(callback);
                    }
                });
            }

            @Override
            public void onError(Error error) {
                callback.onError(error);
            }
        });
    }

    private void askUserToSyncCountSession(final CountSession countSession, final OnSuccessCallback callback) {
        // Both formatters use the device's default locale. Times use 24-hour HH:mm, so a session
        // from 09:05 to 14:30 renders its times as 09:05 - 14:30.
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, MMM dd");

        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat timeDateFormat = new SimpleDateFormat("HH:mm");

        String formattedDate;
        String formattedStartTime;
        String formattedEndTime;

        // A missing start date turns both the date and the start time into n/a. A missing end date
        // affects only the end time.
        if (countSession.getStartDate() != null) {
            formattedDate = simpleDateFormat.format(countSession.getStartDate());
        } else {
            formattedDate = "n/a";
        }

        if (countSession.getStartDate() != null) {
            formattedStartTime = timeDateFormat.format(countSession.getStartDate());
        } else {
            formattedStartTime = "n/a";
        }

        if (countSession.getEndDate() != null) {
            formattedEndTime = timeDateFormat.format(countSession.getEndDate());
        } else {
            formattedEndTime = "n/a";
        }

        String alertTitle = this.stringsManager.getTextForKey("Unsynced sessions!");
        // Joins the localized question, the counterpoint name, the date and the start and end
        // times. getCounterpoint() must return a counterpoint here. The message is final because
        // the confirmation dialog reuses it.
        final String alertMessage = String.format("%s %s on %s - %s - %s",
                this.stringsManager.getTextForKey("We noticed you have an unsynced session. Do you want to upload this session?"),
                countSession.getCounterpoint().getName(),
                formattedDate,
                formattedStartTime,
                formattedEndTime);
        AlertController alertController = new AlertController();

        // Declining takes two steps. No opens a second dialog where Upload still uploads the
        // session, while Yes, cancel deletes the local session and reports success, so the loop
        // moves on.
        alertController.alert(this, alertTitle, alertMessage, this.stringsManager.getTextForKey("Upload"), this.stringsManager.getTextForKey("No"))
                .addPositiveCallback(new OnButtonClickCallback() {
                    @Override
                    public void onClick() {
                        // The upload result is forwarded. Either outcome makes
                        // queryForUnsyncedCountSessions query again.
                        counterpointsManager.createCountSession(countSession, new OnItemCallback<CountSession>() {
                            @Override
                            public void onItem(CountSession item) {
                                callback.onSuccess();
                            }

                            @Override
                            public void onError(Error error) {
                                callback.onError(error);
                            }
                        });
                    }
                })
                .addNegativeCallback(new OnButtonClickCallback() {
                    @Override
                    public void onClick() {
                        String alertTitle = stringsManager.getTextForKey("Are you sure you want to cancel uploading this session?");

                        AlertController cancelUploadSessionAlertController = new AlertController();

                        cancelUploadSessionAlertController.alert(
                                SplashActivity.this,
                                alertTitle,
                                alertMessage,
                                stringsManager.getTextForKey("Upload"),
                                stringsManager.getTextForKey("Yes, cancel"))
                                .addPositiveCallback(new OnButtonClickCallback() {
                                    @Override
                                    public void onClick() {
                                        counterpointsManager.createCountSession(countSession, new OnItemCallback<CountSession>() {
                                            @Override
                                            public void onItem(CountSession item) {
                                                callback.onSuccess();
                                            }

                                            @Override
                                            public void onError(Error error) {
                                                callback.onError(error);
                                            }
                                        });
                                    }
                                })
                                .addNegativeCallback(new OnButtonClickCallback() {
                                    @Override
                                    public void onClick() {
                                        // The session is deleted before success is reported, so
                                        // the next query should no longer see it.
                                        countSession.delete();
                                        callback.onSuccess();
                                    }
                                }).show();
                    }
                }).show();
    }

    /**
     * Mirrors queryForUnsyncedCountSessions for survey sessions: one prompt per pass, query again
     * after any answer, and stop on an empty list or a query error.
     */
    private void queryForUnsyncedSurveySessions(final OnSuccessCallback callback) {
        this.counterpointsManager.getAllUnsyncedSurveySessions(new OnItemsCallback<SurveySession>() {
            @Override
            public void onItems(List<SurveySession> items) {
                if (items.size() == 0) {
                    callback.onSuccess();
                    return;
                }

                final SurveySession surveySession = items.get(0);
                askUserToSyncSurveySession(surveySession, new OnSuccessCallback() {
                    @Override
                    public void onSuccess() {
                        queryForUnsyncedSurveySessions(callback);
                    }

                    @Override
                    public void onError(Error error) {
                        queryForUnsyncedSurveySessions(callback);
                    }
                });
            }

            @Override
            public void onError(Error error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Uses the same formatting and two-step dialog as askUserToSyncCountSession, but uploads
     * through postSurveySession.
     */
    private void askUserToSyncSurveySession(final SurveySession surveySession, final OnSuccessCallback callback) {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, MMM dd");

        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat timeDateFormat = new SimpleDateFormat("HH:mm");

        String formattedDate;
        String formattedStartTime;
        String formattedEndTime;

        if (surveySession.getStartDate() != null) {
            formattedDate = simpleDateFormat.format(surveySession.getStartDate());
        } else {
            formattedDate = "n/a";
        }

        if (surveySession.getStartDate() != null) {
            formattedStartTime = timeDateFormat.format(surveySession.getStartDate());
        } else {
            formattedStartTime = "n/a";
        }

        if (surveySession.getEndDate() != null) {
            formattedEndTime = timeDateFormat.format(surveySession.getEndDate());
        } else {
            formattedEndTime = "n/a";
        }

        String alertTitle = this.stringsManager.getTextForKey("Unsynced sessions!");
        final String alertMessage = String.format("%s %s on %s - %s - %s",
                this.stringsManager.getTextForKey("We noticed you have an unsynced session. Do you want to upload this session?"),
                surveySession.getCounterpoint().getName(),
                formattedDate,
                formattedStartTime,
                formattedEndTime);
        AlertController alertController = new AlertController();

        alertController.alert(this, alertTitle, alertMessage, this.stringsManager.getTextForKey("Upload"), this.stringsManager.getTextForKey("No"))
                .addPositiveCallback(new OnButtonClickCallback() {
                    @Override
                    public void onClick() {
                        // Either upload result continues the survey loop through the callback.
                        counterpointsManager.postSurveySession(surveySession, new OnItemCallback<SurveySession>() {
                            @Override
                            public void onItem(SurveySession item) {
                                callback.onSuccess();
                            }

                            @Override
                            public void onError(Error error) {
                                callback.onError(error);
                            }
                        });
                    }
                })
                .addNegativeCallback(new OnButtonClickCallback() {
                    @Override
                    public void onClick() {
                        String alertTitle = stringsManager.getTextForKey("Are you sure you want to cancel uploading this session?");

                        AlertController cancelUploadSessionAlertController = new AlertController();

                        cancelUploadSessionAlertController.alert(
                                SplashActivity.this,
                                alertTitle,
                                alertMessage,
                                stringsManager.getTextForKey("Upload"),
                                stringsManager.getTextForKey("Yes, cancel"))
                                .addPositiveCallback(new OnButtonClickCallback() {
                                    @Override
                                    public void onClick() {
                                        counterpointsManager.postSurveySession(surveySession, new OnItemCallback<SurveySession>() {
                                            @Override
                                            public void onItem(SurveySession item) {
                                                callback.onSuccess();
                                            }

                                            @Override
                                            public void onError(Error error) {
                                                callback.onError(error);
                                            }
                                        });
                                    }
                                })
                                .addNegativeCallback(new OnButtonClickCallback() {
                                    @Override
                                    public void onClick() {
                                        // The session is deleted locally, then success is reported
                                        // so the loop moves to the next session.
                                        surveySession.delete();
                                        callback.onSuccess();
                                    }
                                }).show();
                    }
                }).show();
    }

    /*
        Upon completion navigates the user to the sign in activity
     */
    public void navigateToSignIn() {
        // Targets LoginActivity_, the annotated subclass. finish removes the splash, so Back does
        // not return to it.
        Intent navigateIntent = new Intent(SplashActivity.this, LoginActivity_.class);
        startActivity(navigateIntent);
        finish();
    }

    /*
        Upon completion navigates the user to the main activity
     */
    public void navigateToMainActivity() {
        // Starts MainActivity itself rather than an underscore subclass.
        Intent navigateIntent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(navigateIntent);
        finish();
    }

    /*
        Upon completion navigates the user to the main activity, passing the counterpoint to open
     */
    public void navigateToMainActivityThenToCounterpointDetails(String counterpointId) {
        Intent navigateIntent = new Intent(SplashActivity.this, MainActivity.class);

        Bundle bundle = new Bundle();
        // The id is nested: extra "bundle" holds a Bundle whose key "counterpoint" holds the id.
        // Both names have to match wherever the extra is read.
        bundle.putString("counterpoint", counterpointId);

        navigateIntent.putExtra("bundle", bundle);
        System.out.println("APP LINKS: Off to counterpoint");

        startActivity(navigateIntent);
        finish();
    }

    /**
     * Hides the action bar once the views are bound. In SplashActivity_ it runs after
     * initializeRoute, which is harmless because routing is delayed.
     */
    @AfterViews
    public void hideNavigationBar() {
        getSupportActionBar().hide();
    }
}
