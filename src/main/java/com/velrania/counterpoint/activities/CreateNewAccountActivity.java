/*
 * Collects sign-up details on one screen, checks them in a fixed order, and submits them to the
 * authentication manager as a RegistrationRequest. A request passed in the launch bundle replaces
 * the default empty one before the views are set up, so the form writes its values onto that
 * object. setupViews styles the labels and fields with the shared fonts and strings and wires the
 * submit, terms and under-18 controls; a submit tap runs verifyFields and then createNewUser. The
 * progress bar's visibility doubles as a pending flag: it is shown before register is called,
 * hidden in both callbacks, and submit taps are ignored while it shows.
 */
package com.velrania.counterpoint.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.authentication.AuthenticationError;
import com.velrania.counterpoint.authentication.AuthenticationErrorType;
import com.velrania.counterpoint.authentication.AuthenticationManager;
import com.velrania.counterpoint.authentication.CurrentUser;
import com.velrania.counterpoint.authentication.OnAuthenticationRegisterCallback;
import com.velrania.counterpoint.authentication.OnLogoutCallback;
import com.velrania.counterpoint.authentication.RegistrationRequest;
import com.velrania.counterpoint.managers.AlertController;
import com.velrania.counterpoint.managers.OnButtonClickCallback;
import com.velrania.counterpoint.managers.StringsManager;
import com.velrania.counterpoint.utils.FontManager;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_create_new_account)
public class CreateNewAccountActivity extends AppCompatActivity {
    /**
     * Taken from the app at construction and replaceable through setAuthenticationManager;
     * register and logout both go through whichever instance is held at the time of the call.
     */
    private AuthenticationManager authenticationManager = MyApp.getAuthenticationManager();
    private StringsManager mStringsManager = MyApp.getStringsManager();
    @ViewById AppCompatTextView headerTextView;
    @ViewById AutoCompleteTextView nameTextField;
    @ViewById AutoCompleteTextView emailTextField;
    @ViewById AutoCompleteTextView passwordTextField;
    @ViewById AutoCompleteTextView passwordConfirmationTextField;
    @ViewById AppCompatTextView typeOfPersonHeaderTextView;
    @ViewById Spinner typeOfPersonSpinner;
    @ViewById AutoCompleteTextView cityTextField;
    @ViewById AutoCompleteTextView countryTextField;
    @ViewById CheckBox agreeToTermsOfUseCheckBox;
    @ViewById Button termsOfUseButton;
    @ViewById CheckBox under18CheckBox;
    @ViewById AppCompatTextView under18Text;
    @ViewById  AutoCompleteTextView parentEmailTextField;
    @ViewById FancyButton submitButton;
    @ViewById ProgressBar progressBar;

    FontManager fontManager = MyApp.getFontManager();

    /**
     * Starts empty and is filled field by field in createNewUser. If it is swapped for one read
     * from the launch bundle, any field the form does not set keeps its incoming value, for
     * example parentEmail when the under-18 box is unchecked.
     */
    RegistrationRequest request = new RegistrationRequest();
    /**
     * Injected from the launch intent's "bundle" extra before setupBundleAndExtras runs; it is
     * null when that extra is absent.
     */
    @Extra Bundle bundle;

    public void setAuthenticationManager(AuthenticationManager manager) {
        this.authenticationManager = manager;
    }

    public void setRequest(RegistrationRequest request) {
        this.request = request;
    }

    /**
     * Reads a serialized RegistrationRequest under the key "request". A missing bundle or a
     * missing entry leaves the default request in place, and the cast throws if that key holds
     * another Serializable type.
     */
    @AfterExtras void setupBundleAndExtras() {
        if(bundle != null) {
            RegistrationRequest request = (RegistrationRequest)bundle.getSerializable("request");
            if(request != null) {
                setRequest(request);
            }
        }
    }

    /**
     * Both lists are built once and then cached. They must keep the same length and order, because
     * the selected spinner position indexes the labels and the codes alike.
     */
    List<String> entries = null;
    List<String> enumeratedTypeEntries = null;

