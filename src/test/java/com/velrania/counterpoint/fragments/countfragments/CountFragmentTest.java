/*
 * Drives the traffic-count screens through the UI, reached through CountingTest's helpers, and
 * checks where each tap ends up. The tile tests start a count of one type and tap every tile in
 * the first minute. They then run the fragment's minute task by hand to begin a second minute and
 * tap again. Finally they compare the stored per-minute Counts with the session the test backend
 * received after submitting. Other tests check the way from a counterpoint's details to the count
 * methods and types, that minus stops at a shown zero, that abandoning deletes everything, and
 * that a destroyed count screen stops updating. All of them rely on the activity field that
 * CountingTest's helpers set.
 */
package com.velrania.counterpoint.fragments.countfragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velrania.counterpoint.AppDriver;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.backend.BackendData;
import com.velrania.counterpoint.fragments.ChooseACountMethodFragment;
import com.velrania.counterpoint.fragments.CountOptionsFragment;
import com.velrania.counterpoint.fragments.CounterpointDetailsFragment;
import com.velrania.counterpoint.models.Count;
import com.velrania.counterpoint.models.CountDao;
import com.velrania.counterpoint.ui.EasyCountButton;

import java.util.Date;
import java.util.List;
import java.util.function.ToIntFunction;

import org.junit.Test;

public class CountFragmentTest extends CountingTest {

    /** A tile's title, the Count field it feeds and that field's key on the server. */
    private static final class Tile {
        /**
         * The title finds the tile on screen; the key looks its value up in a sent Count's values
         * map; the field reads it from a stored Count.
         */
        final String title, key;
        final ToIntFunction<Count> field;

        Tile(String title, ToIntFunction<Count> field, String key) {
            this.title = title;
            this.field = field;
            this.key = key;
        }
    }

    private static Tile tile(String title, ToIntFunction<Count> field, String key) {
        return new Tile(title, field, key);
    }

    /**
     * Tile i gets i + 2 taps and one minus in the first minute, then, after the fragment's minute task, one tap in
     * the next: the two per-minute Counts, stored and sent, hold i + 1 and 1 in the tile's field and nothing else.
     */
    private void countTiles(String type, Class<? extends CountFragment> screen, Tile... tiles) throws Exception {
        CountFragment count = startCount(type, screen);
        // The easy screen's tiles carry a plus button and the other screens a press button, so the
        // id of the button to tap depends on the screen.
        boolean easy = count instanceof EasyCountFragment;
        for (int i = 0; i < tiles.length; i++) {
            press(count.getView(), tiles[i].title, easy ? R.id.plusButton : R.id.pressButton, i + 2);
            // One minus after the taps leaves i + 1 in this minute; for the third tile (i = 2)
            // that is four taps less one, so 3.
            press(count.getView(), tiles[i].title, R.id.minusButton, 1);
        }
        // Calling the task directly, instead of waiting a minute, closes the first minute and
        // opens another Count. That makes three in all, and the wait below polls until the third
        // is stored.
        count.everyMinuteTimerTask.run();
        for (Tile tile : tiles) {
            press(count.getView(), tile.title, easy ? R.id.plusButton : R.id.pressButton, 1);
        }
        CountDao dao = MyApp.getDaoSession().getCountDao();
        AppDriver.waitFor("the second minute's Count", () -> dao.count() == 3);
        // Only this session's Counts, in insert order by internal id, so index 1 is the first
        // minute's Count and index 2 the second's.
        List<Count> rows = dao.queryBuilder().where(CountDao.Properties.CountSessionId.eq(count.countSession.getInternalId()))
                .orderAsc(CountDao.Properties.InternalId).list();
        // Submits with the Sunny condition toggled. The test expects the sent session's counts
        // list in the same order as the stored rows.
        BackendData.CountSession sent = submit(count, "Sunny");
        int total = 0;
        for (int i = 0; i < tiles.length; i++) {
            Tile tile = tiles[i];
            assertEquals(tile.title, i + 1, tile.field.applyAsInt(rows.get(1)));
            assertEquals(tile.title, 1, tile.field.applyAsInt(rows.get(2)));
            assertEquals(tile.title, i + 1, (int) sent.counts.get(1).values.get(tile.key));
            assertEquals(tile.title, 1, (int) sent.counts.get(2).values.get(tile.key));
            // total gathers every tap, i + 2 per tile, and the loop below subtracts every value of
            // every sent Count, so any value beyond the checked ones changes it. For the four easy
            // tiles: 2+3+4+5 = 14 taps against sent values (1+1)+(2+1)+(3+1)+(4+1) = 14.
            total += i + 2;
        }
        for (BackendData.Count minute : sent.counts) {
            for (int value : minute.values.values()) {
                total -= value;
            }
        }
        assertEquals("counts in other fields", 0, total);
    }

