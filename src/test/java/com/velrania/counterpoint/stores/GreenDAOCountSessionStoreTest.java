/*
 * Checks, under Robolectric, that a count session stored through the app's GreenDAO stores comes
 * back from the database whole: its counterpoint, its per-minute Counts in order and its
 * conditions. It takes the store instances from MyApp's CounterpointsManager. It inserts a
 * counterpoint, then the session, two Counts and the conditions. It then clears the DAO session's
 * cached entities, so that getAll has to build them again from rows.
 */
package com.velrania.counterpoint.stores;

import static org.junit.Assert.assertEquals;

import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.managers.CounterpointsManager;
import com.velrania.counterpoint.models.Count;
import com.velrania.counterpoint.models.CountCondition;
import com.velrania.counterpoint.models.CountSession;
import com.velrania.counterpoint.models.Counterpoint;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GreenDAOCountSessionStoreTest {

    /** J1b: a session saved while counting is read back whole at the next start. */
    @Test
    public void j1bSavedSessionComesBackWithItsCountsAndConditions() {
        // The stores MyApp set up.
        CounterpointsManager manager = MyApp.getCounterpointsManager();
        GreenDAOCountSessionStore sessions = manager.getCountSessionStore();
        GreenDAOCountStore counts = manager.getCountStore();

        Counterpoint counterpoint = new Counterpoint();
        // The internal and the server id are both set by hand to 42.
        counterpoint.setInternalId(42L);
        counterpoint.setId(42L);
        counterpoint.setName("Main @ 1st");
        manager.getCounterpointsStore().insert(counterpoint);

        // As CountFragment counts: the session first, then one Count a minute.
        CountSession session = new CountSession();
        session.setCounterpoint(counterpoint);
        session.setStartDate(new Date(60000));
        sessions.insert(session);
        for (int minute = 1; minute <= 2; minute++) {
            Count count = new Count();
            count.setTimestamp(new Date(minute * 60000L));
            count.setBikeGeneric(minute);
            count.setCountSession(session);
            counts.insert(count);
        }
        session.setCountConditions(Arrays.asList(CountCondition.conditionSunny(), CountCondition.conditionNight()));
        // The same session is inserted again once its conditions are set. The size check below
        // shows this still leaves one session, not two.
        sessions.insert(session);

        // Forgetting the entities in memory, as a new start does, makes the store read them from the database.
        MyApp.getDaoSession().clear();
        List<CountSession> readBack = sessions.getAll();
        assertEquals(1, readBack.size());
        CountSession stored = readBack.get(0);
        assertEquals("Main @ 1st", stored.getCounterpoint().getName());
        assertEquals(2, stored.getCounts().size());
        // The Counts come back in insert order: minute 1 holds 1 and minute 2 holds 2.
        assertEquals(1, stored.getCounts().get(0).getBikeGeneric());
        assertEquals(2, stored.getCounts().get(1).getBikeGeneric());
        assertEquals(2, stored.getCountConditions().size());
        assertEquals("Sunny", stored.getCountConditions().get(0).getName());
        assertEquals("Night", stored.getCountConditions().get(1).getName());
    }
}
