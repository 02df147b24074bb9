/*
 * Subclass that carries out the wiring the annotations on CreateNewAccountActivity describe: it
 * injects the "bundle" extra, looks up each annotated view and calls the parent's setup methods in
 * a set order. onCreate registers it as the view-change listener and reads the extras before
 * super.onCreate, so setupBundleAndExtras has run before any view exists. Each setContentView
 * override fires the notifier. onViewChanged then binds the sixteen view fields and calls
 * setupViews and hideNavigationBar. IntentBuilder_ builds intents that start this subclass rather
 * than the annotated parent.
 */
package com.velrania.counterpoint.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;

import com.velrania.counterpoint.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CreateNewAccountActivity_ extends CreateNewAccountActivity implements HasViews, OnViewChangedListener {

  public final static String BUNDLE_EXTRA = "bundle";

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in around init_ and super.onCreate so that the registration in init_
    // goes to this activity's own notifier, and the previous notifier is then restored.
    // setContentView comes last and triggers view binding.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_create_new_account);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast to the caller's expected type; a wrong view type throws ClassCastException at
    // the explicit cast in onViewChanged.
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Because every content change notifies, each call to any of these overloads rebinds the views
    // and runs setupViews again.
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

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
    return new IntentBuilder_(fragmentSupport);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    headerTextView = (AppCompatTextView) hasViews.internalFindViewById(R.id.headerTextView);
    nameTextField = (AutoCompleteTextView) hasViews.internalFindViewById(R.id.nameTextField);
    emailTextField = (AutoCompleteTextView) hasViews.internalFindViewById(R.id.emailTextField);
    passwordTextField = (AutoCompleteTextView) hasViews.internalFindViewById(R.id.passwordTextField);
    passwordConfirmationTextField = (AutoCompleteTextView) hasViews.internalFindViewById(R.id.passwordConfirmationTextField);
    typeOfPersonHeaderTextView = (AppCompatTextView) hasViews.internalFindViewById(R.id.typeOfPersonHeaderTextView);
    typeOfPersonSpinner = (Spinner) hasViews.internalFindViewById(R.id.typeOfPersonSpinner);
    cityTextField = (AutoCompleteTextView) hasViews.internalFindViewById(R.id.cityTextField);
    countryTextField = (AutoCompleteTextView) hasViews.internalFindViewById(R.id.countryTextField);
    agreeToTermsOfUseCheckBox = (CheckBox) hasViews.internalFindViewById(R.id.agreeToTermsOfUseCheckBox);
    termsOfUseButton = (Button) hasViews.internalFindViewById(R.id.termsOfUseButton);
    under18CheckBox = (CheckBox) hasViews.internalFindViewById(R.id.under18CheckBox);
    under18Text = (AppCompatTextView) hasViews.internalFindViewById(R.id.under18Text);
    parentEmailTextField = (AutoCompleteTextView) hasViews.internalFindViewById(R.id.parentEmailTextField);
    submitButton = (FancyButton) hasViews.internalFindViewById(R.id.submitButton);
    progressBar = (ProgressBar) hasViews.internalFindViewById(R.id.progressBar);
    // Called only after all the fields are assigned, since setupViews uses them straight away.
    setupViews();
    hideNavigationBar();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(BUNDLE_EXTRA)) {
        bundle = ((Bundle) extras_.getBundle(BUNDLE_EXTRA));
      }
    }
    // Runs even when no extra was found, in which case bundle stays null and the default request
    // is kept.
    setupBundleAndExtras();
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads extras for the new intent. bundle is overwritten only when the new intent carries
    // the key, so an earlier value survives otherwise.
    injectExtras_();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, CreateNewAccountActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), CreateNewAccountActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), CreateNewAccountActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * Starts through the support fragment if one was given, otherwise the platform fragment,
     * otherwise the context. An Activity context gets a start that returns a result; any other
     * context gets a plain start with no request code.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    /**
     * Stores the bundle under "bundle", the key injectExtras_ reads. The activity then looks
     * inside it for a "request" entry.
     */
    public IntentBuilder_ bundle(Bundle bundle) {
      return super.extra(BUNDLE_EXTRA, bundle);
    }

  }

}
