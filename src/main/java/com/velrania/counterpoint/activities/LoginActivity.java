/*
 * Login screen whose setupUI wires every control: email/password login, guest login, Twitter and
 * Facebook sign-in, a reset-password web page, a tutorial page and account creation. A social
 * sign-in that finds no account offers two choices. One links the social identity to the account
 * typed in the fields, by logging in and then linking. The other opens CreateNewAccountActivity_
 * with a RegistrationRequest holding the tokens. The progress bar is shown before each social or
 * email call and hidden in its callbacks. onActivityResult passes results to the Facebook and
 * Twitter clients made in setup so their callbacks can fire.
 */
package com.velrania.counterpoint.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.CallbackManager;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.authentication.AuthenticationError;
import com.velrania.counterpoint.authentication.AuthenticationManager;
import com.velrania.counterpoint.authentication.CurrentUser;
import com.velrania.counterpoint.authentication.LoginRequest;
import com.velrania.counterpoint.authentication.OnAuthenticationAutoLoginCallback;
import com.velrania.counterpoint.authentication.OnAuthenticationLoginCallback;
import com.velrania.counterpoint.authentication.OnAuthenticationUpdateCallback;
import com.velrania.counterpoint.authentication.OnFacebookAuthenticationLoginCallback;
import com.velrania.counterpoint.authentication.OnTwitterAuthenticationLoginCallback;
import com.velrania.counterpoint.authentication.RegistrationRequest;
import com.velrania.counterpoint.authentication.UpdateUserRequest;
import com.velrania.counterpoint.managers.AlertController;
import com.velrania.counterpoint.managers.OnButtonClickCallback;
import com.velrania.counterpoint.managers.StringsManager;
import com.velrania.counterpoint.managers.api.interfaces.OnSuccessCallback;
import com.velrania.counterpoint.models.User;
import com.velrania.counterpoint.utils.FontManager;
import com.velrania.counterpoint.utils.logging.Logger;
import com.velrania.counterpoint.utils.logging.OnDebugCallback;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_login)
public class LoginActivity extends AppCompatActivity {

    /**
     * This instance supplies labels, while the dialogs below use MyApp.getStringsManager(); both
     * are asked for text by passing an English phrase as the key.
     */
    private StringsManager mStringsManager = new StringsManager();

    @ViewById ProgressBar progressBar;

    @ViewById AppCompatTextView loginHeaderTextView, signInWithHeader, signUpheader;

    /**
     * Read once when the activity object is constructed, so MyApp's font manager must already
     * exist by then.
     */
    FontManager mFontManager = MyApp.getFontManager();

    @ViewById FancyButton seeHowItWorksButton = null;
    @ViewById FancyButton createNewAccountButton = null;
    @ViewById FancyButton loginButton = null;
    @ViewById FancyButton tryAsAGuestButton = null;
    @ViewById ImageButton twitterButton = null;
    @ViewById ImageButton facebookButton = null;
    @ViewById Button forgotPasswordButton = null;

    @ViewById AutoCompleteTextView emailTextField = null;
    @ViewById AutoCompleteTextView passwordTextField = null;

    /**
     * Fetched at construction like the font manager; every login, link and logout call below goes
     * through this one instance.
     */
    private AuthenticationManager mAuthenticationManager = MyApp.getAuthenticationManager();

