package com.velrania.counterpoint.fragments;

import com.velrania.counterpoint.AppDriver;
import com.velrania.counterpoint.AppTest;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.activities.MainActivity;
import com.velrania.counterpoint.managers.CounterpointsManager;
import com.velrania.counterpoint.managers.api.interfaces.OnSuccessCallback;
import com.velrania.counterpoint.models.Count;
import com.velrania.counterpoint.models.CountSession;

import java.util.Date;
import java.util.function.Consumer;

/** Helpers of the profile, settings, history and sharing tests: tabs, counts and the app's callbacks. */
abstract class TabTest extends AppTest {

    /** Taps a bottom-bar tab of the main screen. */
    static void select(MainActivity main, int tab) {
        main.findViewById(tab).performClick();
        AppDriver.idle(0);
    }

    /** A counterpoint stored on the server, as the create form sends it. */
    long counterpoint(String name) throws Exception {
        return post("/counterpoints", "name", name, "intersection", "Bank St", "lat", "45.42", "lng", "-75.69").getLong("id");
    }

    /** Submits a one-minute count of the current user through the app, as the end of a count does; returns its server id. */
    static long countSession(long counterpointId, long start, Consumer<Count> counting) {
        CounterpointsManager manager = MyApp.getCounterpointsManager();
        CountSession session = new CountSession();
        session.setCounterpointId(counterpointId);
        session.setUserId(MyApp.getAuthenticationManager().getCurrentUser().getUserId());
        session.setStartDate(new Date(start));
        manager.getCountSessionStore().insert(session);
        Count count = new Count();
        count.setTimestamp(new Date(start + 60000));
        counting.accept(count);
        count.setCountSession(session);
        manager.getCountStore().insert(count);
        session.resetCounts();
        return TabTest.<CountSession>item(callback -> manager.createCountSession(session, callback)).getId();
    }

    /** Runs an app call and waits for its success. */
    static void done(Consumer<OnSuccessCallback> call) {
        item(callback -> call.accept(new OnSuccessCallback() {
            @Override
            public void onSuccess() {
                callback.onItem(Boolean.TRUE);
            }

            @Override
            public void onError(Error e) {
                callback.onError(e);
            }
        }));
    }
}
