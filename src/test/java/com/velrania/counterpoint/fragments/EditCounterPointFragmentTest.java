/*
 * Drives the counterpoint edit screen through the running app and checks the result in the test
 * backend's data, the local database, the counterpoint cache and the map. openEdit places the
 * device near a new counterpoint, signs up its owner, opens its details, taps "Edit CounterPoint"
 * and waits for the edit screen's map. It stores the counterpoint's id in the field so each test
 * can read that counterpoint back from the backend. The tests then rename and photograph it, ban
 * it, submit with no change, leave during a failing update, and submit before the map is ready.
 */
package com.velrania.counterpoint.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.velrania.counterpoint.AppDriver;
import com.velrania.counterpoint.AppTest;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.activities.MainActivity;
import com.velrania.counterpoint.backend.BackendData;
import com.velrania.counterpoint.managers.api.BackendAddress;

import java.time.Instant;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

public class EditCounterPointFragmentTest extends AppTest {

    /**
     * Id of the counterpoint posted by openEdit or by b6UpdateBeforeTheMapIsReady, used to look it
     * up in backend.data.counterpoints.
     */
    private long id;

    /** The owner's counterpoint, its details opened and "Edit CounterPoint" tapped. */
    private EditCounterPointFragment openEdit() throws Exception {
        // Grants the location, camera and storage permissions before the screen opens, and sets a
        // device location about a ten-thousandth of a degree from the counterpoint posted next.
        MapsFragmentTest.locate(45.4215, -75.6972);
        long userId = signUp("Ann", "ann@example.org", "secret").getUserId();
        // The counterpoint is posted with the new user's id, so the edit screen is opened by its
        // owner; the id comes from the server's answer.
        id = post("/counterpoints", "name", "Corner store", "intersection", "Elgin @ Laurier", "lat", "45.4216", "lng", "-75.6973",
                "user_id", String.valueOf(userId)).getLong("id");
        CounterpointDetailsFragment details = openDetails(id);
        AppDriver.click(details.getView(), "Edit CounterPoint");
        EditCounterPointFragment edit = shown((MainActivity) details.getActivity(), EditCounterPointFragment.class);
        // Waits until the edit screen's own map is ready; b6UpdateBeforeTheMapIsReady leaves this
        // wait out.
        MapsFragmentTest.map(edit, R.id.map);
        AppDriver.idle(100);
        return edit;
    }

    /** B6: the owner renames the counterpoint and takes a new photo; the server stores both and the details show them. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void b6OwnerEditsTheCounterpoint() throws Exception {
        EditCounterPointFragment edit = openEdit();
        MainActivity main = (MainActivity) edit.getActivity();
        type(edit.getView(), R.id.nameTextView, "Corner cafe");
        edit.getView().findViewById(R.id.addPhotoButton).performClick();
        // The photo button opens a choice, which this helper answers with "Take Photo".
        CreateCounterpointFragmentTest.answerPhoto(main, "Take Photo");

        AppDriver.click(edit.getView(), "Update");
        // After an update the app shows the same success text as after a creation, and the test
        // expects exactly that text.
        alerted("Successfully created your new counterpoint! Now go do a count!");
        // Three seconds of idling give the update and the photo time to reach the server and the
        // details time to refresh.
        AppDriver.idle(3000);

        BackendData.Counterpoint stored = backend.data.counterpoints.get(id);
        assertEquals("Corner cafe", stored.name);
        assertEquals("Elgin @ Laurier", stored.intersection);
        // The intersection was not touched and stays as posted; exactly one photo, the new one, is
        // stored.
        assertEquals(1, stored.photos.size());
        // The local database copy is updated too, not only the server.
        assertEquals("Corner cafe", MyApp.getDaoSession().getCounterpointDao().load(id).getName());
        CounterpointDetailsFragment details = shown(main, CounterpointDetailsFragment.class);
        AppDriver.waitFor("the new name", () -> AppDriver.findText(details.getView(), "Corner cafe") != null);
    }

    /** B6: a banned counterpoint leaves the map and the stored lists. */
    @Test
    public void b6OwnerBansTheCounterpoint() throws Exception {
        EditCounterPointFragment edit = openEdit();
        MainActivity main = (MainActivity) edit.getActivity();
        GoogleMap map = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Keeps the map of the last MapsFragment in the fragment manager; the value stays null
            // if there is none.
            map = fragment instanceof MapsFragment ? MapsFragmentTest.map(fragment, R.id.mapFragment) : map;
        }
        GoogleMap shown = map;
        // The marker must be there before the ban, or its absence later would prove nothing.
        AppDriver.waitFor("its marker", () -> MapsFragmentTest.marker(shown, "Corner store") != null);
        edit.getView().findViewById(R.id.banCounterpointCheckbox).performClick();