    /** C1: Count Here, or an empty chart's button, on the details opens the count methods. */
    @Test
    public void c1CountHereOpensTheCountMethods() throws Exception {
        AppDriver.click(details().getView(), "Count Here");

        View methods = shown(activity, ChooseACountMethodFragment.class).getView();
        assertNotNull(AppDriver.findText(methods, "Choose a Method"));
        assertNotNull(AppDriver.findText(methods, "Count Traffic"));
        assertNotNull(AppDriver.findText(methods, "Audit the Area"));
        // Back leaves the count methods for the details again.
        activity.onBackPressed();
        // The counterpoint that details() posted has no counts yet, so its chart offers this
        // button in place of data.
        AppDriver.click(shown(activity, CounterpointDetailsFragment.class).getView(), "No Carpool Data. Do a Count");
        assertNotNull(AppDriver.findText(shown(activity, ChooseACountMethodFragment.class).getView(), "Choose a Method"));
    }

    /** C2: Count Traffic opens the count types full screen; Back returns to the methods with the bottom bar. */
    @Test
    public void c2CountTrafficOpensTheCountTypes() throws Exception {
        View options = countOptions().getView();

        assertNotNull(AppDriver.findText(options, "What kind of count do you want to do?"));
        for (String type : new String[]{"Regular", "Easy", "Carpooling", "Bicycle Gender", "Cycling Demographics"}) {
            assertNotNull(type, AppDriver.findText(options, type));
        }
        // navigation is the bottom bar, which is hidden while the count types fill the screen.
        View bottomBar = activity.findViewById(R.id.navigation);
        assertEquals(View.GONE, bottomBar.getVisibility());
        activity.onBackPressed();
        shown(activity, ChooseACountMethodFragment.class);
        assertEquals(View.VISIBLE, bottomBar.getVisibility());
    }

    /** C3: each regular tile feeds its own field of the minute's Count. */
    @Test
    public void c3RegularTilesCountIntoTheirFields() throws Exception {
        countTiles("Regular", RegularCountFragment.class,
                tile("Adult Passenger", Count::getBikeBaby, "bike_baby"),
                tile("Child Passenger", Count::getBikeChildTrailer, "bike_child_trailer"),
                tile("Child on Bike", Count::getBikeChild, "bike_child"),
                tile("Adult on Bike", Count::getBikeAdult, "bike_adult"),
                tile("Oversized Bike", Count::getBikeCargo, "bike_cargo"),
                tile("Baby in Stroller", Count::getWalkStroller, "walk_stroller"),
                tile("Child Walking", Count::getWalkChild, "walk_child"),
                tile("Adult Walking", Count::getWalkAdult, "walk_adult"),
                tile("Visually Impaired", Count::getWalkVisuallyImpaired, "walk_visually_impaired"),
                tile("Physically Impaired", Count::getWalkPhysicallyImpaired, "walk_physically_impaired"),
                tile("Wheelchair", Count::getWalkDisability, "walk_disability"),
                tile("Skateboards +", Count::getWalkSkateboard, "walk_skateboard"),
                tile("Personal Vehicles", Count::getVehicleCar, "vehicle_car"),
                tile("Motorcycles +", Count::getVehicleMoto, "vehicle_moto"),
                tile("Bus", Count::getVehicleTransit, "vehicle_transit"),
                tile("Semi/Box Truck", Count::getVehicleSemi, "vehicle_semi"));
    }

