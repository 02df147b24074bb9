/*
 * Checks the change-password screen, reached from Settings while Ann is signed in.
 * openChangePassword() must run first. changePassword() then fills the three fields on the shown
 * fragment and taps Submit, and the result appears as an alert. Success is proved by logging in on
 * the server with the new password, and refusal by the old password still working.
 */
package com.velrania.counterpoint.fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.velrania.counterpoint.AppDriver;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.activities.MainActivity;

import org.junit.Test;

public class ChangePasswordFragmentTest extends TabTest {

    private static View changePassword(MainActivity main, String oldPassword, String newPassword, String again) {
        View form = shown(main, ChangePasswordFragment.class).getView();
        type(form, R.id.oldPasswordTextField, oldPassword);
        type(form, R.id.newPasswordTextField, newPassword);
        type(form, R.id.confirmNewPasswordTextField, again);
        // Submit is found by its text within the fragment's view.
        AppDriver.click(form, "Submit");
        return form;
    }

    private static MainActivity openChangePassword() throws Exception {
        MainActivity main = signedIn();
        select(main, R.id.navigation_settings);
        AppDriver.click(shown(main, SettingsFragment.class).getView(), "Change Password");
        return main;
    }

    /** G3: the old password is checked on the server, the new one stored there, and the screen closes. */
    @Test
    public void g3ChangesThePasswordOnTheServer() throws Exception {
        MainActivity main = openChangePassword();
        changePassword(main, "secret", "better", "better");

        alerted("Password successfully changed!");
        assertEquals("ann@example.org", post("/login", "email", "ann@example.org", "password", "better").getString("email"));
        // After the success alert, the screen closes on its own within 2.5 seconds and Settings is
        // shown again.
        AppDriver.idle(2500);
        shown(main, SettingsFragment.class);
    }

    /** G3: an empty field, new passwords that differ and a wrong old password each stop with their message. */
    @Test
    public void g3RefusesAnEmptyFieldDifferentNewPasswordsAndAWrongOldPassword() throws Exception {
        MainActivity main = openChangePassword();
        // An empty new password is answered with the not-correct message expected here, not a
        // separate empty-field message.
        changePassword(main, "secret", "", "better");
        alerted("Ooops, the password you entered was not correct. Please try again.");
        AppDriver.idle(2000);
        changePassword(main, "secret", "better", "butter");
        alerted("Your passwords do not match!");
        AppDriver.idle(2000);
        changePassword(main, "wrong", "better", "better");
        alerted("Oooops, your old password is not correct, please try again");

        // After three refusals the original password still logs in on the server.
        assertEquals("ann@example.org", post("/login", "email", "ann@example.org", "password", "secret").getString("email"));
        // The form stays open after a refusal.
        shown(main, ChangePasswordFragment.class);
    }
}