    /**
     * Codes sent as request.type, indexed by spinner position. Index 0 is an empty string that
     * matches the prompt row, which verifyFields rejects, so a verified submit never sends it.
     */
    public List<String> enumeratedTypeEntriesSpinner() {
        if(enumeratedTypeEntries != null) {
            return enumeratedTypeEntries;
        } else {
            enumeratedTypeEntries = new ArrayList<>();
            enumeratedTypeEntries.add("");
            enumeratedTypeEntries.add("V");
            enumeratedTypeEntries.add("E");
            enumeratedTypeEntries.add("P");
            enumeratedTypeEntries.add("T");
            enumeratedTypeEntries.add("S");
            enumeratedTypeEntries.add("A");
            enumeratedTypeEntries.add("N");

            return enumeratedTypeEntries;
        }
    }

    /**
     * Labels are resolved through the strings manager on the first call only; later calls return
     * the cached list. Row 0 is the prompt, with a down-arrow appended.
     */
    public List<String> entriesForTypeSpinner() {
        if(entries != null) {
            return entries;
        } else {
            entries = new ArrayList<>();
            entries.add(mStringsManager.getTextForKey("Choose a type.") + " " + "\u25BC");
            entries.add(mStringsManager.getTextForKey("Volunteer"));
            entries.add(mStringsManager.getTextForKey("Engineer"));
            entries.add(mStringsManager.getTextForKey("Planner"));
            entries.add(mStringsManager.getTextForKey("Teacher"));
            entries.add(mStringsManager.getTextForKey("Student"));
            entries.add(mStringsManager.getTextForKey("Architect"));
            entries.add(mStringsManager.getTextForKey("Non-Profit Staff"));

            return entries;
        }
    }

