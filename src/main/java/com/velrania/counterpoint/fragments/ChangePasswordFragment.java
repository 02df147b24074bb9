/*
 * Lets the signed-in user change their password using old, new and repeated new password fields.
 * Submit first runs isFormValid, which shows an alert and stops on any empty field or a mismatch.
 * It then hands the current user and both passwords to the AuthenticationManager. A success alert
 * stays for 2500 ms before the screen pops, while a failure alert leaves the form open; Cancel
 * pops straight away.
 */
package com.velrania.counterpoint.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.authentication.AuthenticationManager;
import com.velrania.counterpoint.managers.AlertController;
import com.velrania.counterpoint.managers.StringsManager;
import com.velrania.counterpoint.managers.api.interfaces.OnSuccessCallback;
import com.velrania.counterpoint.navigation.NavigationFragment;
import com.velrania.counterpoint.utils.FontManager;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_change_password_fragment)
public class ChangePasswordFragment extends NavigationFragment {

    @ViewById
    AppCompatTextView headerTextView;
    @ViewById
    AutoCompleteTextView oldPasswordTextField;
    @ViewById
    AutoCompleteTextView newPasswordTextField;
    @ViewById
    AutoCompleteTextView confirmNewPasswordTextField;
    @ViewById
    FancyButton submitButton;
    @ViewById
    FancyButton cancelButton;

    /**
     * Taken from the app-wide MyApp accessors when the fragment is constructed, before any view
     * exists.
     */
    FontManager fontManager = MyApp.getFontManager();
    StringsManager stringsManager = MyApp.getStringsManager();
    AuthenticationManager authenticationManager = MyApp.getAuthenticationManager();

    public ChangePasswordFragment() {
    }

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment_();
    }

    @AfterViews
    public void setupView() {
        headerTextView.setText(stringsManager.getTextForKey("Change Password"));
        headerTextView.setTypeface(fontManager.getHeaderFont().getTypeface());

        oldPasswordTextField.setHint(stringsManager.getTextForKey("Old Password"));
        oldPasswordTextField.setTypeface(fontManager.getTextFont().getTypeface());

        newPasswordTextField.setHint(stringsManager.getTextForKey("New Password"));
        newPasswordTextField.setTypeface(fontManager.getTextFont().getTypeface());

        confirmNewPasswordTextField.setHint(stringsManager.getTextForKey("New Password Again"));
        confirmNewPasswordTextField.setTypeface(fontManager.getTextFont().getTypeface());

        submitButton.setText(stringsManager.getTextForKey("Submit"));
        submitButton.setRadius(10);
        submitButton.setCustomTextFont(fontManager.getButtonFont().getFontFamilyResourceName());
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                handleSubmitButton();
            }
        });

        cancelButton.setText(stringsManager.getTextForKey("Cancel"));
        cancelButton.setRadius(10);
        cancelButton.setCustomTextFont(fontManager.getButtonFont().getFontFamilyResourceName());
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                handleCancelButton();
            }
        });
    }

    /**
     * Checks for empty fields before comparing, so a blank confirm field gets the empty-field
     * alert rather than the mismatch one; new "abc" with repeat "abd" fails only the second test.
     * Each failure shows its own alert, so callers only need the boolean.
     */
    public Boolean isFormValid(){
        String oldPassword = oldPasswordTextField.getText().toString();
        String newPassword = newPasswordTextField.getText().toString();
        String newPasswordAgain = confirmNewPasswordTextField.getText().toString();

        if(TextUtils.isEmpty(oldPassword) ||  TextUtils.isEmpty(newPassword) ||  TextUtils.isEmpty(newPasswordAgain)) {
            new AlertController().alert(
                    getContext(), stringsManager.getTextForKey("CounterPoint"), stringsManager.getTextForKey("Ooops, the password you entered was not correct. Please try again.")).showAndDismiss();
            return false;
        }
        else if(!newPassword.equals(newPasswordAgain)) {
            new AlertController().alert(
                    getContext(), stringsManager.getTextForKey("CounterPoint"), stringsManager.getTextForKey("Your passwords do not match!")).showAndDismiss();
            return false;
        }

        return true;
    }

    public void handleSubmitButton(){
        if(!isFormValid()) return;

        // Read again after validation, since isFormValid only returns a flag; the confirm field is
        // not sent because it served only for the check.
        String oldPassword = oldPasswordTextField.getText().toString();
        String newPassword = newPasswordTextField.getText().toString();

        // The request goes out with the user from getCurrentUser, and the screen stays until one
        // of the two callbacks fires.
        authenticationManager.changeUserPassword(authenticationManager.getCurrentUser(), oldPassword, newPassword, new OnSuccessCallback() {

            @Override
            public void onSuccess() {
                // The pop happens only after the success alert has been shown for 2500 ms, through
                // the dismiss callback.
                new AlertController().alert(
                        getContext(), stringsManager.getTextForKey("CounterPoint"), stringsManager.getTextForKey("Password successfully changed!")).showAndDismiss(2500, new OnSuccessCallback() {

                    @Override
                    public void onSuccess() {
                        getNavController().pop();
                    }

                    @Override
                    public void onError(Error error) {

                    }
                });
            }

            // Every failure gets the same old-password alert whatever the Error is, and nothing
            // clears the fields, so the user can correct them and resubmit.
            @Override
            public void onError(Error error) {
                new AlertController().alert(
                        getContext(), stringsManager.getTextForKey("CounterPoint"), stringsManager.getTextForKey("Oooops, your old password is not correct, please try again")).showAndDismiss();
            }
        });
    }

    /**
     * Leaves without validating or sending anything.
     */
    public void handleCancelButton() {
        getNavController().pop();
    }
}