    /**
     * All listeners are attached here, so no control does anything until injection has finished
     * and this method has run.
     */
    @AfterViews
    void setupUI() {

        // Hidden at start; each social or email login call shows it and hides it in its callbacks.
        progressBar.setVisibility(View.GONE);

        loginHeaderTextView.setTypeface(mFontManager.getHeaderFont().getTypeface());
        loginHeaderTextView.setText(mStringsManager.getTextForKey("Login"));

        signInWithHeader.setTypeface(mFontManager.getHeaderFont().getTypeface());
        signInWithHeader.setText(mStringsManager.getTextForKey("Sign In With"));

        signUpheader.setTypeface(mFontManager.getHeaderFont().getTypeface());
        signUpheader.setText(mStringsManager.getTextForKey("Sign up"));

        // Try As A Guest Button
        tryAsAGuestButton.setCustomTextFont(mFontManager.getButtonFont().getFontFamilyResourceName());
        tryAsAGuestButton.setTextSize(mFontManager.getButtonFont().getFontSize());
        tryAsAGuestButton.setText(mStringsManager.getTextForKey("Try It As A Guest"));
        // Each FancyButton set up here gets radius 10.
        tryAsAGuestButton.setRadius(10);
        tryAsAGuestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Guest login shows no progress bar and does not finish this activity: success
                // opens MainActivity, so Back returns here, and failure shows the
                // AuthenticationError in a dialog.
                mAuthenticationManager.loginAsGuest(new OnAuthenticationAutoLoginCallback<CurrentUser>() {
                    @Override
                    public void onUser(CurrentUser user) {
                        navigateToActivityClass(MainActivity.class, null);
                    }

                    @Override
                    public void onError(AuthenticationError error) {
                        new AlertController().alert(LoginActivity.this, error).show();
                    }
                });

            }
        });
        // The button is hidden, so the listener below only fires if its visibility is changed
        // elsewhere.
        twitterButton.setVisibility(View.GONE);
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showProgressBar();

                // A fresh client per tap is stored in the field so onActivityResult can hand it
                // the Twitter login result; a later tap replaces the earlier client.
                twitterAuthClient = new TwitterAuthClient();

                // Three outcomes: a known account goes to MainActivity and closes this screen, an
                // unknown Twitter account reaches onNewUser with its tokens, and a failure shows a
                // dialog through showAndDismiss.
                mAuthenticationManager.loginTwitter(LoginActivity.this, twitterAuthClient, new OnTwitterAuthenticationLoginCallback<User>() {
                    @Override
                    public void onUser(User user) {

                        hideProgressBar();
                        navigateToActivityClassFinal(MainActivity.class, null);

                    }

                    @Override
                    public void onNewUser(final String username, final String authToken, final String authTokenSecret, final String userId) {

                        hideProgressBar();

                        // Positive button is "Link Accounts", negative is "Create Account"; both
                        // callbacks are attached before show() is called.
                        AlertController twitterAccountCreationOptions = new AlertController().alert(LoginActivity.this,
                                MyApp.getStringsManager().getTextForKey("CounterPoint"),
                                MyApp.getStringsManager().getTextForKey("We couldn't find an CounterPoint account attached to this Twitter account. Please link this account to an existing CounterPoint account or create a new account with us"),
                                MyApp.getStringsManager().getTextForKey("Link Accounts"),
                                MyApp.getStringsManager().getTextForKey("Create Account"));

                        twitterAccountCreationOptions.addPositiveCallback(new OnButtonClickCallback() {
                            @Override
                            public void onClick() {

                                // Linking needs credentials typed on this screen; when a field is
                                // empty, verifyFields marks it and this alert explains, with no
                                // server call.
                                if (!verifyFields()) {

                                    new AlertController().alert(LoginActivity.this,
                                            MyApp.getStringsManager().getTextForKey("CounterPoint"),
                                            MyApp.getStringsManager().getTextForKey("To link your account please make sure you have a valid account credentials entered in the email & username fields on the login page")
                                    ).showAndDismiss();

                                } else {

                                    showProgressBar();

                                    // Linking takes two steps: log in with the typed email and
                                    // password, then attach the Twitter identity to that user;
                                    // MainActivity opens only when both succeed.
                                    LoginRequest loginRequest = new LoginRequest(emailTextField.getText().toString(), passwordTextField.getText().toString());
                                    showProgressBar();
                                    mAuthenticationManager.login(loginRequest, new OnAuthenticationLoginCallback<CurrentUser>() {
                                        @Override
                                        public void onUser(LoginRequest request, CurrentUser user) {

                                            // user.getUser() here is the account just logged in;
                                            // the callback below declares its own user parameter,
                                            // which shadows it.
                                            mAuthenticationManager.linkUserToTwitter(user.getUser(), userId, authToken, authTokenSecret, username, new OnAuthenticationUpdateCallback<User>() {
                                                @Override
                                                public void onUser(UpdateUserRequest request, User user) {

                                                    hideProgressBar();
                                                    // As in logUserIn, social authentications are
                                                    // refreshed before leaving for MainActivity, and
                                                    // finish() then removes this screen from the back
                                                    // stack.
                                                    mAuthenticationManager.refreshSocialAuthenticationsIfNeeded();
                                                    navigateToActivityClassFinal(MainActivity.class, null);

                                                }

                                                @Override
                                                public void onError(UpdateUserRequest request, AuthenticationError error) {
                                                    hideProgressBar();
                                                    // On a link failure the user stays on this screen
                                                    // with the error shown.
                                                    AlertController alertController = new AlertController().alert(LoginActivity.this, error);
                                                    alertController.show();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(LoginRequest request, AuthenticationError error) {

                                            hideProgressBar();

                                            // Failed login: a failed-login alert that cannot be
                                            // cancelled is shown with 2000 passed to
                                            // showAndDismiss; onSuccess then logs out of Twitter
                                            // and explains what is needed, while onError only logs
                                            // out.
                                            AlertController alert = new AlertController().showFailedLogin(LoginActivity.this);
                                            alert.setCancelable(false);
                                            alert.showAndDismiss(2000, new OnSuccessCallback() {
                                                @Override
                                                public void onSuccess() {
                                                    hideProgressBar();
                                                    mAuthenticationManager.logoutTwitter();
                                                    new AlertController().alert(
                                                            LoginActivity.this,
                                                            MyApp.getStringsManager().getTextForKey("CounterPoint"),
                                                            MyApp.getStringsManager().getTextForKey("To link your account please make sure you have a valid account credentials entered in the email & username fields on the login page")
                                                    ).show();
                                                }

                                                @Override
                                                public void onError(Error error) {
                                                    mAuthenticationManager.logoutTwitter();
                                                    hideProgressBar();
                                                }
                                            });

                                        }
                                    });
                                }
                            }
                        });
                        twitterAccountCreationOptions.addNegativeCallback(new OnButtonClickCallback() {
                            @Override
                            public void onClick() {
                                // Create Account: the Twitter fields go into a RegistrationRequest
                                // stored under "request", and navigateToActivityClass wraps that
                                // Bundle under "bundle". The receiver therefore reads extra
                                // "bundle" and then key "request". This screen stays open.
                                RegistrationRequest registrationRequest = new RegistrationRequest();
                                registrationRequest.twitterAuthToken = authToken;
                                registrationRequest.twitterAuthTokenSecret = authTokenSecret;
                                registrationRequest.twitterUserId = userId;
                                registrationRequest.twitterUsername = username;
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("request", registrationRequest);
                                navigateToActivityClass(CreateNewAccountActivity_.class, bundle);
                            }
                        });
                        twitterAccountCreationOptions.show();
                    }

                    @Override
                    public void onError(AuthenticationError error) {
                        hideProgressBar();
                        new AlertController().alert(LoginActivity.this, error).showAndDismiss();
                    }
                });
            }
        });
        // Created once during setup, before any tap, so onActivityResult always has it to pass
        // Facebook results to.
        callbackManager = CallbackManager.Factory.create();
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showProgressBar();

                // Same shape as the Twitter flow, plus onCancel, which only hides the progress
                // bar.
                mAuthenticationManager.loginFacebook(LoginActivity.this, callbackManager, new OnFacebookAuthenticationLoginCallback<User>() {
                    @Override
                    public void onUser(User user) {

                        hideProgressBar();
                        navigateToActivityClassFinal(MainActivity.class, null);

                    }

                    @Override
                    public void onNewUser(final String facebookId, final String facebookAccessToken) {
                        hideProgressBar();

                        AlertController fBAccountCreationOptions = new AlertController().alert(LoginActivity.this,
                                MyApp.getStringsManager().getTextForKey("CounterPoint"),
                                MyApp.getStringsManager().getTextForKey("We couldn't find an account attached to this Facebook account. Please link this account to an existing CounterPoint account or create a new CounterPoint account."),
                                MyApp.getStringsManager().getTextForKey("Link Accounts"),
                                MyApp.getStringsManager().getTextForKey("Create Account")
                        );
                        fBAccountCreationOptions.addPositiveCallback(new OnButtonClickCallback() {
                            @Override
                            public void onClick() {

                                if (!verifyFields()) {

                                    new AlertController().alert(LoginActivity.this,
                                            MyApp.getStringsManager().getTextForKey("CounterPoint"),
                                            MyApp.getStringsManager().getTextForKey("To link your account please make sure you have a valid account credentials entered in the email & username fields on the login page")
                                    ).showAndDismiss();

                                } else {

                                    showProgressBar();

                                    LoginRequest loginRequest = new LoginRequest(emailTextField.getText().toString(), passwordTextField.getText().toString());
                                    showProgressBar();
                                    mAuthenticationManager.login(loginRequest, new OnAuthenticationLoginCallback<CurrentUser>() {
                                        @Override
                                        public void onUser(LoginRequest request, CurrentUser user) {

                                            mAuthenticationManager.linkUserToFacebook(user.getUser(), facebookId, facebookAccessToken, new OnAuthenticationUpdateCallback<User>() {
                                                @Override
                                                public void onUser(UpdateUserRequest request, User user) {

                                                    hideProgressBar();
                                                    mAuthenticationManager.refreshSocialAuthenticationsIfNeeded();
                                                    navigateToActivityClassFinal(MainActivity.class, null);

                                                }

                                                @Override
                                                public void onError(UpdateUserRequest request, AuthenticationError error) {
                                                    hideProgressBar();
                                                    // On a link failure this branch logs out of Facebook
                                                    // before showing the error.
                                                    mAuthenticationManager.logoutFacebook();
                                                    AlertController alertController = new AlertController().alert(LoginActivity.this, error);
                                                    alertController.show();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(LoginRequest request, AuthenticationError error) {

                                            hideProgressBar();

                                            // Same failed-login sequence as the Twitter branch,
                                            // but it logs out of Facebook.
                                            AlertController alert = new AlertController().showFailedLogin(LoginActivity.this);
                                            alert.setCancelable(false);
                                            alert.showAndDismiss(2000, new OnSuccessCallback() {
                                                @Override
                                                public void onSuccess() {
                                                    hideProgressBar();
                                                    mAuthenticationManager.logoutFacebook();

                                                    new AlertController().alert(
                                                            LoginActivity.this,
                                                            MyApp.getStringsManager().getTextForKey("CounterPoint"),
                                                            MyApp.getStringsManager().getTextForKey("To link your account please make sure you have a valid account credentials entered in the email & username fields on the login page")
                                                    ).show();
                                                }

                                                @Override
                                                public void onError(Error error) {
                                                    hideProgressBar();
                                                    mAuthenticationManager.logoutFacebook();
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        });
                        fBAccountCreationOptions.addNegativeCallback(new OnButtonClickCallback() {
                            @Override
                            public void onClick() {
                                // The Facebook registration request carries only the id and access
                                // token; the Twitter fields stay unset.
                                RegistrationRequest registrationRequest = new RegistrationRequest();
                                registrationRequest.facebookUserId = facebookId;
                                registrationRequest.facebookAccessToken = facebookAccessToken;
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("request", registrationRequest);
                                navigateToActivityClass(CreateNewAccountActivity_.class, bundle);
                            }
                        });
                        fBAccountCreationOptions.show();
                    }

                    @Override
                    public void onCancel() {
                        hideProgressBar();
                    }

                    @Override
                    public void onError(AuthenticationError error) {
                        hideProgressBar();
                        new AlertController().alert(LoginActivity.this, error).showAndDismiss();
                    }
                });
            }
        });
        forgotPasswordButton.setText(mStringsManager.getTextForKey("FORGOT YOUR PASSWORD?"));
        forgotPasswordButton.setTypeface(mFontManager.getButtonFont().getTypeface());
        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Base page; the email is appended as a query parameter only when the email field
                // has text.
                String kWebAppForgotPasswordURL = "https://app.example/webapp/reset-password";

                if(!TextUtils.isEmpty(emailTextField.getText())) {

                    try {
                        kWebAppForgotPasswordURL += "?email=" + URLEncoder.encode(emailTextField.getText().toString(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block opens the page even if encoding throws; the URL then
                        // lacks the email parameter because the += never finished.
                        openWebURL(kWebAppForgotPasswordURL);
                    }

                } else {

                    openWebURL(kWebAppForgotPasswordURL);

                }

            }
        });
        seeHowItWorksButton.setCustomIconFont(mFontManager.getButtonFont().getFontFamilyResourceName());
        seeHowItWorksButton.setTextSize(mFontManager.getButtonFont().getFontSize());
        seeHowItWorksButton.setRadius(10);
        // This label comes from a dedicated StringsManager method rather than a key lookup, as do
        // the login and create-account labels.
        seeHowItWorksButton.setText(mStringsManager.getLoginActivityTutorialButtonText());
        seeHowItWorksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebURL("https://app.example");
            }
        });
        loginButton.setCustomIconFont(mFontManager.getButtonFont().getFontFamilyResourceName());
        // The login and create-account buttons take their size from the text font, while the guest
        // and tutorial buttons use the button font.
        loginButton.setTextSize(mFontManager.getTextFont().getFontSize());
        loginButton.setRadius(10);
        loginButton.setText(mStringsManager.getLoginActivityLoginButtonText());
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When a field is empty, verifyFields has already marked it, so nothing more is
                // done here.
                if (verifyFields()) {
                    logUserIn();
                }

            }
        });
        createNewAccountButton.setCustomIconFont(mFontManager.getButtonFont().getFontFamilyResourceName());
        createNewAccountButton.setTextSize(mFontManager.getTextFont().getFontSize());
        createNewAccountButton.setRadius(10);
        createNewAccountButton.setText(mStringsManager.getLoginActivityCreateNewAccountButtonText());
        createNewAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                navigateToActivityClass(CreateNewAccountActivity_.class, null);

            }
        });

        // The callback fills both fields with fixed values; Logger.blockExecution decides whether
        // it runs.
        Logger.blockExecution(new OnDebugCallback() {
            @Override
            public void onDebug() {
                emailTextField.setText("tester@mail.example");
                passwordTextField.setText("password");
            }
        });
        emailTextField.setTypeface(mFontManager.getTextFont().getTypeface());
        passwordTextField.setTypeface(mFontManager.getTextFont().getTypeface());

    }

    /**
     * Starts the target and then finish()es, so Back does not return to the login screen; the
     * Twitter and Facebook success paths use this.
     */
    public void navigateToActivityClassFinal(Class<?> activityClass, Bundle bundle) {
        navigateToActivityClass(activityClass, bundle);
        finish();
    }

    /**
     * A non-null bundle is attached under the extra key "bundle"; with null, the intent carries no
     * extras.
     */
    public void navigateToActivityClass(Class<?> activityClass, Bundle bundle) {

        Intent intent = new Intent(LoginActivity.this, activityClass);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        startActivity(intent);
    }
    /**
     * Checks emptiness only, email first, and stops at the first empty field, so only one field
     * gets an error and focus at a time. With both empty, only the email field is flagged; the
     * email format is not checked.
     */
    private boolean verifyFields() {
        if (TextUtils.isEmpty(emailTextField.getText().toString())) {
            emailTextField.setError(MyApp.getStringsManager().getTextForKey("Please input your email address"));
            emailTextField.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(passwordTextField.getText().toString())) {
            passwordTextField.setError(MyApp.getStringsManager().getTextForKey("Please input your password"));
            passwordTextField.requestFocus();
            return false;
        }

        return true;

    }

    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Runs only after verifyFields passes. On success it refreshes social authentications and
     * opens MainActivity without finishing this screen. On failure it shows the failed-login alert
     * and keeps the typed values.
     */
    private void logUserIn() {

        LoginRequest loginRequest = new LoginRequest(emailTextField.getText().toString(), passwordTextField.getText().toString());
        showProgressBar();
        mAuthenticationManager.login(loginRequest, new OnAuthenticationLoginCallback<CurrentUser>() {
            @Override
            public void onUser(LoginRequest request, CurrentUser user) {
                hideProgressBar();
                mAuthenticationManager.refreshSocialAuthenticationsIfNeeded();
                navigateToActivityClass(MainActivity.class, null);
            }

            @Override
            public void onError(LoginRequest request, AuthenticationError error) {
                hideProgressBar();
                AlertController alert = new AlertController().showFailedLogin(LoginActivity.this);
                alert.showAndDismiss();
            }
        });


    }

    @AfterViews
    void hideNavigationBar() {
        getSupportActionBar().hide();
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it; both web buttons and the
     * reset-password flow open pages through this method.
     */
    public void openWebURL(String URL) {
        Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse(URL));
        startActivity( browse );
    }
    /**
     * Set in setupUI, so it is non-null once setup has run.
     */
    private CallbackManager callbackManager;
    /**
     * Null until the Twitter button is first tapped, and replaced on each tap.
     */
    private TwitterAuthClient twitterAuthClient;
    /**
     * Each non-null client receives every result; without this forwarding the Facebook and Twitter
     * login callbacks in setupUI would never be called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (twitterAuthClient != null) {
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
