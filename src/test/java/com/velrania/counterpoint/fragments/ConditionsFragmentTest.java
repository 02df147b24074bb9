/*
 * Tests the conditions step that ends an easy count. Each test drives a count through the
 * CountingTest helpers startCount, press and submit. It then checks three things: what the fake
 * server received, what the local session and count tables hold, and what the screen shows. The
 * second test checks that a submit with no condition is refused and that the session stays.
 */
package com.velrania.counterpoint.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velrania.counterpoint.AppDriver;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.backend.BackendData;
import com.velrania.counterpoint.fragments.countfragments.CountingTest;
import com.velrania.counterpoint.fragments.countfragments.EasyCountFragment;
import com.velrania.counterpoint.models.CountDao;
import com.velrania.counterpoint.models.CountSession;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ConditionsFragmentTest extends CountingTest {

    /** D1: the toggled conditions go with the session and its counts; the local copy gives way to the server's. */
    @Test
    public void d1SubmitsTheSessionWithItsCountsAndConditions() throws Exception {
        EasyCountFragment count = startCount("Easy", EasyCountFragment.class);
        press(count.getView(), "Cyclists", R.id.plusButton, 2);

        // "Cloudy" is tapped twice, so it ends deselected, and "Add Photo" is not a condition,
        // which leaves three conditions to send.
        BackendData.CountSession sent = submit(count, "Sunny", "Cloudy", "Special Event", "Muddy", "Add Photo", "Cloudy");

        // Ids and names are compared as ordered lists, so their order matters as well as their
        // content.
        assertEquals(Arrays.asList(1L, 7L, 15L), sent.conditionIds);
        assertEquals(Arrays.asList("Sunny", "Speical Event", "Muddy Roads"), sent.conditionNames);
        assertEquals(backend.data.counterpoints.keySet().iterator().next(), (Long) sent.counterpointId);
        assertEquals(MyApp.getAuthenticationManager().getCurrentUser().getUser().getId(), sent.userId);
        // The two plus presses on Cyclists arrive as bike_generic 2 in the second count sent.
        assertEquals(2, sent.counts.get(1).values.get("bike_generic").intValue());
        List<CountSession> stored = MyApp.getDaoSession().getCountSessionDao().loadAll();
        assertEquals(1, stored.size());
        // The one local session carries the same id as the server's copy, and the local count rows
        // point at that id, one for each count sent.
        assertEquals((Long) sent.id, stored.get(0).getId());
        assertEquals(sent.counts.size(), MyApp.getDaoSession().getCountDao().queryBuilder()
                .where(CountDao.Properties.CountSessionId.eq(sent.id)).count());
        assertNotNull(AppDriver.findText(activity.getWindow().getDecorView(), "Count Submitted!"));
    }

    /** D1 check: with no condition selected nothing is sent, and the session stays on this screen. */
    @Test
    public void d1NeedsACondition() throws Exception {
        EasyCountFragment count = startCount("Easy", EasyCountFragment.class);
        AppDriver.click(count.getView(), "Done");
        AppDriver.click(AppDriver.dialog(), "Yes");
        View screen = shown(activity, ConditionsFragment.class).getView();
        // Pressing "Add Photo" once selects no condition, so the selection stays empty.
        press(screen, "Add Photo", R.id.pressButton, 1);

        AppDriver.click(screen, "Submit Count");

        assertNotNull(AppDriver.findText(AppDriver.dialog(), "Please select at least one condition before submitting"));
        assertTrue(backend.data.countSessions.isEmpty());
        // The session is still kept locally although nothing reached the server.
        assertEquals(1, MyApp.getDaoSession().getCountSessionDao().count());
        // The submit button stays enabled, so a condition can be picked and the submit tried
        // again.
        assertTrue(screen.findViewById(R.id.submitButton).isEnabled());
    }
}
