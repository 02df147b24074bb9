/*
 * Drives the sign-up form through Robolectric, from the login screen's Create Account button, and
 * checks both the server's user table and the locally stored current user. open() must come before
 * fill(). fill() sets every field, so each test changes only the values it cares about.
 * submitFor() clicks Submit and reads back one field's error. The backend starts with one user, so
 * a new account gets id 2 and a refused attempt leaves the count at 1, while serverUser() adds a
 * second user that already holds the email used here.
 */
package com.velrania.counterpoint.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.velrania.counterpoint.AppDriver;
import com.velrania.counterpoint.AppTest;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.authentication.CurrentUser;
import com.velrania.counterpoint.backend.BackendData;

import org.junit.Test;

public class CreateNewAccountActivityTest extends AppTest {

    /** The form, opened from the login screen's "Create Account" button. */
    private static Activity open() throws Exception {
        Activity login = launch();
        AppDriver.click(login.getWindow().getDecorView(), "Create Account");
        // The form is the activity the login screen starts on that click, and follow hands it
        // back.
        return AppDriver.follow(login);
    }

    /** Types the form as a person would: the type picked, city and country given, the terms box ticked. */
    private static Activity fill(Activity form, String name, String email, String password, String retyped) {
        ((EditText) form.findViewById(R.id.nameTextField)).setText(name);
        ((EditText) form.findViewById(R.id.emailTextField)).setText(email);
        ((EditText) form.findViewById(R.id.passwordTextField)).setText(password);
        ((EditText) form.findViewById(R.id.passwordConfirmationTextField)).setText(retyped);
        ((EditText) form.findViewById(R.id.cityTextField)).setText("Ottawa");
        ((EditText) form.findViewById(R.id.countryTextField)).setText("Canada");
        ((Spinner) form.findViewById(R.id.typeOfPersonSpinner)).setSelection(2);
        ((CheckBox) form.findViewById(R.id.agreeToTermsOfUseCheckBox)).setChecked(true);
        return form;
    }

    private static String submitFor(Activity form, int field) {
        form.findViewById(R.id.submitButton).performClick();
        // String.valueOf turns a missing error into the text "null", so a field that passed shows
        // up as a failed comparison instead of a NullPointerException.
        return String.valueOf(((EditText) form.findViewById(field)).getError());
    }

    /** J8: the account is stored on the server with the typed fields and signed in. */
    @Test
    public void j8CreatesAnAccountAndSignsIn() throws Exception {
        Activity form = fill(open(), "Ann", "ann@example.org", "secret", "secret");

        form.findViewById(R.id.submitButton).performClick();

        assertEquals(MainActivity.class, AppDriver.follow(form).getClass());
        // The id is 2 because the backend already holds user 1 before the sign-up.
        BackendData.User user = backend.data.users.get(2L);
        assertEquals("ann@example.org", user.fields.get("email"));
        assertEquals("Ann", user.fields.get("name"));
        assertEquals("E", user.fields.get("type"));
        assertEquals("0", user.fields.get("under18"));
        assertEquals("Ottawa", user.fields.get("city"));
        // unique() reads the single stored row, so this also checks that sign-up left exactly one
        // current user.
        CurrentUser current = MyApp.getDaoSession().getCurrentUserDao().queryBuilder().unique();
        assertEquals(2L, (long) current.getUserId());
        assertEquals("secret", current.getPassword());
    }

    /** J8 checks: empty name, an email without "@", passwords that differ, under 18 without a parent email. */
    @Test
    public void j8RefusesIncompleteInput() throws Exception {
        // One form serves every case: each fill() overwrites all fields, so only the value under
        // test is bad.
        Activity form = open();

        assertEquals("Please input your name", submitFor(fill(form, "", "ann@example.org", "secret", "secret"), R.id.nameTextField));
        assertEquals("Your email must be a valid email address!", submitFor(fill(form, "Ann", "ann.example.org", "secret", "secret"), R.id.emailTextField));
        assertEquals("Your passwords do not match!", submitFor(fill(form, "Ann", "ann@example.org", "secret", "Secret"), R.id.passwordConfirmationTextField));
        // Ticking under-18 raises a dialog that must be dismissed before the next submit, and the
        // parent email field stays empty.
        fill(form, "Ann", "ann@example.org", "secret", "secret").findViewById(R.id.under18CheckBox).performClick();
        AppDriver.click(AppDriver.dialog(), "Okay");
        assertEquals("Parent or Guardian email is required", submitFor(form, R.id.parentEmailTextField));

        // Gives any request a refused submit might have sent one second to land, before checking
        // that no screen opened and the server still has only its first user.
        AppDriver.idle(1000);
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals(1, backend.data.users.size());
    }

    /** J8: an email the server already holds is refused with its message. */
    @Test
    public void j8RefusesAnEmailAlreadyTaken() throws Exception {
        serverUser();
        Activity form = fill(open(), "Ann B", "ann@example.org", "secret", "secret");

        form.findViewById(R.id.submitButton).performClick();

        // The server's refusal arrives later as an alert dialog, so the test waits for it instead
        // of checking right after the click.
        AppDriver.waitFor("the error alert", () -> AppDriver.dialog() != null);
        assertNotNull(AppDriver.findText(AppDriver.dialog(), "Sorry but 'ann@example.org' is already taken!"));
        // There are two users, the starting one and the one serverUser() added, so the refused
        // sign-up added none.
        assertEquals(2, backend.data.users.size());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    /** J9: "View Terms" ticks the terms box and opens the terms page. */
    @Test
    public void j9TermsPromptTicksTheBoxAndOpensTheTerms() throws Exception {
        Activity form = open();

        // Tapping the terms label shows a prompt, and its View Terms button both ticks the box and
        // opens the terms page.
        AppDriver.click(form.getWindow().getDecorView(), "I AGREE TO THE TERMS OF USE");
        AppDriver.click(AppDriver.dialog(), "View Terms");

        assertTrue(((CheckBox) form.findViewById(R.id.agreeToTermsOfUseCheckBox)).isChecked());
        Intent terms = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("https://app.example/webapp/#tou", terms.getDataString());
    }
}
