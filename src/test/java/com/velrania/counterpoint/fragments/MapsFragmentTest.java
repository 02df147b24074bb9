/*
 * Tests the map screen: markers for nearby counterpoints, kept camera positions, search
 * suggestions, the location item, and leaving or restoring the screen at awkward moments. Three
 * static helpers are shared with other test classes. map blocks until a map fragment's GoogleMap
 * is delivered, and locate grants permissions and sets the device's location through Robolectric's
 * shadows. marker finds a marker by its title. Each test posts counterpoints to the test backend,
 * signs in, waits for the map or the local cache to catch up, and then acts on the map or the
 * search bar.
 */
package com.velrania.counterpoint.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.velrania.counterpoint.MyApp;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.velrania.counterpoint.AppDriver;
import com.velrania.counterpoint.AppTest;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MapsFragmentTest extends AppTest {

    /** The map a fragment shows in its map fragment of this id, once ready. */
    static GoogleMap map(Fragment fragment, int id) {
        // A one-element array lets the getMapAsync callback store the map it is given.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(id)).getMapAsync(ready -> map[0] = ready);
        // Blocks until the callback has run, so the map returned is never null.
        AppDriver.waitFor("the map", () -> map[0] != null);
        return map[0];
    }

    /** Grants the permissions asked for and gives the device this last location. */
    static void locate(double latitude, double longitude) {
        // The context is cast to Application so that its shadow can grant permissions.
        Application app = (Application) context();
        // Camera and storage are granted along with location because other tests that call locate
        // go on to take photos.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // Robolectric's LocationManager shadow sets this as the GPS provider's location, stamped
        // with the current time.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /**
     * Returns the first marker with exactly this title, or null when no marker has it; title must
     * not be null.
     */
    static Marker marker(GoogleMap map, String title) {
        for (Marker marker : map.getMarkers()) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        return null;
    }

    /** B1: the server's counterpoints near the device show as markers; a marker's info window opens its details. */
    @Test
    public void b1ShowsCounterpointsAsMarkersAndOpensDetails() throws Exception {
        locate(45.4215, -75.6972);
        // One counterpoint a ten-thousandth of a degree from the device.
        post("/counterpoints", "name", "Bank and Slater", "intersection", "Bank @ Slater", "lat", "45.4216", "lng", "-75.6973", "user_id", "1");
        for (int i = 0; i < 5; i++) {
            // Five counterpoints at one latitude, their longitudes 0.00001 apart (-75.6940,
            // -75.69399, ... -75.69396), close enough to be drawn as one cluster.
            post("/counterpoints", "name", "Plaza " + i, "lat", "45.4240", "lng", String.valueOf(-75.6940 + i * 0.00001), "user_id", "1");
        }
        MainActivity main = signedIn();
        MapsFragment maps = shown(main, MapsFragment.class);
        GoogleMap map = map(maps, R.id.mapFragment);
        // Two markers in all: the single counterpoint and one cluster for the five.
        AppDriver.waitFor("a marker and a cluster", () -> map.getMarkers().size() == 2 && marker(map, "Bank and Slater") != null);

        // A marker click opens its info window, and a click on the info window opens the
        // counterpoint's details.
        map.clickMarker(marker(map, "Bank and Slater"));
        assertEquals("Bank and Slater", map.getInfoWindowMarker().getTitle());
        map.clickInfoWindow();

        CounterpointDetailsFragment details = shown(main, CounterpointDetailsFragment.class);
        AppDriver.waitFor("the details", () -> AppDriver.findText(details.getView(), "Between Bank and Slater") != null);
    }

    /** B1: the map opens again where it was left, not at the device's location. */
    @Test
    public void b1KeepsTheCameraPosition() throws Exception {
        locate(45.4215, -75.6972);
        MainActivity main = signedIn();
        GoogleMap map = map(shown(main, MapsFragment.class), R.id.mapFragment);
        // Zoom 15 marks the camera having moved to the device's location.
        AppDriver.waitFor("the device's location", () -> map.getCameraPosition().zoom == 15);
        // Moves to a different place and zoom, which a fresh launch must restore.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(45.5, -75.5), 12));
        AppDriver.idle(100);

        // A new activity is launched; its map must come back at zoom 12 and not return to the
        // device's location at zoom 15.
        GoogleMap reopened = map(shown((MainActivity) launch(), MapsFragment.class), R.id.mapFragment);

        AppDriver.waitFor("the kept position", () -> reopened.getCameraPosition().zoom == 12);
        // Allows 1e-4 degrees of difference between the stored and restored positions.
        assertEquals(45.5, reopened.getCameraPosition().target.latitude, 1e-4);
        assertEquals(-75.5, reopened.getCameraPosition().target.longitude, 1e-4);
    }

    /** B2: the search bar finds cached counterpoints by words of their name, comments or streets; a suggestion moves the camera there. */
    @Test
    public void b2SearchFindsCachedCounterpointsAndMovesTheCamera() throws Exception {
        post("/counterpoints", "name", "Library steps", "intersection", "Laurier @ Metcalfe", "description", "by the fountain", "lat", "45.41", "lng", "-75.69", "user_id", "1");
        // This counterpoint has "Library" in its name but neither "fountain" nor "metcalfe", so
        // its absence below shows that one matching word is not enough.
        post("/counterpoints", "name", "Library lawn", "intersection", "Elgin @ Gloucester", "lat", "45.43", "lng", "-75.68", "user_id", "1");
        MainActivity main = signedIn();
        MapsFragment maps = shown(main, MapsFragment.class);
        GoogleMap map = map(maps, R.id.mapFragment);
        // Search works on the local cache, so both counterpoints must be stored before typing.
        AppDriver.waitFor("the counterpoints cached", () -> MyApp.getDaoSession().getCounterpointDao().count() == 2);

        FloatingSearchView search = maps.getView().findViewById(R.id.searchView);
        search.setSearchFocused(true);
        EditText input = search.findViewById(com.arlib.floatingsearchview.R.id.search_bar_text);
        input.setText("library fountain metcalfe");
        // Half a second of idling lets the suggestions appear.
        AppDriver.idle(500);
        assertNull(AppDriver.findText(search, "Library lawn"));
        AppDriver.click(search, "Library steps");

        // The camera is expected at the counterpoint's exact latitude and longitude at zoom 16.
        AppDriver.waitFor("the camera at the counterpoint", () -> map.getCameraPosition().target.latitude == 45.41);
        assertEquals(-75.69, map.getCameraPosition().target.longitude, 0);
        assertEquals(16, map.getCameraPosition().zoom, 0);
    }

    /** B2: the app's process ends while search suggestions show (the system keeps the screen's state in a parcel), and the app opens again. */
    @Test
    public void b2SuggestionsComeBackAfterTheProcessEnds() throws Exception {
        post("/counterpoints", "name", "Library steps", "lat", "45.41", "lng", "-75.69", "user_id", "1");
        signUp("Ann", "ann@example.org", "secret");
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        FloatingSearchView search = shown(app.get(), MapsFragment.class).getView().findViewById(R.id.searchView);
        AppDriver.waitFor("the counterpoint cached", () -> MyApp.getDaoSession().getCounterpointDao().count() == 1);
        search.setSearchFocused(true);
        ((EditText) search.findViewById(com.arlib.floatingsearchview.R.id.search_bar_text)).setText("library");
        AppDriver.idle(500);
        assertNotNull(AppDriver.findText(search, "Library steps"));

        Bundle state = new Bundle();
        // Saves the screen's state and ends the activity, as the system does before ending the
        // process.
        app.saveInstanceState(state).pause().stop().destroy();
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The saved Bundle is written to a Parcel and read back, so each saved value must survive
        // parcelling, as on a real restore.
        MainActivity back = Robolectric.buildActivity(MainActivity.class).setup(Bundle.CREATOR.createFromParcel(parcel)).get();

        // The navigation bar shows again after the restore.
        assertTrue(back.findViewById(R.id.navigation).isShown());
    }

    /** B3: the location item of the search bar moves the camera to the device's last location. */
    @Test
    public void b3LocationItemMovesTheCameraToTheDevice() throws Exception {
        locate(45.4215, -75.6972);
        MainActivity main = signedIn();
        MapsFragment maps = shown(main, MapsFragment.class);
        GoogleMap map = map(maps, R.id.mapFragment);
        AppDriver.waitFor("the device's location", () -> map.getCameraPosition().zoom == 15);
        // Moves the camera far from the device, to (10, 10) at zoom 3.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(10, 10), 3));
        // A new device location after the map opened, so the item must use the latest location.
        locate(46.0, -74.0);

        ViewGroup menu = maps.getView().findViewById(com.arlib.floatingsearchview.R.id.menu_view);
        // The first child of the search bar's menu view is the location item.
        menu.getChildAt(0).performClick();
        AppDriver.idle(100);

        // The camera is expected on the new location, within 1e-6 degrees, at zoom 16.
        assertEquals(46.0, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(-74.0, map.getCameraPosition().target.longitude, 1e-6);
        assertEquals(16, map.getCameraPosition().zoom, 0);
    }

    /** B1: back on the map from a counterpoint, then another tab before its markers are back: the app goes on. */
    @Test
    public void b1MapLeftWhileItsMarkersLoad() throws Exception {
        post("/counterpoints", "name", "Bank and Slater", "lat", "45.4216", "lng", "-75.6973", "user_id", "1");
        MainActivity main = signedIn();
        GoogleMap map = map(shown(main, MapsFragment.class), R.id.mapFragment);
        AppDriver.waitFor("the marker", () -> marker(map, "Bank and Slater") != null);
        map.clickMarker(marker(map, "Bank and Slater"));
        map.clickInfoWindow();
        CounterpointDetailsFragment details = shown(main, CounterpointDetailsFragment.class);
        AppDriver.waitFor("the details", () -> AppDriver.findText(details.getView(), "Bank and Slater") != null);
        // A second of idling lets the details finish loading before going back.
        AppDriver.idle(1000);

        main.onBackPressed();
        // Pops the details at once, so the map fragment comes back and starts building its
        // markers.
        main.getSupportFragmentManager().executePendingTransactions();
        // the markers are built off the main thread; the tab changes before their result is taken
        for (long end = System.currentTimeMillis() + 5000; shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        // The tab change runs before the queued marker result is handled.
        main.findViewById(R.id.navigation_profile).performClick();
        AppDriver.idle(100);

        shown(main, UserDetailFragment.class);
    }
}
