/*
 * Drives the Settings tab of a signed-in main screen through a Facebook link and then an unlink,
 * checking the server's user record and the SDK's current token. The server record's field map is
 * read once, before any tap, and the same map object is asserted on after each step.
 */
package com.velrania.counterpoint.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.velrania.counterpoint.AppDriver;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.activities.MainActivity;

import java.util.Map;

import org.junit.Test;

public class SettingsFragmentTest extends TabTest {

    /** G4: Settings links the Facebook account the sign-in gives, and unlinks it; the server keeps the link. */
    @Test
    public void g4LinksAndUnlinksFacebook() throws Exception {
        MainActivity main = signedIn();
        Map<String, String> stored = backend.data.users.get(MyApp.getAuthenticationManager().getCurrentUser().getUserId()).fields;
        select(main, R.id.navigation_settings);
        View settings = shown(main, SettingsFragment.class).getView();
        // The account is set before the tap so the login the button starts finds it waiting; its
        // token and id are the values the server record must then hold.
        LoginManager.pendingAccount = new AccessToken("fb-token", "fb-42", null);

        AppDriver.click(settings, "Link Account with Facebook");
        // The caption switch marks the finished round trip, so the stored fields are read only
        // after it.
        AppDriver.waitFor("the unlink button", () -> AppDriver.findText(settings, "Unlink Facebook") != null);
        assertEquals("fb-42", stored.get("facebook_id"));
        assertEquals("fb-token", stored.get("facebook_access_token"));

        AppDriver.click(settings, "Unlink Facebook");
        AppDriver.waitFor("the link button", () -> AppDriver.findText(settings, "Link Account with Facebook") != null);
        assertNull(stored.get("facebook_id"));
        assertNull(AccessToken.getCurrentAccessToken());
    }
}
