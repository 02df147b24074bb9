package com.velrania.counterpoint.fragments;

import static com.velrania.counterpoint.AppDriver.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velrania.counterpoint.AppDriver;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.activities.MainActivity;
import com.velrania.counterpoint.backend.BackendData;

import org.junit.Test;

public class CreateTeamFragmentTest extends TeamsTest {

    private long ann;
    private MainActivity main;
    private View form;

    /** Signs Ann up, opens "Create a Team" from the Teams tab and fills the form. */
    private void fill(String name, int type) throws Exception {
        ann = signUp("Ann", "ann@example.org", "secret").getUserId();
        main = (MainActivity) launch();
        AppDriver.click(teamsTab(main, JoinTeamFragment.class).getView(), "Create a Team");
        form = shown(main, CreateTeamFragment.class).getView();
        type(form, R.id.nameTextView, name);
        ((Spinner) form.findViewById(R.id.teamTypeSpinner)).setSelection(type);
        type(form, R.id.locationTextView, "Ottawa");
        type(form, R.id.passwordTextView, "pw1");
        AppDriver.idle(100);
        AppDriver.click(form, "Create Team");
    }

    /** F5: the team is created with its type, location and password, I join it, and the Teams tab keeps it. */
    @Test
    public void f5CreatesATeamAndJoinsIt() throws Exception {
        fill("Night Riders", 6);

        View details = shown(main, TeamDetailsFragment.class).getView();
        assertNotNull(findText(details, "Night Riders"));
        BackendData.Team team = backend.data.teams.values().iterator().next();
        assertEquals("B", team.teamType);
        assertEquals("Ottawa", team.location);
        assertEquals("pw1", team.password);
        assertEquals(Long.valueOf(team.id), backend.data.users.get(ann).teamId);
        main.findViewById(R.id.navigation_map).performClick();
        assertNotNull(findText(teamsTab(main, TeamDetailsFragment.class).getView(), "Night Riders"));
    }

    /** F5: an empty name, then no type chosen, are refused before anything is sent. */
    @Test
    public void f5RefusesAnEmptyNameAndNoType() throws Exception {
        fill("", 6);
        assertEquals("Please enter a name for your team.", ((TextView) form.findViewById(R.id.nameTextView)).getError().toString());

        type(form, R.id.nameTextView, "Night Riders");
        Spinner types = form.findViewById(R.id.teamTypeSpinner);
        types.setSelection(0);
        AppDriver.idle(100);
        AppDriver.click(form, "Create Team");

        assertEquals("Please choose a type for your team.", ((TextView) types.getSelectedView()).getError().toString());
        assertTrue(backend.data.teams.isEmpty());
    }

    /** F5: the Map tab tapped before the team is made: the team is still made and joined, the map stays, the Teams tab shows the team. */
    @Test
    public void f5LeftBeforeTheTeamIsMade() throws Exception {
        fill("Night Riders", 6);
        main.findViewById(R.id.navigation_map).performClick();

        AppDriver.waitFor("the user refreshed", () -> MyApp.getAuthenticationManager().getCurrentUser().getUser().getTeam() != null);
        AppDriver.idle(100);
        assertNotNull(backend.data.users.get(ann).teamId);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            assertFalse("team details over the map", fragment instanceof TeamDetailsFragment);
        }
        assertNotNull(findText(teamsTab(main, TeamDetailsFragment.class).getView(), "Night Riders"));
    }
}
