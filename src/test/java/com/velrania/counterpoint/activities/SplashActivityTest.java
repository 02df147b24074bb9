package com.velrania.counterpoint.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.velrania.counterpoint.AppDriver;
import com.velrania.counterpoint.AppTest;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.fragments.MapsFragment;

import org.junit.Test;

public class SplashActivityTest extends AppTest {

    /** J1: with no signed-in user the text is loaded and cached, and the login screen shown. */
    @Test
    public void j1WithoutUserCachesTextAndShowsLogin() throws Exception {
        Activity screen = launch();

        assertEquals(LoginActivity_.class, screen.getClass());
        assertTrue(MyApp.getDaoSession().getLocalizedConfigurationDao().count() > 0);
        assertNotNull(AppDriver.findText(screen.getWindow().getDecorView(), "Try It As A Guest"));
    }

    /** J1: a cached user signs in again and reaches the Map tab. */
    @Test
    public void j1CachedUserSignsInAgainToTheMap() throws Exception {
        long id = signUp("Ann", "ann@example.org", "secret").getUserId();

        Activity screen = launch();

        assertEquals(MainActivity.class, screen.getClass());
        assertEquals(id, (long) MyApp.getAuthenticationManager().getCurrentUser().getUser().getId());
        BottomNavigationViewEx tabs = screen.findViewById(R.id.navigation);
        assertEquals(R.id.navigation_map, tabs.getSelectedItemId());
        shown((MainActivity) screen, MapsFragment.class);
    }
}
