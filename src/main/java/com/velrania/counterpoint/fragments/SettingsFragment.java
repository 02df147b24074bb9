/*
 * Settings screen with a title and buttons for changing the password, linking or unlinking
 * Facebook and Twitter, and logging out. AndroidAnnotations injects the views and then runs the
 * @AfterViews methods. These label and style the buttons, hide account buttons for guest sessions
 * and attach click handlers. Link and unlink clicks go to the authentication manager and show the
 * progress bar while waiting. On either outcome they hide the bar and recompute the button label
 * from the manager's state. Third-party login results reach the SDK clients through
 * onActivityResult.
 */
package com.velrania.counterpoint.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.CallbackManager;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.activities.LoginActivity_;
import com.velrania.counterpoint.authentication.AuthenticationManager;
import com.velrania.counterpoint.authentication.OnLogoutCallback;
import com.velrania.counterpoint.managers.StringsManager;
import com.velrania.counterpoint.managers.api.interfaces.OnItemCallback;
import com.velrania.counterpoint.managers.api.interfaces.OnSuccessCallback;
import com.velrania.counterpoint.models.User;
import com.velrania.counterpoint.navigation.NavigationFragment;
import com.velrania.counterpoint.utils.FontManager;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_settings)
public class SettingsFragment extends NavigationFragment {
    /**
     * Taken from the app when the fragment is constructed; setAuthenticationManager can replace
     * it.
     */
    private AuthenticationManager authenticationManager = MyApp.getAuthenticationManager();
    private StringsManager stringsManager = MyApp.getStringsManager();
    /**
     * Replaced on each Twitter link attempt, so onActivityResult forwards results to the client of
     * the latest attempt.
     */
    private TwitterAuthClient twitterAuthClient = new TwitterAuthClient();
    FontManager fontManager = MyApp.getFontManager();
    /**
     * Stays null until the first Facebook link attempt creates one; onActivityResult skips it
     * while null.
     */
    CallbackManager callbackManager = null;

    @ViewById
    AppCompatTextView titleTextView;

    @ViewById
    FancyButton changePasswordButton;

    @ViewById
    FancyButton logoutButton;

    @ViewById
    FancyButton facebookLinkButton;

    @ViewById
    ProgressBar progressBar;

    @ViewById
    FancyButton twitterLinkButton;

    /**
     * Setup methods read this field once the views are injected, so only setup and clicks that run
     * after this call use the new manager.
     */
    public void setAuthenticationManager(AuthenticationManager authManager) {
        this.authenticationManager = authManager;
    }

    @AfterViews
    void setupProgressBar() {
        this.stopProgressBar();
    }

    /**
     * Both progress helpers do nothing when the bar was not injected, so callbacks can call them
     * without a null check.
     */
    void stopProgressBar() {
        if (this.progressBar != null) this.progressBar.setVisibility(View.GONE);
    }

    void startProgressBar() {
        if (this.progressBar != null) this.progressBar.setVisibility(View.VISIBLE);
    }

    @AfterViews
    void setupText() {
        this.titleTextView.setText(this.stringsManager.getTextForKey("Settings"));
        this.titleTextView.setTypeface(this.fontManager.getHeaderFont().getTypeface());
    }

