package com.velrania.counterpoint.activities;

import static com.velrania.counterpoint.AppDriver.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.velrania.counterpoint.AppDriver;
import com.velrania.counterpoint.fragments.CounterpointDetailsFragment;
import com.velrania.counterpoint.fragments.TeamDetailsFragment;
import com.velrania.counterpoint.fragments.TeamsTest;

import org.junit.Test;

public class TeamLinkTest extends TeamsTest {

    /** Opens the link on the launcher, answers "Join" to "Join team?" and returns the next screen. */
    private static MainActivity joinFrom(String link) throws Exception {
        Activity splash = AppDriver.start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        AppDriver.idle(2000);
        alerted("Join team?");
        AppDriver.click(AppDriver.dialog(), "Join");
        return (MainActivity) AppDriver.follow(splash);
    }

    /** F6: a team link asks to join that (open) team, joins it, and the Teams tab then shows it. */
    @Test
    public void f6TeamLinkJoinsThatTeam() throws Exception {
        long ann = signUp("Ann", "ann@example.org", "secret").getUserId();
        long team = team("Bike Club", "");

        MainActivity main = joinFrom("https://app.example/team/" + team);

        assertEquals(Long.valueOf(team), backend.data.users.get(ann).teamId);
        assertNotNull(findText(teamsTab(main, TeamDetailsFragment.class).getView(), "Bike Club"));
    }

    /** F6: a link to a team the server doesn't have shows the error and still opens the app. */
    @Test
    public void f6FailedJoinStillOpensTheApp() throws Exception {
        long ann = signUp("Ann", "ann@example.org", "secret").getUserId();

        joinFrom("https://app.example/team/404");

        assertNull(backend.data.users.get(ann).teamId);
    }

    /** F6: a counterpoint link with a team joins that team, then opens the counterpoint. */
    @Test
    public void f6CounterpointLinkWithTeamJoinsThenOpensIt() throws Exception {
        long ann = signUp("Ann", "ann@example.org", "secret").getUserId();
        long team = team("Bike Club", "");
        long counterpoint = post("/counterpoints", "lat", "45.42", "lng", "-75.69", "name", "Elgin and Sparks").getLong("id");

        MainActivity main = joinFrom("https://app.example/counterpoint/" + counterpoint + "?team=" + team);

        assertEquals(Long.valueOf(team), backend.data.users.get(ann).teamId);
        CounterpointDetailsFragment details = shown(main, CounterpointDetailsFragment.class);
        AppDriver.waitFor("its name", () -> findText(details.getView(), "Elgin and Sparks") != null);
    }
}
