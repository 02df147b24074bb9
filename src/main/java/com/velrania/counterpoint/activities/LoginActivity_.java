/*
 * Subclasses LoginActivity to fill in its view fields once a layout is set, and provides a builder
 * for intents that start this class. onCreate installs this instance's notifier, registers the
 * activity as its listener, runs the parent onCreate, restores the previous notifier and then sets
 * the login layout. Each setContentView overload notifies the listener, so onViewChanged looks up
 * every view by id, assigns the parent's fields and then calls setupUI and hideNavigationBar. The
 * view fields stay unset until that point.
 */
package com.velrania.counterpoint.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;

import com.velrania.counterpoint.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_
    extends LoginActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so that the static registration call attaches
        // this activity to its own notifier. Listeners registered during super.onCreate also land
        // on it, until the previous notifier is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call runs onViewChanged and binds the fields. Code that runs earlier, including the
        // parent onCreate, sees them unset.
        setContentView(R.layout.activity_login);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. A view of the wrong type fails only at the typed cast inside
        // onViewChanged, and a missing id yields null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so a later setContentView call binds the fields again and runs
        // setupUI again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LoginActivity_.IntentBuilder_ intent(Context context) {
        return new LoginActivity_.IntentBuilder_(context);
    }

    public static LoginActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LoginActivity_.IntentBuilder_(fragment);
    }

    public static LoginActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new LoginActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup uses the current content view. An id missing from the layout leaves its
        // field null rather than failing here.
        seeHowItWorksButton = ((FancyButton) hasViews.internalFindViewById(R.id.seeHowItWorksButton));
        createNewAccountButton = ((FancyButton) hasViews.internalFindViewById(R.id.createNewAccountButton));
        loginButton = ((FancyButton) hasViews.internalFindViewById(R.id.loginButton));
        tryAsAGuestButton = ((FancyButton) hasViews.internalFindViewById(R.id.tryAsAGuestButton));
        twitterButton = ((ImageButton) hasViews.internalFindViewById(R.id.twitterButton));
        facebookButton = ((ImageButton) hasViews.internalFindViewById(R.id.facebookButton));
        forgotPasswordButton = ((Button) hasViews.internalFindViewById(R.id.forgotPasswordButton));
        emailTextField = ((AutoCompleteTextView) hasViews.internalFindViewById(R.id.emailTextField));
        passwordTextField = ((AutoCompleteTextView) hasViews.internalFindViewById(R.id.passwordTextField));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        loginHeaderTextView = ((AppCompatTextView) hasViews.internalFindViewById(R.id.loginHeaderTextView));
        signInWithHeader = ((AppCompatTextView) hasViews.internalFindViewById(R.id.signInWithHeader));
        signUpheader = ((AppCompatTextView) hasViews.internalFindViewById(R.id.signUpheader));
        // setupUI runs only after all thirteen fields are bound, so it may use any of them.
        setupUI();
        hideNavigationBar();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LoginActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the launch context, so the fragment must be attached
            // when the builder is made.
            super(fragment.getActivity(), LoginActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragmentSupport = fragment;
        }

        /**
         * The launcher is chosen in order: support fragment, platform fragment, an Activity
         * context, then any other context. Only the last branch starts the activity without a
         * request code, so no result comes back there. The support-fragment branch also passes no
         * options.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