    /** C4: each easy tile feeds its own field of the minute's Count. */
    @Test
    public void c4EasyTilesCountIntoTheirFields() throws Exception {
        countTiles("Easy", EasyCountFragment.class,
                tile("Cyclists", Count::getBikeGeneric, "bike_generic"),
                tile("Pedestrians", Count::getWalkGeneric, "walk_generic"),
                tile("Personal Vehicles", Count::getVehiclePersonalGeneric, "vehicle_personal"),
                tile("Oversized Vehicles", Count::getVehicleOversizedGeneric, "vehicle_oversized"));
    }

    /** C5: each carpool tile feeds its own field of the minute's Count. */
    @Test
    public void c5CarpoolTilesCountIntoTheirFields() throws Exception {
        countTiles("Carpooling", CarpoolCountFragment.class,
                tile("1 passenger", Count::getCarpoolOnePerson, "onePerson"),
                tile("2 passengers", Count::getCarpoolTwoPerson, "twoPerson"),
                tile("3 passengers", Count::getCarpoolThreePerson, "threePerson"),
                tile("4+ pass.", Count::getCarpoolFourPlusPerson, "fourPlusPerson"));
    }

    /** C6: each bicycle-gender tile feeds its own field of the minute's Count. */
    @Test
    public void c6BicycleGenderTilesCountIntoTheirFields() throws Exception {
        countTiles("Bicycle Gender", BicycleGenderCountFragment.class,
                tile("Female", Count::getBicycleGenderFemale, "gender_f"),
                tile("Male", Count::getBicycleGenderMale, "gender_m"),
                tile("Other/Unsure", Count::getBicycleGenderOther, "gender_o"));
    }

    /** The shown value is the whole count; minus does nothing at 0; abandoning deletes the session and its counts. */
    @Test
    public void minusStopsAtZeroAndAbandoningDeletesTheCount() throws Exception {
        EasyCountFragment count = startCount("Easy", EasyCountFragment.class);
        press(count.getView(), "Cyclists", R.id.plusButton, 1);
        count.everyMinuteTimerTask.run();
        press(count.getView(), "Cyclists", R.id.plusButton, 1);
        // The shown value is 2 across both minutes, so two minuses bring it to 00 and the third
        // must change nothing.
        press(count.getView(), "Cyclists", R.id.minusButton, 3);
        EasyCountButton cyclists = count.getView().findViewById(R.id.cyclistButton);
        assertEquals("00", cyclists.getValueTextView().getText().toString());
        CountDao dao = MyApp.getDaoSession().getCountDao();
        AppDriver.waitFor("the second minute's Count", () -> dao.count() == 3);
        int total = 0;
        // Summed over every stored Count, two taps less the two minuses that took effect gives 0.
        // A negative sum would mean the third minus counted.
        for (Count minute : dao.loadAll()) {
            total += minute.getBikeGeneric();
        }
        assertEquals(0, total);

        // Back on a running count asks whether to delete it.
        activity.onBackPressed();
        AppDriver.click(AppDriver.dialog(), "Yes, delete count");

        shown(activity, CountOptionsFragment.class);
        assertEquals(0, MyApp.getDaoSession().getCountSessionDao().count());
        assertEquals(0, MyApp.getDaoSession().getCountDao().count());
        // The server holds no session either.
        assertTrue(backend.data.countSessions.isEmpty());
        // The count screen itself has been removed.
        assertFalse(count.isAdded());
    }

    /** A count whose screen is destroyed (its activity recreated) stops ticking: its session's end stays put. */
    @Test
    public void aCountWhoseScreenIsDestroyedStopsTicking() throws Exception {
        EasyCountFragment count = startCount("Easy", EasyCountFragment.class);
        // Recreating the activity destroys the fragment held in count, whose timer must then stop.
        activity.recreate();
        AppDriver.idle(0);
        Thread.sleep(200); // a tick already running ends
        Date end = count.countSession.getEndDate();
        // 1200 ms gives a timer that is still running time to move the end date; an unchanged date
        // shows it stopped.
        Thread.sleep(1200);
        assertEquals(end, count.countSession.getEndDate());
    }
}
