/*
 * Tests the History tab, which lists the signed-in user's count sessions. history() creates a
 * counterpoint and two sessions through TabTest's helpers and launches the app. It waits until the
 * map has cached the counterpoint, switches to the tab and lays out the list rows, so tests can
 * read the rows by index. The tests check newest-first order, the chart each row shows, the empty
 * state, and the share intent a row sends.
 */
package com.velrania.counterpoint.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.velrania.counterpoint.AppDriver;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.activities.MainActivity;

import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

public class MyRecentCountsFragmentTest extends TabTest {

    /**
     * GregorianCalendar months start at 0, so 4 is May and 5 is June; both are 10:00 in the
     * default time zone.
     */
    private static final long MAY = new GregorianCalendar(2024, 4, 1, 10, 0).getTimeInMillis();
    private static final long JUNE = new GregorianCalendar(2024, 5, 2, 10, 0).getTimeInMillis();

    private long counterpointId;

    /** Signs up, counts twice at a new counterpoint (walkers in May, carpools in June) and opens the History tab. */
    private ListView history() throws Exception {
        signUp("Ann", "ann@example.org", "secret");
        counterpointId = counterpoint("Main @ 1st");
        // One session with three generic walkers, so its row should show the easy count chart.
        countSession(counterpointId, MAY, count -> count.setWalkGeneric(3));
        // One session with two two-person carpools, so its row should show the carpool chart.
        countSession(counterpointId, JUNE, count -> count.setCarpoolTwoPerson(2));
        MainActivity main = (MainActivity) launch();
        // Waits until the map has cached the counterpoint before the History tab is opened.
        AppDriver.waitFor("the map's counterpoints", () -> MyApp.getCounterpointsManager().getCachedOnlyCounterpoint(String.valueOf(counterpointId)) != null);
        select(main, R.id.navigation_my_recent_counts);
        ListView list = shown(main, MyRecentCountsFragment.class).getView().findViewById(R.id.countHistoryListView);
        AppDriver.waitFor("the history", () -> list.getAdapter() != null);
        // Robolectric's ListView shadow lays out the rows, so getChildAt can return them.
        shadowOf(list).populateItems();
        return list;
    }

    /** H1: my sessions newest first, each with its date, counterpoint and chart; the name opens the details. */
    @Test
    public void h1ListsMyCountsNewestFirstWithTheirCharts() throws Exception {
        ListView list = history();

        assertEquals(2, list.getAdapter().getCount());
        // The newer June session is expected in the first row and May in the second.
        View june = list.getChildAt(0), may = list.getChildAt(1);
        // The date is expected in the full format of the default locale, built here the same way.
        assertNotNull(AppDriver.findText(june, DateFormat.getDateInstance(DateFormat.FULL).format(new Date(JUNE))));
        assertEquals(View.VISIBLE, june.findViewById(R.id.carpoolCountGraph).getVisibility());
        // A carpool-only session shows the carpool chart alone; the easy chart is hidden.
        assertEquals(View.GONE, june.findViewById(R.id.easyCountGraph).getVisibility());
        assertNotNull(AppDriver.findText(may, DateFormat.getDateInstance(DateFormat.FULL).format(new Date(MAY))));
        assertEquals(View.VISIBLE, may.findViewById(R.id.easyCountGraph).getVisibility());

        // Tapping the counterpoint's name in a row opens that counterpoint's details.
        may.findViewById(R.id.counterpointNameTextView).performClick();
        CounterpointDetailsFragment details = shown((MainActivity) list.getContext(), CounterpointDetailsFragment.class);
        AppDriver.waitFor("the details", () -> AppDriver.findText(details.getView(), "Main @ 1st") != null);
    }

    /** H1: with no counts, "No History" shows and the spinner is gone. */
    @Test
    public void h1WithoutCountsShowsNoHistory() throws Exception {
        signUp("Ann", "ann@example.org", "secret");
        MainActivity main = (MainActivity) launch();
        select(main, R.id.navigation_my_recent_counts);
        View screen = shown(main, MyRecentCountsFragment.class).getView();
        AppDriver.waitFor("No History", () -> screen.findViewById(R.id.emptyResultsView).getVisibility() == View.VISIBLE);
        // Once "No History" shows, the loading spinner is gone.
        assertEquals(View.GONE, screen.findViewById(R.id.mainProgressBar).getVisibility());
    }

    /** I4: a tap on a history row shares that count's image with the counterpoint's name and link. */
    @Test
    public void i4SharesACountSessionFromAHistoryRow() throws Exception {
        ListView list = history();

        list.getChildAt(0).performClick();
        // shared returns the intent the activity sent after the row was tapped.
        Intent send = shared((MainActivity) list.getContext());

        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The text is the counterpoint's name, a space and a link that ends in its id.
        assertEquals("Main @ 1st https://app.example/counterpoint/" + counterpointId, send.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is given as a content Uri whose authority is the app's own provider.
        assertEquals("com.velrania.counterpoint.provider", image.getAuthority());
    }
}
