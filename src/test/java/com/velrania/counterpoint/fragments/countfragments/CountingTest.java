package com.velrania.counterpoint.fragments.countfragments;

import android.view.View;

import com.velrania.counterpoint.AppDriver;
import com.velrania.counterpoint.AppTest;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.activities.MainActivity;
import com.velrania.counterpoint.backend.BackendData;
import com.velrania.counterpoint.fragments.ChooseACountMethodFragment;
import com.velrania.counterpoint.fragments.ConditionsFragment;
import com.velrania.counterpoint.fragments.CountOptionsFragment;
import com.velrania.counterpoint.fragments.CountSubmissionFinishedFragment;
import com.velrania.counterpoint.fragments.CounterpointDetailsFragment;

import org.junit.After;

/** Reaches the count screens the way a user does: a counterpoint's details, Count Here, Count Traffic, a count type. */
public abstract class CountingTest extends AppTest {

    protected MainActivity activity;
    private CountFragment counting;

    @After
    public void stopTimers() {
        if (counting != null && counting.everySecondTimer != null) {
            counting.stopTimer();
        }
    }

    /** Signs up, creates a counterpoint on the server and opens its details through its link. */
    protected CounterpointDetailsFragment details() throws Exception {
        long user = signUp("Ann", "ann@example.org", "secret").getUserId();
        long id = post("/counterpoints", "name", "Elm Corner", "user_id", "" + user, "intersection", "Elm @ Oak",
                "description", "", "lat", "45.4", "lng", "-75.7").getLong("id");
        CounterpointDetailsFragment details = openDetails(id);
        activity = (MainActivity) details.getActivity();
        return details;
    }

    protected CountOptionsFragment countOptions() throws Exception {
        AppDriver.click(details().getView(), "Count Here");
        View methods = shown(activity, ChooseACountMethodFragment.class).getView();
        methods.findViewById(R.id.doTrafficCountButton).performClick();
        return shown(activity, CountOptionsFragment.class);
    }

    /** Opens the count screen of this type and starts counting, once the first minute's Count is open. */
    protected <T extends CountFragment> T startCount(String type, Class<T> screen) throws Exception {
        AppDriver.click(countOptions().getView(), type);
        T count = shown(activity, screen);
        AppDriver.click(AppDriver.dialog(), "Start");
        counting = count;
        // The minute task also runs at once, opening the Count that the first minute's taps go to.
        AppDriver.waitFor("the first minute", () -> MyApp.getDaoSession().getCountDao().count() == 2);
        return count;
    }

    /** Presses the button (by id) of the tile or toggle titled so, this many times. */
    protected static void press(View root, String title, int button, int times) {
        View tile = AppDriver.findText(root, title);
        while (tile.findViewById(button) == null) {
            tile = (View) tile.getParent();
        }
        for (int i = 0; i < times; i++) {
            tile.findViewById(button).performClick();
        }
    }

    /** Done, Yes, then these conditions toggled and Submit Count: the session the server stored. */
    protected BackendData.CountSession submit(CountFragment count, String... conditions) {
        AppDriver.click(count.getView(), "Done");
        AppDriver.click(AppDriver.dialog(), "Yes");
        View screen = shown(activity, ConditionsFragment.class).getView();
        for (String condition : conditions) {
            press(screen, condition, R.id.pressButton, 1);
        }
        AppDriver.click(screen, "Submit Count");
        shown(activity, CountSubmissionFinishedFragment.class);
        return backend.data.countSessions.values().iterator().next();
    }
}