    @AfterViews void setupViews() {
        // The progress bar and the parent email field both start gone. The parent email field is
        // shown only while the under-18 box is checked.
        hideProgressBar();

        hideParentEmailField();

        //Initialize the spinner selector
        typeOfPersonSpinner.setPrompt(mStringsManager.getTextForKey("Select type of person"));

        //Header and title
        headerTextView.setText(mStringsManager.getCreateNewAccountActivityHeaderText());
        headerTextView.setTypeface(fontManager.getHeaderFont().getTypeface());

        //Name
        nameTextField.setTypeface(fontManager.getTextFont().getTypeface());
        nameTextField.setHint(mStringsManager.getTextForKey("Name") + "*");

        //Email
        emailTextField.setTypeface(fontManager.getTextFont().getTypeface());
        emailTextField.setHint(mStringsManager.getTextForKey("Email") + "*");

        //Password
        passwordTextField.setTypeface(fontManager.getTextFont().getTypeface());
        passwordTextField.setHint(mStringsManager.getTextForKey("Password") + "*");

        //Password Again
        passwordConfirmationTextField.setTypeface(fontManager.getTextFont().getTypeface());
        passwordConfirmationTextField.setHint(mStringsManager.getTextForKey("Retype Password") + "*");

        //City & Country
        cityTextField.setTypeface(fontManager.getTextFont().getTypeface());
        cityTextField.setHint(mStringsManager.getTextForKey("City") + "*");

        countryTextField.setTypeface(fontManager.getTextFont().getTypeface());
        countryTextField.setHint(mStringsManager.getTextForKey("Country") + "*");

        //Select your description
        typeOfPersonHeaderTextView.setText(mStringsManager.getTextForKey("What best describes you?"));
        typeOfPersonHeaderTextView.setTypeface(fontManager.getHeaderFont().getTypeface());

        // Label positions line up with the codes: "Volunteer" at position 1 matches "V" at
        // position 1 of enumeratedTypeEntriesSpinner. The two lists must be edited together.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, entriesForTypeSpinner());
        typeOfPersonSpinner.setAdapter(spinnerArrayAdapter);

        //Parent Email
        parentEmailTextField.setHint(mStringsManager.getTextForKey("Parent or Guardian's Email") + "*");
        parentEmailTextField.setTypeface(fontManager.getHeaderFont().getTypeface());


        //Submit Button
        submitButton.setCustomIconFont(fontManager.getButtonFont().getFontFamilyResourceName());
        submitButton.setTextSize(fontManager.getButtonFont().getFontSize());
        submitButton.setRadius(10);
        submitButton.setText(mStringsManager.getTextForKey("Create Account"));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until every check in verifyFields passes, nor while a registration
                // is still pending (its progress bar shown).
                if(progressBar.getVisibility() != View.VISIBLE && verifyFields()) {
                    createNewUser();
                }
            }
        });

        //Terms Of Use
        termsOfUseButton.setTypeface(fontManager.getButtonFont().getTypeface());
        termsOfUseButton.setText(mStringsManager.getTextForKey("I AGREE TO THE TERMS OF USE"));
        termsOfUseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTermsOfUsePrompt();
            }
        });

        under18Text.setTypeface(fontManager.getButtonFont().getTypeface());
        under18Text.setText(mStringsManager.getTextForKey("I am under 18 years old"));
        under18CheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking the box reveals the parent email field, marks it with a hint error,
                // focuses it and then shows the consent notice. Unchecking only hides the field
                // and leaves any typed address in it, but createNewUser copies that address only
                // while the box is checked.
                if(under18CheckBox.isChecked()) {
                    showParentEmailField();

                    parentEmailTextField.setError(mStringsManager.getTextForKey("Parent or Guardian's Email"));
                    parentEmailTextField.requestFocus();
                    AlertController alert = new AlertController();
                    alert.alert(CreateNewAccountActivity.this, mStringsManager.getTextForKey("CounterPoint"),
                            mStringsManager.getTextForKey("IF YOU ARE UNDER 18 YEARS OF AGE, " +
                                    "YOU MUST OBTAIN PERMISSION TO USE THIS APPLICATION FROM A PARENT OR LEGAL GUARDIAN " +
                                    "WHO MAY ACCEPT THE TERMS AND CONDITIONS OF THIS AGREEMENT BY CLICKING “AGREE” ON YOUR BEHALF.  " +
                                    "YOUR PARENT OR LEGAL GUARDIAN MUST ALSO SUPPLY HIS OR HER VALID E-MAIL ADDRESS."), mStringsManager.getTextForKey("Okay")).show();
                } else {
                    hideParentEmailField();
                }
            }
        });

        nameTextField.requestFocus();
    }

    /**
     * Used by the terms button and by verifyFields when the agreement box is unchecked. Only the
     * positive button changes state: it ticks the agreement box and then opens the terms page in a
     * browser. Cancel leaves the box as it was.
     */
    void showTermsOfUsePrompt() {
        AlertController alert = new AlertController().alert(CreateNewAccountActivity.this,
                mStringsManager.getTextForKey("Agree To Terms of Use"),
                mStringsManager.getTextForKey("Please view the terms of use on this webpage at 'https://counterpointapp.org/webapp/#tou'"),
                mStringsManager.getTextForKey("View Terms"),
                mStringsManager.getTextForKey("Cancel"));
        alert.addPositiveCallback(new OnButtonClickCallback() {
            @Override
            public void onClick() {
                agreeToTermsOfUseCheckBox.setChecked(true);
                openWebURL("https://app.example/webapp/#tou");
            }
        });

        alert.show();
    }

    /**
     * Requires the theme to supply an action bar, because the result of getSupportActionBar is
     * used without a null check.
     */
    @AfterViews void hideNavigationBar() {
        getSupportActionBar().hide();
    }

    /**
     * Checks fields in screen order and stops at the first failure, which gets an error and focus,
     * while each field that passed has its error cleared. With an empty name and a bad email, only
     * the name error appears. The spinner and terms failures show a dialog instead of a field
     * error.
     */
    private boolean verifyFields() {
        if(nameTextField.getText().toString() == null || nameTextField.getText().toString().isEmpty()) {
            nameTextField.setError(mStringsManager.getTextForKey("Please input your name"));
            nameTextField.requestFocus();
            return false;
        } else {
            nameTextField.setError(null);
            nameTextField.clearFocus();
        }

        if(emailTextField.getText().toString() == null || emailTextField.getText().toString().isEmpty()) {
            emailTextField.setError(mStringsManager.getTextForKey("Please input your email"));
            emailTextField.requestFocus();
            return false;
        } else if (!emailTextField.getText().toString().contains("@")) {
            emailTextField.setError(mStringsManager.getTextForKey("Your email must be a valid email address!"));
            emailTextField.requestFocus();
            return false;
        } else {
            emailTextField.setError(null);
            emailTextField.clearFocus();
        }

        if(passwordTextField.getText().toString() == null || passwordTextField.getText().toString().isEmpty()) {
            passwordTextField.setError(mStringsManager.getTextForKey("Please input your password"));
            passwordTextField.requestFocus();
            return false;
        } else {
            passwordTextField.setError(null);
            passwordTextField.clearFocus();
        }

        if(passwordConfirmationTextField.getText().toString() == null || passwordConfirmationTextField.getText().toString().isEmpty()) {
            passwordConfirmationTextField.setError(mStringsManager.getTextForKey("Please confirm your password"));
            passwordConfirmationTextField.requestFocus();
            return false;
        } else {
            passwordConfirmationTextField.setError(null);
            passwordConfirmationTextField.clearFocus();
        }

        // Runs once both fields are known to be non-empty. The comparison is exact, so "abc" and
        // "abc " do not match.
        if(!passwordConfirmationTextField.getText().toString().equals(passwordTextField.getText().toString())) {
            passwordConfirmationTextField.setError(mStringsManager.getTextForKey("Your passwords do not match!"));
            passwordConfirmationTextField.requestFocus();
            return false;
        } else {
            passwordConfirmationTextField.setError(null);
            passwordConfirmationTextField.clearFocus();
        }

        // Position 0 is the prompt row, so it fails here even though its label is not empty.
        // performClick then reopens the list for the user.
        if(typeOfPersonSpinner.getSelectedItem().toString() == null || typeOfPersonSpinner.getSelectedItem().toString().isEmpty() || typeOfPersonSpinner.getSelectedItemPosition() == 0) {
            AlertController alert = new AlertController();
            alert.alert(CreateNewAccountActivity.this, new Error(mStringsManager.getTextForKey("Please select a type of person from the list")));
            typeOfPersonSpinner.requestFocus();
            typeOfPersonSpinner.performClick();
            return false;
        } else {
            typeOfPersonSpinner.clearFocus();
        }

        if(cityTextField.getText().toString() == null || cityTextField.getText().toString().isEmpty()) {
            cityTextField.setError(mStringsManager.getTextForKey("Please choose a city or province or state!"));
            cityTextField.requestFocus();
            return false;
        } else {
            cityTextField.setError(null);
            cityTextField.clearFocus();
        }

        if(countryTextField.getText().toString() == null || countryTextField.getText().toString().isEmpty()) {
            countryTextField.setError(mStringsManager.getTextForKey("Please choose your country!"));
            countryTextField.requestFocus();
            return false;
        } else {
            countryTextField.setError(null);
            countryTextField.clearFocus();
        }

        // An unchecked box opens the terms dialog and fails this check. Accepting in that dialog
        // ticks the box, so the next submit can pass this step.
        if(!agreeToTermsOfUseCheckBox.isChecked()) {
            showTermsOfUsePrompt();
            agreeToTermsOfUseCheckBox.requestFocus();
            return false;
        } else {
            agreeToTermsOfUseCheckBox.setError(null);
            agreeToTermsOfUseCheckBox.clearFocus();
        }

        // The parent email is required only while the under-18 box is checked, and then only to be
        // non-empty. In every other case its error is cleared.
        if(under18CheckBox.isChecked()) {
            if(parentEmailTextField.getText().toString() == null || parentEmailTextField.getText().toString().isEmpty()) {
                parentEmailTextField.setError(mStringsManager.getTextForKey("Parent or Guardian email is required"));
                parentEmailTextField.requestFocus();
                return false;
            }
        }
        parentEmailTextField.setError(null);
        parentEmailTextField.clearFocus();

        return true;
    }

    /**
     * Verification runs again here, so a call that bypasses the click handler still cannot send a
     * request with missing fields.
     */
    private void createNewUser() {
        if(!verifyFields()) {
            AlertController alert = new AlertController();
            alert.showUnexpectedError(CreateNewAccountActivity.this);
            return;
        }

        request.name = nameTextField.getText().toString();
        request.email = emailTextField.getText().toString();
        request.password = passwordTextField.getText().toString();
        request.city = cityTextField.getText().toString();
        request.country = countryTextField.getText().toString();
        // Maps the selected row to its code: row 3 ("Planner") gives "P".
        request.type = enumeratedTypeEntriesSpinner().get(typeOfPersonSpinner.getSelectedItemPosition());
        request.under18 = under18CheckBox.isChecked();
        // parentEmail is written only for under-18 sign-ups; otherwise the request keeps whatever
        // value it held before.
        if(request.under18) {
            request.parentEmail = parentEmailTextField.getText().toString();
        }

        // Shown before the call, so the submit guard ignores further taps until one of the
        // callbacks hides it.
        showProgressBar();

        authenticationManager.register(request, new OnAuthenticationRegisterCallback<CurrentUser>() {
            @Override
            public void onUser(RegistrationRequest register, CurrentUser user) {
                hideProgressBar();
                // MainActivity is started without calling finish, so this screen stays on the back
                // stack beneath it.
                navigateToActivityClass(MainActivity.class);
            }

            @Override
            public void onError(RegistrationRequest register, AuthenticationError error) {
                hideProgressBar();

                if(error.getType() == AuthenticationErrorType.EmailAlreadyTaken) {
                    String errorMessage = mStringsManager.getTextForKey("Sorry but '%@' is already taken!");
                    errorMessage = errorMessage.replace("%@", register.email);
                    AlertController alert = new AlertController();
                    alert.alert(CreateNewAccountActivity.this, null, errorMessage).show();
                } else {
                    AlertController alert = new AlertController();
                    alert.alert(CreateNewAccountActivity.this, error).show();
                }
            }
        });
    }

    /**
     * Starts the given class and then finishes this activity, so this screen is removed from the
     * back stack.
     */
    private void navigateToActivityClassFinal(Class<?> activityClass) {
        navigateToActivityClass(activityClass);
        finish();
    }

    private void navigateToActivityClass(Class<?> activityClass) {
        Intent intent = new Intent(CreateNewAccountActivity.this, activityClass);
        startActivity(intent);
    }

    /**
     * Hands the address to whatever app handles ACTION_VIEW; startActivity throws
     * ActivityNotFoundException when no app does.
     */
    public void openWebURL(String URL) {
        Intent viewIntent =
                new Intent(Intent.ACTION_VIEW,
                        Uri.parse(URL));
        startActivity(viewIntent);
    }

    private void showProgressBar() {progressBar.setVisibility(View.VISIBLE);}

    private void hideProgressBar() {progressBar.setVisibility(View.GONE);}

    private void showParentEmailField() {parentEmailTextField.setVisibility(View.VISIBLE);}

    private void hideParentEmailField() {parentEmailTextField.setVisibility(View.GONE);}

    /**
     * Asks the authentication manager to log out before leaving. It neither waits for nor acts on
     * the result, and super.onBackPressed runs right after the request is made.
     */
    @Override
    public void onBackPressed() {
        authenticationManager.logout(new OnLogoutCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Error error) {

            }
        });

        super.onBackPressed();
    }
}