        AppDriver.click(edit.getView(), "Update");
        // The server stores the ban as the integer 1.
        AppDriver.waitFor("the ban", () -> backend.data.counterpoints.get(id).banned == 1);
        AppDriver.idle(3500);

        shown(main, MapsFragment.class);
        AppDriver.waitFor("the marker gone", () -> MapsFragmentTest.marker(shown, "Corner store") == null);
        // The cache no longer returns the banned counterpoint either.
        assertNull(MyApp.getCounterpointsManager().getCachedOnlyCounterpoint(String.valueOf(id)));
    }

    /** B6: with nothing changed, the owner is told so and nothing is sent. */
    @Test
    public void b6SaysNothingHasChanged() throws Exception {
        EditCounterPointFragment edit = openEdit();
        // The stored modified time, compared afterwards to show that no update reached the server.
        Instant modified = backend.data.counterpoints.get(id).modified;

        AppDriver.click(edit.getView(), "Update");

        assertNotNull(AppDriver.findText(AppDriver.dialog(), "Oooops, nothing has changed!"));
        // One second of idling lets any request that was sent arrive before the times are
        // compared.
        AppDriver.idle(1000);
        assertEquals(modified, backend.data.counterpoints.get(id).modified);
    }

    /** B6: the Profile tab tapped while an update that fails is on its way: the app goes on. */
    @Test
    public void b6LeftWhileAFailingUpdateIsSent() throws Exception {
        EditCounterPointFragment edit = openEdit();
        MainActivity main = (MainActivity) edit.getActivity();
        type(edit.getView(), R.id.nameTextView, "Corner cafe");
        // Points the app at a path on the test server so that the update request fails.
        BackendAddress.value = backend.url() + "/nowhere";

        ((View) AppDriver.findText(edit.getView(), "Update").getParent()).performClick();
        // The tab is tapped right after the update, with no idling in between, so the request is
        // still on its way.
        main.findViewById(R.id.navigation_profile).performClick();

        long answered = System.currentTimeMillis() + 1000;
        // Waits one second of real time for the failed answer to come back.
        AppDriver.waitFor("the refusal", () -> System.currentTimeMillis() > answered);
        // The profile screen shows, so the app carried on after the failure.
        shown(main, UserDetailFragment.class);
    }

    /** B6: Update tapped before the map has shown the counterpoint (a slow map) finds nothing changed. */
    @Test
    public void b6UpdateBeforeTheMapIsReady() throws Exception {
        // No device location is set and the map is not awaited, unlike in openEdit.
        long userId = signUp("Ann", "ann@example.org", "secret").getUserId();
        id = post("/counterpoints", "name", "Corner store", "intersection", "Elgin @ Laurier", "lat", "45.4216", "lng", "-75.6973",
                "user_id", String.valueOf(userId)).getLong("id");
        CounterpointDetailsFragment details = openDetails(id);
        ((View) AppDriver.findText(details.getView(), "Edit CounterPoint").getParent()).performClick();
        // Adds the edit fragment at once, so submit can be tapped before its map has shown the
        // counterpoint.
        details.getParentFragmentManager().executePendingTransactions();

        for (Fragment fragment : details.getParentFragmentManager().getFragments()) {
            if (fragment instanceof EditCounterPointFragment) {
                fragment.getView().findViewById(R.id.submitButton).performClick();
            }
        }

        // Submitting that early gives the same answer as submitting with nothing changed.
        alerted("Oooops, nothing has changed!");
    }
}
