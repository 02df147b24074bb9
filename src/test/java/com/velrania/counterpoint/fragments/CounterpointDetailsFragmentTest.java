/*
 * Tests the counterpoint details screen against the fake server. Counterpoints and count sessions
 * are posted straight to the server's API, then the screen is opened through the counterpoint's
 * link. The screen must show the counterpoint's text and the four stats charts the server
 * computed. Other tests cover the data export mail, the lookup of an unknown id, and Back after
 * the activity is recreated.
 */
package com.velrania.counterpoint.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.velrania.counterpoint.AppDriver;
import com.velrania.counterpoint.AppTest;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.activities.MainActivity;
import com.velrania.counterpoint.backend.BackendData;
import com.velrania.counterpoint.models.Counterpoint;

import java.util.ArrayList;
import java.util.List;

import org.eazegraph.lib.charts.BarChart;
import org.eazegraph.lib.models.BarModel;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CounterpointDetailsFragmentTest extends AppTest {

    /** Posts a count session of one minute to the server, as the app's count session mapper shapes it. */
    private void postCountSession(long counterpointId, long userId, String start, Object... countsKeysAndValues) throws Exception {
        // The single counts entry carries the same timestamp as the session's start.
        JSONObject count = new JSONObject().put("timestamp", start);
        // Arguments come in key and value pairs, so keys sit at even indexes; an odd number of
        // arguments throws at the missing value.
        for (int i = 0; i < countsKeysAndValues.length; i += 2) {
            count.put((String) countsKeysAndValues[i], countsKeysAndValues[i + 1]);
        }
        // The end is derived by text: "2024-01-10T12:00:00Z" becomes "2024-01-10T12:01:00Z", one
        // minute later, which matches elapsed_time 60. A start without ":00:" would get an end
        // equal to itself.
        JSONObject session = new JSONObject().put("user_id", userId).put("counterpoint_id", counterpointId)
                .put("start_datetime", start).put("end_datetime", start.replace(":00:", ":01:")).put("timezone", "-05:00:00")
                .put("elapsed_time", 60).put("counts", new JSONArray().put(count)).put("conditions", new JSONArray());
        send("POST", "/count_sessions", "application/json", session.toString());
    }

    /**
     * Returns a chart's bar values in the chart's own order, so callers can compare whole lists.
     */
    private static List<Float> bars(View root, int chart) {
        List<Float> values = new ArrayList<>();
        for (BarModel bar : ((BarChart) root.findViewById(chart)).getData()) {
            values.add(bar.getValue());
        }
        return values;
    }

    /** B4: the details show the counterpoint and four charts of the shares the server computed from its count sessions. */
    @Test
    public void b4ShowsDetailsAndChartsOfTheServersStats() throws Exception {
        long userId = signUp("Ann", "ann@example.org", "secret").getUserId();
        // The intersection "Elgin @ Laurier" is what the screen later shows as "Between Elgin and
        // Laurier".
        long id = post("/counterpoints", "name", "Corner store", "intersection", "Elgin @ Laurier", "description", "Facing north",
                "lat", "45.42", "lng", "-75.69", "user_id", "1").getLong("id");
        postCountSession(id, userId, "2024-01-10T12:00:00Z", "walk_adult", 3, "bike_generic", 1, "gender_f", 1);
        postCountSession(id, userId, "2024-03-10T12:00:00Z", "walk_child", 2, "vehicle_car", 2, "gender_m", 1, "gender_o", 2);

        CounterpointDetailsFragment details = openDetails(id);
        View view = details.getView();
        // The charts fill only once the stats arrive, so the test waits until the overall chart
        // has data before checking any of them.
        AppDriver.waitFor("the charts", () -> !((BarChart) view.findViewById(R.id.overallStatsBarChart)).getData().isEmpty());

        assertNotNull(AppDriver.findText(view, "Corner store"));
        assertNotNull(AppDriver.findText(view, "Between Elgin and Laurier"));
        assertNotNull(AppDriver.findText(view, "Facing north"));
        assertNotNull(AppDriver.findText(view, "https://app.example/counterpoint/" + id));
        // cyclists, pedestrians, private and other vehicles of 8; female, male, other of 4; 2 sessions in January and March
        assertEquals(List.of(13f, 63f, 25f, 0f), bars(view, R.id.overallStatsBarChart));
        assertEquals(List.of(25f, 25f, 50f), bars(view, R.id.overallGenderBarChart));
        // Twelve bars, one per month from January; each of the two sessions is half of the total,
        // hence 50 for January and 50 for March.
        assertEquals(List.of(50f, 0f, 50f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f), bars(view, R.id.overallMonthBarChart));
        // No carpool counts were posted, so all four carpool bars are zero.
        assertEquals(List.of(0f, 0f, 0f, 0f), bars(view, R.id.overallCarpoolBarChart));
        // The button for empty data stays hidden because the overall chart has data.
        assertEquals(View.GONE, view.findViewById(R.id.overallStatsBarChartEmptyDataDoCountButton).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.editCounterpointButton).getVisibility());

        // With every carpool bar at zero this button is offered, and it leads to choosing a count
        // method.
        AppDriver.click(view, "No Carpool Data. Do a Count");
        shown((MainActivity) details.getActivity(), ChooseACountMethodFragment.class);
    }

    /** B7: "Download Data" has the server mail the counterpoint's data to the user, and says so. */
    @Test
    public void b7DownloadDataMailsTheCounterpointsData() throws Exception {
        signUp("Ann", "ann@example.org", "secret");
        long id = post("/counterpoints", "name", "Corner store", "lat", "45.42", "lng", "-75.69", "user_id", "1").getLong("id");
        View view = openDetails(id).getView();

        AppDriver.click(view, "Download Data");

        // The confirmation alert is checked before the server's record of the export is read.
        alerted("Your email has been sent! Please allow for at least 15 minutes for your email to be received in your inbox!");
        // The server records each export request; this first one must hold the signed-up user's
        // email and this counterpoint's id alone.
        BackendData.Export export = backend.data.exports.get(0);
        assertEquals("ann@example.org", export.email);
        assertEquals(List.of(id), export.counterpointIds);
    }

    /** B4: a counterpoint that neither the server nor the cache has ends its lookup in an error. */
    @Test
    public void b4UnknownCounterpointEndsInAnError() {
        // Id 999 was never posted; the failed lookup surfaces from AppTest.item as an
        // AssertionError, whose message is checked below.
        AssertionError failure = assertThrows(AssertionError.class,
                () -> AppTest.<Counterpoint>item(callback -> MyApp.getCounterpointsManager().getOneCounterpoint("999", callback)));
        assertEquals("the call failed", failure.getMessage());
    }

    /** B4: details opened by a link, then the device rotated: back leaves them for the map. */
    @Test
    public void b4BackAfterARotationShowsTheMap() throws Exception {
        signUp("Ann", "ann@example.org", "secret");
        long id = post("/counterpoints", "name", "Corner store", "lat", "45.42", "lng", "-75.69").getLong("id");
        // The device is placed at the counterpoint's own position, so the map shows it.
        MapsFragmentTest.locate(45.42, -75.69);
        Bundle link = new Bundle();
        // The "bundle" extra's "counterpoint" entry carries the id as text, which makes the
        // activity open the details at launch.
        link.putString("counterpoint", String.valueOf(id));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(context(), MainActivity.class).putExtra("bundle", link)).setup();
        shown(main.get(), CounterpointDetailsFragment.class);
        // The maps fragment is found among the activity's fragments, beneath the details.
        Fragment maps = main.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MapsFragment).findFirst().get();
        GoogleMap map = MapsFragmentTest.map(maps, R.id.mapFragment);
        // Waiting for the marker makes sure the map has loaded its counterpoints before the
        // activity is recreated.
        AppDriver.waitFor("the marker", () -> MapsFragmentTest.marker(map, "Corner store") != null);

        // recreate tears down and rebuilds the activity as a rotation does, and Back afterwards
        // must still show the map.
        main.recreate();
        main.get().onBackPressed();

        shown(main.get(), MapsFragment.class);
    }
}
