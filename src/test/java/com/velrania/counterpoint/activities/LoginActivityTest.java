/*
 * Exercises the login screen's paths into the app: email and password, guest, Facebook, and the
 * reset and tutorial links. Tests start from launch() and use serverUser() to put Ann, with
 * password "secret", on the backend. They then check three places: the activity started next, the
 * current user stored through the DAO session, and the backend's own user fields. type() fills
 * both fields and returns the same screen, so one activity can be reused across several attempts.
 */
package com.velrania.counterpoint.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.velrania.counterpoint.AppDriver;
import com.velrania.counterpoint.AppTest;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.authentication.CurrentUser;
import com.velrania.counterpoint.backend.BackendData;

import org.junit.Test;

public class LoginActivityTest extends AppTest {

    private static Activity type(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.emailTextField)).setText(email);
        ((EditText) login.findViewById(R.id.passwordTextField)).setText(password);
        // Returning the screen lets a test chain type() with findViewById and a click.
        return login;
    }

    private static CurrentUser stored() {
        // unique() gives null when no user is stored, which the refusal tests rely on.
        return MyApp.getDaoSession().getCurrentUserDao().queryBuilder().unique();
    }

    /** J2: the typed credentials are checked by the server; the user is stored and the Map tab shown. */
    @Test
    public void j2LogsInWithEmailAndPassword() throws Exception {
        long id = serverUser();
        Activity login = type(launch(), "ann@example.org", "secret");

        login.findViewById(R.id.loginButton).performClick();

        assertEquals(MainActivity.class, AppDriver.follow(login).getClass());
        assertEquals(id, (long) stored().getUserId());
        assertEquals("secret", stored().getPassword());
        // The in-memory current user carries the server's name for the account, not only the
        // stored id and password.
        assertEquals("Ann", MyApp.getAuthenticationManager().getCurrentUser().getUser().getName());
    }

    /** J2 checks: empty email, then empty password; a wrong password is refused with no user cached. */
    @Test
    public void j2RefusesEmptyFieldsAndAWrongPassword() throws Exception {
        serverUser();
        Activity login = type(launch(), "", "secret");
        EditText email = login.findViewById(R.id.emailTextField);
        EditText password = login.findViewById(R.id.passwordTextField);

        // The email is checked first: the password is filled here, yet only the email field gets
        // an error.
        login.findViewById(R.id.loginButton).performClick();
        assertEquals("Please input your email address", String.valueOf(email.getError()));

        type(login, "ann@example.org", "").findViewById(R.id.loginButton).performClick();
        assertEquals("Please input your password", String.valueOf(password.getError()));

        // Both fields are filled, so this attempt reaches the server, whose refusal comes back
        // later as a dialog.
        type(login, "ann@example.org", "wrong").findViewById(R.id.loginButton).performClick();
        AppDriver.waitFor("the login error", () -> AppDriver.dialog() != null);
        assertNotNull(AppDriver.findText(AppDriver.dialog(), "Login Error"));
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused login must not leave a current user behind.
        assertNull(stored());
    }

    /** J2: with the guest still stored from an earlier visit, a wrong password is refused, not taken as the guest. */
    @Test
    public void j2RefusesAWrongPasswordWhileTheGuestIsStored() throws Exception {
        serverUser();
        Activity login = launch();
        AppDriver.click(login.getWindow().getDecorView(), "Try It As A Guest");
        // Following the guest sign-in stores the guest as the current user before the second
        // launch.
        AppDriver.follow(login);

        // With only the guest stored, launch() must land on the login screen again, or type()
        // would find no text fields.
        login = type(launch(), "ann@example.org", "wrong");
        login.findViewById(R.id.loginButton).performClick();

        // The wrong password must fail even though a stored user, the guest, exists.
        alerted("Login Error");
    }

    /** J3: a guest reaches MainActivity with the guest menu, as user 1. */
    @Test
    public void j3TriesTheAppAsAGuest() throws Exception {
        Activity login = launch();

        AppDriver.click(login.getWindow().getDecorView(), "Try It As A Guest");

        Activity main = AppDriver.follow(login);
        BottomNavigationViewEx tabs = main.findViewById(R.id.navigation);
        // The guest menu has two tabs, one of them Settings.
        assertEquals(2, tabs.getMenu().size());
        assertNotNull(tabs.getMenu().findItem(R.id.navigation_settings));
        assertEquals(1L, (long) stored().getUserId());
        assertEquals(true, MyApp.getAuthenticationManager().isAuthenticatedAsGuest());
    }

    /** J4: a Facebook account linked on the server signs in at /login/facebook/ and reaches the Map tab. */
    @Test
    public void j4LinkedFacebookUserReachesMain() throws Exception {
        long id = serverUser();
        // Links the Facebook id fb-7 to Ann on the server, so the sign-in below finds her.
        send("PUT", "/users/" + id + "/", "application/x-www-form-urlencoded", "facebook_id=fb-7");
        // The next Facebook sign-in returns this token for fb-7.
        LoginManager.pendingAccount = new AccessToken("token-2", "fb-7", null);
        Activity login = launch();

        login.findViewById(R.id.facebookButton).performClick();

        assertEquals(MainActivity.class, AppDriver.follow(login).getClass());
        // The login screen finishes itself after opening the main screen.
        assertEquals(true, login.isFinishing());
        assertEquals(id, (long) stored().getUserId());
        // The server records the access token from the sign-in.
        assertEquals("token-2", backend.data.users.get(id).fields.get("facebook_access_token"));
    }

    /** J4: an unknown Facebook account gets the link-or-create dialog; "Link Accounts" links it to the typed user. */
    @Test
    public void j4LinksAnUnknownFacebookAccountToTheTypedUser() throws Exception {
        long id = serverUser();
        LoginManager.pendingAccount = new AccessToken("token-3", "fb-9", null);
        // The typed credentials name the user that Link Accounts attaches fb-9 to.
        Activity login = type(launch(), "ann@example.org", "secret");

        login.findViewById(R.id.facebookButton).performClick();
        // fb-9 is unknown to the server, so instead of opening the app the login screen asks
        // whether to link or create.
        AppDriver.waitFor("the link-or-create dialog", () -> AppDriver.dialog() != null);
        AppDriver.click(AppDriver.dialog(), "Link Accounts");

        assertEquals(MainActivity.class, AppDriver.follow(login).getClass());
        BackendData.User user = backend.data.users.get(id);
        assertEquals("fb-9", user.fields.get("facebook_id"));
        assertEquals("token-3", user.fields.get("facebook_access_token"));
        assertEquals("fb-9", MyApp.getAuthenticationManager().getCurrentUser().getUser().getFacebookId());
    }

    /** J4: a cancelled Facebook sign-in leaves nothing listening for the next one, nor for a sign-out after it. */
    @Test
    public void j4CancelledSignInLeavesNothingListening() throws Exception {
        long id = serverUser();
        send("PUT", "/users/" + id + "/", "application/x-www-form-urlencoded", "facebook_id=fb-7");
        Activity login = launch();
        login.findViewById(R.id.facebookButton).performClick();
        // No pending account was set, so this first sign-in ends as a cancel, and idle(0) runs the
        // queued work so the cancel completes before the next attempt.
        AppDriver.idle(0);

        LoginManager.pendingAccount = new AccessToken("token-2", "fb-7", null);
        login.findViewById(R.id.facebookButton).performClick();
        assertEquals(MainActivity.class, AppDriver.follow(login).getClass());

        // Signing out after the second sign-in must leave no current Facebook token.
        MyApp.getAuthenticationManager().logoutFacebook();
        assertNull(AccessToken.getCurrentAccessToken());
    }

    /** J6 and J7: the reset page gets the typed email; "See How It Works" opens the web app. */
    @Test
    public void j6j7OpenTheResetAndTutorialPages() throws Exception {
        // The password stays empty because neither link needs it.
        Activity login = type(launch(), "ann+1@example.org", "");
        android.view.View screen = login.getWindow().getDecorView();

        AppDriver.click(screen, "FORGOT YOUR PASSWORD?");
        Intent reset = shadowOf(login).getNextStartedActivity();
        AppDriver.click(screen, "See How It Works");
        Intent tutorial = shadowOf(login).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, reset.getAction());
        assertEquals("https://app.example/webapp/reset-password?email=ann%2B1%40example.org", reset.getDataString());
        assertEquals(Intent.ACTION_VIEW, tutorial.getAction());
        assertEquals("https://app.example", tutorial.getDataString());
    }
}
