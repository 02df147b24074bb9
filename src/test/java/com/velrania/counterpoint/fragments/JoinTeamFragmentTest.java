package com.velrania.counterpoint.fragments;

import static com.velrania.counterpoint.AppDriver.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import com.velrania.counterpoint.AppDriver;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.activities.MainActivity;

import org.junit.Test;

public class JoinTeamFragmentTest extends TeamsTest {

    private long ann;
    private MainActivity main;
    private View screen;

    /** Signs Ann up without a team, makes three teams and finds "walk" on the Teams tab. */
    private long searchWalk() throws Exception {
        ann = signUp("Ann", "ann@example.org", "secret").getUserId();
        team("Bike Club", "");
        long walkers = team("Walkers", "pw1");
        post("/teams", "banned", "true", "teamType", "R", "name", "Walk Spam");
        main = (MainActivity) launch();
        screen = teamsTab(main, JoinTeamFragment.class).getView();
        AppDriver.waitFor("teams", () -> findText(screen, "Bike Club") != null);
        ((SearchView) screen.findViewById(R.id.searchView)).setQuery("WALK", false);
        AppDriver.idle(100);
        assertEquals(1, ((ListView) screen.findViewById(R.id.teamsListView)).getCount());
        AppDriver.click(screen, "Join");
        return walkers;
    }

    private void enterPassword(String password) {
        View dialog = AppDriver.dialog();
        ((EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(password);
        AppDriver.click(dialog, "Okay");
    }

    /** F4: a team found by part of its name, banned teams left out, joined with its password. */
    @Test
    public void f4FindsATeamByNameAndJoinsWithItsPassword() throws Exception {
        long walkers = searchWalk();
        assertNotNull(findText(AppDriver.dialog(), "Please input our team's password..."));

        enterPassword("pw1");

        View details = shown(main, TeamDetailsFragment.class).getView();
        assertNotNull(findText(details, "Walkers"));
        assertEquals(Long.valueOf(walkers), backend.data.users.get(ann).teamId);
    }

    /** F4: a wrong password is refused and the user stays without a team. */
    @Test
    public void f4RefusesAWrongPassword() throws Exception {
        searchWalk();

        enterPassword("pw2");

        AppDriver.waitFor("refusal", () -> findText(AppDriver.dialog(), "Password invalid, try again") != null);
        assertNull(backend.data.users.get(ann).teamId);
    }
}
