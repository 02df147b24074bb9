/*
 * Signs in, opens Settings and taps Logout. It then checks that the app leaves the main screen for
 * login and that both the stored current-user table and the authentication manager are emptied.
 * Because of that, a fresh launch stops at login.
 */
package com.velrania.counterpoint.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.velrania.counterpoint.AppDriver;
import com.velrania.counterpoint.AppTest;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.fragments.SettingsFragment;

import org.junit.Test;

public class LogoutTest extends AppTest {

    /** G5: Settings' Logout clears the current user and goes back to the login screen. */
    @Test
    public void g5LogsOutFromSettings() throws Exception {
        MainActivity main = signedIn();
        View screen = main.getWindow().getDecorView();
        AppDriver.click(screen, "Settings");
        shown(main, SettingsFragment.class);

        AppDriver.click(screen, "Logout");

        Activity login = AppDriver.follow(main);
        assertEquals(LoginActivity_.class, login.getClass());
        assertTrue(main.isFinishing());
        assertEquals(0, MyApp.getDaoSession().getCurrentUserDao().count());
        assertNull(MyApp.getAuthenticationManager().getCurrentUser());
        // With no stored user, a new launch stops at the login screen.
        assertEquals(LoginActivity_.class, launch().getClass());
    }
}
