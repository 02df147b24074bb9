package com.velrania.counterpoint.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.velrania.counterpoint.AppDriver;
import com.velrania.counterpoint.activities.MainActivity;
import com.velrania.counterpoint.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

public class CountHistoryFragmentTest extends TabTest {

    static final TimeZone zone = TimeZone.getDefault();

    /**
     * Starts the app on a device 5 hours behind UTC, in a test that starts it lazily: the app's
     * formatters take the zone when MyApp builds them.
     */
    static void startAwayFromUtc() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:00"));
        context();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Opens the counterpoint's details from its link and taps "View Count History". */
    private static CountHistoryFragment countHistory(long counterpointId) throws Exception {
        CounterpointDetailsFragment details = openDetails(counterpointId);
        AppDriver.click(details.getView(), "View Count History");
        return shown(details.getActivity(), CountHistoryFragment.class);
    }

    /** H2: the counterpoint's counts, newest first, each with its date, times and chart. */
    @Test
    @LazyApplication(LazyLoad.ON)
    public void h2ListsTheCounterpointsCountsNewestFirst() throws Exception {
        startAwayFromUtc();
        signUp("Ann", "ann@example.org", "secret");
        long counterpointId = counterpoint("Main @ 1st");
        long may = new GregorianCalendar(2024, 4, 1, 10, 0).getTimeInMillis();
        long june = new GregorianCalendar(2024, 5, 2, 10, 0).getTimeInMillis();
        long mayId = countSession(counterpointId, may, count -> count.setCarpoolTwoPerson(2));
        countSession(counterpointId, june, count -> count.setWalkGeneric(3));

        ListView list = countHistory(counterpointId).getView().findViewById(R.id.countHistoryListView);
        AppDriver.waitFor("the history", () -> list.getAdapter() != null);
        shadowOf(list).populateItems();

        assertEquals(2, list.getAdapter().getCount());
        DateFormat day = DateFormat.getDateInstance(DateFormat.FULL);
        assertNotNull(AppDriver.findText(list.getChildAt(0), day.format(new Date(june))));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.easyCountGraph).getVisibility());
        assertNotNull(AppDriver.findText(list.getChildAt(1), day.format(new Date(may))));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.carpoolCountGraph).getVisibility());
        // sent in UTC, shown in the device's zone
        assertEquals("2024-05-01T15:00:00.000Z", backend.data.countSessions.get(mayId).start);
        DateFormat time = DateFormat.getTimeInstance(DateFormat.SHORT);
        assertNotNull(AppDriver.findText(list.getChildAt(1), time.format(new Date(may)) + " - " + time.format(new Date(may + 60000))));
    }

    /** H2: with no counts, "No History" shows and "Do A Count" leads to the count types. */
    @Test
    public void h2WithoutCountsDoACountLeadsToTheCountTypes() throws Exception {
        signUp("Ann", "ann@example.org", "secret");
        View screen = countHistory(counterpoint("Main @ 1st")).getView();
        AppDriver.waitFor("No History", () -> screen.findViewById(R.id.emptyResultsView).getVisibility() == View.VISIBLE);
        assertNotNull(AppDriver.findText(screen, "No History"));

        AppDriver.click(screen, "Do A Count");
        shown((MainActivity) screen.getContext(), CountOptionsFragment.class);
    }

    /** H2: Back before the history arrives shows the details again; the late answer finds no screen to fill. */
    @Test
    public void h2BackBeforeTheHistoryArrives() throws Exception {
        signUp("Ann", "ann@example.org", "secret");
        long counterpointId = counterpoint("Main @ 1st");
        countSession(counterpointId, new GregorianCalendar(2024, 4, 1, 10, 0).getTimeInMillis(), count -> count.setWalkGeneric(3));
        CounterpointDetailsFragment details = openDetails(counterpointId);
        MainActivity main = (MainActivity) details.getActivity();
        synchronized (backend.data) { // the server answers only after this block
            AppDriver.click(details.getView(), "View Count History");
            shown(main, CountHistoryFragment.class);
            main.onBackPressed();
            shown(main, CounterpointDetailsFragment.class);
        }
        // The history's answer arrives in the closing wait (AppTest.stopBackend).
    }
}