    @AfterViews
    void setupChangePasswordButton() {
        this.changePasswordButton.setText(this.stringsManager.getTextForKey("Change Password"));
        this.changePasswordButton.setTextSize(this.fontManager.getButtonFont().getFontSize());
        this.changePasswordButton.setCustomTextFont(this.fontManager.getButtonFont().getFontFamilyResourceName());
        this.changePasswordButton.setRadius(10);
        this.changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePasswordFragment changePasswordFragment = ChangePasswordFragment.newInstance();
                getNavController().push(changePasswordFragment);
            }
        });

        // Hidden for guest sessions and shown otherwise; the click handler is attached in both
        // cases.
        if (this.authenticationManager.isAuthenticatedAsGuest()) {
            this.changePasswordButton.setVisibility(View.GONE);
        } else {
            this.changePasswordButton.setVisibility(View.VISIBLE);
        }
    }

    @AfterViews
    void setupFacebookButon() {
        // Guest sessions hide both link buttons here. The Facebook button gets no text in this
        // method; its label comes from refreshFacebookButton.
        if (this.authenticationManager.isAuthenticatedAsGuest()) {
            this.facebookLinkButton.setVisibility(View.GONE);
            this.twitterLinkButton.setVisibility(View.GONE);
        } else {
            this.facebookLinkButton.setVisibility(View.VISIBLE);
            this.twitterLinkButton.setVisibility(View.VISIBLE);
        }

        this.facebookLinkButton.setTextSize(this.fontManager.getButtonFont().getFontSize());
        this.facebookLinkButton.setCustomTextFont(this.fontManager.getButtonFont().getFontFamilyResourceName());
        this.facebookLinkButton.setRadius(10);

        this.facebookLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startProgressBar();
                // The button toggles: a user logged into Facebook unlinks, otherwise the click
                // links. Success and error are handled the same way because the label is
                // recomputed from the manager's state either way.
                if (authenticationManager.isCurrentUserLoggedIntoFacebook()) {
                    authenticationManager.unlinkUserFromFacebook(authenticationManager.getCurrentUser().getUser(), new OnItemCallback<User>() {
                        @Override
                        public void onItem(User item) {
                            stopProgressBar();
                            refreshFacebookButton();
                        }

                        @Override
                        public void onError(Error error) {
                            stopProgressBar();
                            refreshFacebookButton();
                        }
                    });
                } else {
                    startProgressBar();
                    // A new CallbackManager per attempt is kept in the field so onActivityResult
                    // can hand it the Facebook login result; the fragment itself is passed as the
                    // login host.
                    callbackManager = CallbackManager.Factory.create();
                    authenticationManager.linkUserToFacebook(SettingsFragment.this,
                            callbackManager,
                            authenticationManager.getCurrentUser().getUser(),
                            new OnItemCallback<User>() {
                        @Override
                        public void onItem(User item) {
                            stopProgressBar();
                            refreshFacebookButton();
                        }

                        @Override
                        public void onError(Error error) {
                            stopProgressBar();
                            refreshFacebookButton();
                        }
                    });
                }

            }
        });
    }

    @AfterViews
    void setupTwitterButton() {
        // Hidden here; only the label, font, corner radius and click handler are prepared.
        this.twitterLinkButton.setVisibility(View.GONE);
        this.twitterLinkButton.setTextSize(this.fontManager.getButtonFont().getFontSize());
        this.twitterLinkButton.setCustomTextFont(this.fontManager.getButtonFont().getFontFamilyResourceName());
        this.twitterLinkButton.setRadius(10);
        this.twitterLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startProgressBar();
                if (authenticationManager.isCurrentUserLoggedIntoTwitter()) {
                    authenticationManager.unlinkUserFromTwitter(authenticationManager.getCurrentUser().getUser(), new OnItemCallback<User>() {
                        @Override
                        public void onItem(User item) {
                            stopProgressBar();
                            refreshTwitterButton();
                        }

                        @Override
                        public void onError(Error error) {
                            stopProgressBar();
                            refreshTwitterButton();
                        }
                    });
                } else {
                    startProgressBar();
                    // The new client is kept in the field so onActivityResult routes the Twitter
                    // result to it; here the activity, not the fragment, hosts the login.
                    twitterAuthClient = new TwitterAuthClient();
                    authenticationManager.linkUserToTwitter(getActivity(),
                            twitterAuthClient,
                            authenticationManager.getCurrentUser().getUser(),
                            new OnItemCallback<User>() {
                        @Override
                        public void onItem(User item) {
                            stopProgressBar();
                            refreshTwitterButton();
                        }

                        @Override
                        public void onError(Error error) {
                            stopProgressBar();
                            refreshTwitterButton();
                        }
                    });
                }
            }
        });
    }

    @AfterViews
    void refreshTwitterButton() {
        // The label is chosen synchronously from the manager's current Twitter state.
        if (authenticationManager.isCurrentUserLoggedIntoTwitter()) {
            this.twitterLinkButton.setText(stringsManager.getTextForKey("Unlink Twitter"));
        } else {
            this.twitterLinkButton.setText(stringsManager.getTextForKey("Link Account with Twitter"));
        }
    }

    @AfterViews
    void refreshFacebookButton() {
        // If the user is not already logged into Facebook, the status is refreshed asynchronously
        // and the label is set in the callback. Success shows the unlink text and error shows the
        // link text.
        if (authenticationManager.isCurrentUserLoggedIntoFacebook()) {
            this.facebookLinkButton.setText(stringsManager.getTextForKey("Unlink Facebook"));
        } else {
            authenticationManager.refreshFacebookLoginStatus(new OnSuccessCallback() {
                @Override
                public void onSuccess() {
                    SettingsFragment.this.facebookLinkButton.setText(SettingsFragment.this.stringsManager.getTextForKey("Unlink Facebook"));
                }

                @Override
                public void onError(Error error) {
                    SettingsFragment.this.facebookLinkButton.setText(SettingsFragment.this.stringsManager.getTextForKey("Link Account with Facebook"));
                }
            });
        }
    }

    @AfterViews
    void setupLogoutButton() {
        this.logoutButton.setText(stringsManager.getTextForKey("Logout"));
        this.logoutButton.setTextSize(this.fontManager.getButtonFont().getFontSize());
        this.logoutButton.setCustomTextFont(this.fontManager.getButtonFont().getFontFamilyResourceName());
        this.logoutButton.setRadius(10);
        this.logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a successful logout leaves this screen; on error the callback does nothing
                // and the user stays here.
                authenticationManager.logout(new OnLogoutCallback() {
                    @Override
                    public void onSuccess() {
                        navigateToLoginActivity();
                    }

                    @Override
                    public void onError(Error error) {

                    }
                });
            }
        });
    }

    /**
     * Starts the generated login activity and finishes the hosting activity, so going back does
     * not return to settings; the fragment must be attached for getActivity to be usable.
     */
    public void navigateToLoginActivity() {
        Intent myIntent = new Intent(getActivity(), LoginActivity_.class);
        getActivity().startActivity(myIntent);
        getActivity().finish();
    }

    /**
     * Forwards every result first to the Twitter client, then to the Facebook callback manager
     * once one exists, and finally to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.twitterAuthClient != null) {
            this.twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }

        if (this.callbackManager != null) {
            this.callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
