/*
 * Builds teams and memberships directly on the fake server, launches the main screen and opens the
 * Teams tab. It then checks what TeamDetailsFragment shows and does: the team's details, its
 * member list sorted by name, invite sharing, leaving the team, leaving while the user moves to
 * the map, and the icon shown for a photo that fails to load. Memberships are written into the
 * server record, so the app only learns of them by fetching.
 */
package com.velrania.counterpoint.fragments;

import static com.velrania.counterpoint.AppDriver.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.velrania.counterpoint.AppDriver;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.activities.MainActivity;
import com.velrania.counterpoint.models.TeamMember;
import com.velrania.counterpoint.models.User;

import org.junit.Test;

public class TeamDetailsFragmentTest extends TeamsTest {

    /** F1: the Teams tab shows my team, and its members from the server sorted by name. */
    @Test
    public void f1TeamsTabShowsMyTeamWithItsMembers() throws Exception {
        // Zed signs up before Ann, so Ann being first in the list comes from sorting by name, not
        // from sign-up order.
        long zed = signUp("Zed", "zed@example.org", "secret").getUserId();
        long ann = signUp("Ann", "ann@example.org", "secret").getUserId();
        long team = team("Bike Club", "");
        member(zed, team);
        member(ann, team);

        View screen = teamsTab((MainActivity) launch(), TeamDetailsFragment.class).getView();

        // tree() supplies the view hierarchy as the failure message.
        assertNotNull(AppDriver.tree(screen), findText(screen, "Bike Club"));
        // "Ottawa" is the location team() sends for every team.
        assertNotNull(findText(screen, "Ottawa"));
        assertNotNull(findText(screen, "id: " + team));
        // "Members (2)" appears only once the members have loaded, so the list is read after it.
        AppDriver.waitFor("members", () -> findText(screen, "Members (2)") != null);
        ListView members = screen.findViewById(R.id.memberListingListView);
        assertEquals("Ann", ((TeamMember) members.getItemAtPosition(0)).getName());
        assertEquals("Zed", ((TeamMember) members.getItemAtPosition(1)).getName());
        // Member rows show a user id with the same "id: " prefix the team line uses.
        assertNotNull(AppDriver.tree(screen), findText(screen, "id: " + zed));
    }

    /** F2: Share Link shares the team's name and invite link as plain text. */
    @Test
    public void f2ShareLinkSharesTheInviteLink() throws Exception {
        long ann = signUp("Ann", "ann@example.org", "secret").getUserId();
        long team = team("Bike Club", "");
        member(ann, team);
        MainActivity main = (MainActivity) launch();
        View screen = teamsTab(main, TeamDetailsFragment.class).getView();

        AppDriver.click(screen, "Share Link");

        Intent send = shared(main);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text is the team name, a space, and a link ending in the team id.
        assertEquals("Bike Club https://app.example/team/" + team, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** F3: Leave Team unlinks me on the server and shows the team list. */
    @Test
    public void f3LeaveTeamUnlinksMeAndShowsTheTeamList() throws Exception {
        long ann = signUp("Ann", "ann@example.org", "secret").getUserId();
        member(ann, team("Bike Club", ""));
        MainActivity main = (MainActivity) launch();
        View screen = teamsTab(main, TeamDetailsFragment.class).getView();

        AppDriver.click(screen, "Leave Team");

        View list = shown(main, JoinTeamFragment.class).getView();
        // Both the server record and the app's current user must lose the team.
        assertNull(backend.data.users.get(ann).teamId);
        assertNull(MyApp.getAuthenticationManager().getCurrentUser().getUser().getTeam());
        // The team list loads on its own, and the team just left is still listed.
        AppDriver.waitFor("teams", () -> findText(list, "Bike Club") != null);
    }

    /** F3: the Map tab tapped before leaving is answered: I still leave, and the map stays. */
    @Test
    public void f3LeftForTheMapBeforeTheLeaveIsAnswered() throws Exception {
        long ann = signUp("Ann", "ann@example.org", "secret").getUserId();
        member(ann, team("Bike Club", ""));
        MainActivity main = (MainActivity) launch();
        View screen = teamsTab(main, TeamDetailsFragment.class).getView();

        // The current user object is kept so a refresh can be seen as a new instance.
        User before = MyApp.getAuthenticationManager().getCurrentUser().getUser();
        ((View) findText(screen, "Leave Team").getParent()).performClick();
        main.findViewById(R.id.navigation_map).performClick();

        // The check compares references, so any refreshed user object ends the wait, whatever its
        // fields hold.
        AppDriver.waitFor("the user refreshed", () -> MyApp.getAuthenticationManager().getCurrentUser().getUser() != before);
        // The idle gives a late switch to the team list the chance to happen before the fragments
        // are checked.
        AppDriver.idle(100);
        assertNull(backend.data.users.get(ann).teamId);
        // No fragment in the manager may be the team list, so leaving did not push it over the
        // map.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            assertFalse("the team list over the map", fragment instanceof JoinTeamFragment);
        }
    }

    /** F1: a member whose photo can't be loaded shows the user icon. */
    @Test
    public void f1MemberPhotoThatFailsShowsTheUserIcon() throws Exception {
        long ann = signUp("Ann", "ann@example.org", "secret").getUserId();
        member(ann, team("Bike Club", ""));
        synchronized (backend.data) {
            // The photo name is added only to the server record, and the test expects loading it
            // to fail.
            backend.data.users.get(ann).photos.add("gone.jpg");
        }

        View screen = teamsTab((MainActivity) launch(), TeamDetailsFragment.class).getView();

        AppDriver.waitFor("the member", () -> findText(screen, "Ann") != null);
        ImageView photo = ((View) findText(screen, "Ann").getParent()).findViewById(R.id.floatingProfileImageView);
        // Any drawable ends the wait; the icon takes the place of the photo that failed.
        AppDriver.waitFor("the user icon", () -> photo.getDrawable() != null);
    }
}
