package com.velrania.counterpoint.fragments;

import static com.velrania.counterpoint.AppDriver.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import com.velrania.counterpoint.AppDriver;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.activities.MainActivity;
import com.velrania.counterpoint.managers.api.interfaces.OnSuccessCallback;
import com.velrania.counterpoint.models.Team;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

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

    /** F4: the app paused while the teams load (another app comes in front), then back: the teams show. */
    @Test
    public void f4TeamsShowAfterAPauseWhileTheyLoad() throws Exception {
        signUp("Ann", "ann@example.org", "secret");
        team("Bike Club", "");
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        app.get().findViewById(R.id.navigation_team).performClick();
        app.pause().resume();

        View teams = shown(app.get(), JoinTeamFragment.class).getView();
        AppDriver.waitFor("the teams", () -> findText(teams, "Bike Club") != null);
        assertEquals(View.GONE, teams.findViewById(R.id.progressBar).getVisibility());
    }

    /** F4: the team list never carries a team's password, and a join without it is refused. */
    @Test
    public void f4KeepsTheTeamPasswordOnTheServer() throws Exception {
        long walkers = searchWalk();
        for (Team team : shown(main, JoinTeamFragment.class).teams) {
            assertNotEquals("pw1", team.getPassword());
        }

        // a join as a team link sends it: the team and the user alone
        Object[] answer = new Object[1];
        MyApp.getCounterpointsManager().joinTeam(String.valueOf(walkers), String.valueOf(ann), new OnSuccessCallback() {
            @Override
            public void onSuccess() {
                answer[0] = "joined";
            }

            @Override
            public void onError(Error error) {
                answer[0] = error;
            }
        });
        AppDriver.waitFor("the answer", () -> answer[0] != null);
        assertNull(backend.data.users.get(ann).teamId);
    }
}
