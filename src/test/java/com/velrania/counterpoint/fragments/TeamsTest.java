package com.velrania.counterpoint.fragments;

import androidx.fragment.app.Fragment;

import com.velrania.counterpoint.AppTest;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.activities.MainActivity;

/** Team tests: teams made on the server, and the Teams tab opened as a user taps it. */
public abstract class TeamsTest extends AppTest {

    /** Creates a team on the server and returns its id. */
    protected long team(String name, String password) throws Exception {
        return post("/teams", "banned", "false", "teamType", "B", "name", name, "location", "Ottawa", "password", password).getLong("id");
    }

    /** Puts a user on the server into a team, as another device's join would. */
    protected void member(long userId, long teamId) {
        synchronized (backend.data) {
            backend.data.users.get(userId).teamId = teamId;
        }
    }

    /** Taps the Teams tab and returns its screen once shown. */
    protected static <T extends Fragment> T teamsTab(MainActivity main, Class<T> type) {
        main.findViewById(R.id.navigation_team).performClick();
        return shown(main, type);
    }
}
