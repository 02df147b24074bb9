/*
 * Tests the launcher's routing: where a fresh start lands depending on the cached user and the
 * server's answer, how a counterpoint link opens its details, and how sessions saved offline are
 * offered for upload or deletion at start. The offline tests share a sequence.
 * saveSessionsOffline() writes one count session and one survey session, launchAnswering() starts
 * the launcher and clicks one button per dialog in order, and unsynced() counts the sessions still
 * lacking an id. The signUp(), post() and serverUser() helpers set up the backend that each test
 * reads through backend.data.
 */
package com.velrania.counterpoint.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.velrania.counterpoint.AppDriver;
import com.velrania.counterpoint.AppTest;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.authentication.CurrentUser;
import com.velrania.counterpoint.backend.BackendData;
import com.velrania.counterpoint.fragments.CounterpointDetailsFragment;
import com.velrania.counterpoint.fragments.MapsFragment;
import com.velrania.counterpoint.managers.CounterpointsManager;
import com.velrania.counterpoint.models.Count;
import com.velrania.counterpoint.models.CountCondition;
import com.velrania.counterpoint.models.CountSession;
import com.velrania.counterpoint.models.CountSessionDao;
import com.velrania.counterpoint.models.Counterpoint;
import com.velrania.counterpoint.models.SpacesSurveyForm;
import com.velrania.counterpoint.models.SpacesSurveySubmission;
import com.velrania.counterpoint.models.Survey;
import com.velrania.counterpoint.models.SurveySession;
import com.velrania.counterpoint.models.SurveySessionDao;

import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SplashActivityTest extends AppTest {

    /** J1: with no signed-in user the text is loaded and cached, and the login screen shown. */
    @Test
    public void j1WithoutUserCachesTextAndShowsLogin() throws Exception {
        Activity screen = launch();

        assertEquals(LoginActivity_.class, screen.getClass());
        // Localized texts are stored in the local configuration table on the way to login.
        assertTrue(MyApp.getDaoSession().getLocalizedConfigurationDao().count() > 0);
        assertNotNull(AppDriver.findText(screen.getWindow().getDecorView(), "Try It As A Guest"));
    }

    /** J1: a cached user signs in again and reaches the Map tab. */
    @Test
    public void j1CachedUserSignsInAgainToTheMap() throws Exception {
        long id = signUp("Ann", "ann@example.org", "secret").getUserId();

        Activity screen = launch();

        assertEquals(MainActivity.class, screen.getClass());
        assertEquals(id, (long) MyApp.getAuthenticationManager().getCurrentUser().getUser().getId());
        BottomNavigationViewEx tabs = screen.findViewById(R.id.navigation);
        // The Map tab must be selected and its fragment shown, not only MainActivity opened.
        assertEquals(R.id.navigation_map, tabs.getSelectedItemId());
        shown((MainActivity) screen, MapsFragment.class);
    }

    /** J1: a user signed in with Facebook, who has no password to send, starts again on the Map tab. */
    @Test
    public void j1CachedFacebookUserStartsAgain() throws Exception {
        long id = serverUser();
        send("PUT", "/users/" + id + "/", "application/x-www-form-urlencoded", "facebook_id=fb-7");
        LoginManager.pendingAccount = new AccessToken("token-2", "fb-7", null);
        Activity login = launch();
        login.findViewById(R.id.facebookButton).performClick();
        // Waits until the Facebook sign-in has opened the app, so the user is stored before the
        // second launch reads it.
        AppDriver.waitFor("the sign-in to open the app", () -> shadowOf(login).getNextStartedActivity() != null);

        assertEquals(MainActivity.class, launch().getClass());
        assertEquals(id, (long) MyApp.getAuthenticationManager().getCurrentUser().getUser().getId());
    }

    /** J1: a cached user whose password the server now refuses is sent to sign in; with the server out of reach, it still starts. */
    @Test
    public void j1CachedUserRefusedByTheServerSignsInAgainButStartsOffline() throws Exception {
        long id = signUp("Ann", "ann@example.org", "secret").getUserId();
        // The server now holds a different password, so the cached one is refused on the next
        // launch.
        post("/users/resetPassword", "userId", String.valueOf(id), "newPassword", "changed");

        assertEquals(LoginActivity_.class, launch().getClass());
        // With the server stopped, the cached user cannot be checked, yet the launch still reaches
        // the main screen.
        backend.stop();
        assertEquals(MainActivity.class, launch().getClass());
    }

    /** J1: a counterpoint's link opens its details once: a rotation keeps them, and leaving the Map tab and coming back shows the map alone. */
    @Test
    public void j1CounterpointLinkOpensItsDetailsOnce() throws Exception {
        signUp("Ann", "ann@example.org", "secret");
        String id = post("/counterpoints/", "lat", "45.4", "lng", "-75.7", "name", "Bank St").getString("id");
        Activity splash = AppDriver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/counterpoint/" + id)));
        AppDriver.idle(2000);
        // A one-slot array lets the lambda record the intent, since a lambda may only capture
        // effectively final locals.
        Intent[] next = new Intent[1];
        AppDriver.waitFor("MainActivity", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // MainActivity is built from the intent the launcher started, giving a controller that can
        // recreate the screen as a rotation would.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        shown(main.get(), CounterpointDetailsFragment.class);

        shown(main.recreate().get(), CounterpointDetailsFragment.class);
        main.get().findViewById(R.id.navigation_team).performClick();
        // Leaving for the Team tab and coming back to Map must not reopen the details the link
        // asked for.
        main.get().findViewById(R.id.navigation_map).performClick();
        // The explicit type argument is needed because the result is discarded, which leaves
        // nothing to infer it from.
        SplashActivityTest.<Counterpoint>item(callback -> MyApp.getCounterpointsManager().getOneCounterpoint(id, callback));

        shown(main.get(), MapsFragment.class);
        // No details fragment remains in the fragment manager, so the map is shown alone.
        assertTrue(main.get().getSupportFragmentManager().getFragments().stream().noneMatch(CounterpointDetailsFragment.class::isInstance));
    }

    /**
     * A signed-in user's count session and survey session at "Bank St", saved through the app's
     * stores as the count, conditions and survey screens save them before their upload fails.
     */
    private void saveSessionsOffline() throws Exception {
        CurrentUser user = signUp("Ann", "ann@example.org", "secret");
        String id = post("/counterpoints/", "lat", "45.4", "lng", "-75.7", "name", "Bank St").getString("id");
        CounterpointsManager manager = MyApp.getCounterpointsManager();
        Counterpoint counterpoint = item(callback -> manager.getOneCounterpoint(id, callback));
        // Form "5" is the form whose id 5 the upload test later finds on the server's survey
        // session.
        SpacesSurveyForm form = item(callback -> manager.getSpacesForm("5", callback));

        CountSession countSession = new CountSession();
        countSession.setCounterpoint(counterpoint);
        countSession.setUser(user.getUser());
        countSession.setStartDate(new Date());
        countSession.setTimezone("-05:00:00");
        // unsynced() later counts count and survey sessions whose Id is null or 0.
        manager.getCountSessionStore().insert(countSession);
        Count count = new Count();
        count.setTimestamp(new Date());
        count.setCountSession(countSession);
        // Three generic walkers, which the upload test expects to see on the server as
        // walk_generic 3.
        count.setWalkGeneric(3);
        manager.getCountStore().insert(count);
        // resetCounts() drops the session's loaded count list so it is read again with the count
        // just inserted.
        countSession.resetCounts();
        countSession.setEndDate(new Date());
        // Sunny is the condition the upload test expects to arrive as id 1.
        countSession.setCountConditions(Collections.singletonList(CountCondition.conditionSunny()));
        // The same session is saved again once it has ended, now carrying its end date and
        // conditions.
        manager.getCountSessionStore().insert(countSession);

        SurveySession surveySession = new SurveySession();
        surveySession.setUser(user.getUser());
        surveySession.setStartDate(new Date());
        // The survey session ends 1000 ms, one second, after it starts.
        surveySession.setEndDate(new Date(surveySession.getStartDate().getTime() + 1000));
        surveySession.setTimezone("-05:00:00");
        surveySession.setCounterpoint(counterpoint);
        surveySession.setForm(form);
        manager.getSurveySessionStore().insert(surveySession);
        SpacesSurveySubmission submission = new SpacesSurveySubmission();
        submission.setUserId(user.getUserId());
        submission.setCounterpointId(counterpoint.getId());
        submission.setFormId(form.getId());
        submission.setDate(new Date());
        // The submission is stored before the survey so the survey can point at it.
        manager.getSubmissionStore().insert(submission);
        Survey survey = new Survey();
        survey.setTimestamp(new Date());
        survey.setSurveySession(surveySession);
        survey.setSurveyFormSubmission(submission);
        manager.getSurveyStore().insert(survey);
    }

    /** Starts the launcher and answers the unsynced-session dialogs with these buttons, in turn. */
    private static Activity launchAnswering(String... buttons) throws Exception {
        Activity splash = AppDriver.start(context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()));
        // Two seconds of idle let the launcher finish its start-up work and raise the first
        // dialog.
        AppDriver.idle(2000);
        for (String button : buttons) {
            alerted(button);
            // Each dialog must name the session's counterpoint, as in " Bank St on ", and on
            // failure the assertion message is the dialog's view tree.
            assertTrue(AppDriver.tree(AppDriver.dialog()), AppDriver.tree(AppDriver.dialog()).contains(" Bank St on "));
            AppDriver.click(AppDriver.dialog(), button);
        }
        return AppDriver.follow(splash);
    }

    private static long unsynced() {
        // Adds the count sessions and the survey sessions whose Id is null or 0.
        return MyApp.getDaoSession().getCountSessionDao().queryBuilder()
                .whereOr(CountSessionDao.Properties.Id.isNull(), CountSessionDao.Properties.Id.eq(0)).count()
                + MyApp.getDaoSession().getSurveySessionDao().queryBuilder()
                .whereOr(SurveySessionDao.Properties.Id.isNull(), SurveySessionDao.Properties.Id.eq(0)).count();
    }

    /** J1b: at launch, Upload sends each session saved offline to the server and removes its local copy. */
    @Test
    public void j1bUploadsSessionsSavedOffline() throws Exception {
        saveSessionsOffline();

        // Two Upload answers, one for each of the two saved sessions.
        Activity screen = launchAnswering("Upload", "Upload");

        assertEquals(MainActivity.class, screen.getClass());
        assertEquals(0, unsynced());
        BackendData.CountSession counted = backend.data.countSessions.values().iterator().next();
        assertEquals(3, (int) counted.counts.get(0).values.get("walk_generic"));
        // The sunny condition arrives on the server as condition id 1.
        assertEquals(Collections.singletonList(1L), counted.conditionIds);
        assertEquals(5L, backend.data.surveySessions.values().iterator().next().formId);
    }

    /** J1b: No, then "Yes, cancel", deletes each session saved offline without sending it. */
    @Test
    public void j1bCancelDeletesSessionsSavedOffline() throws Exception {
        saveSessionsOffline();

        // Each session takes two answers, No and then Yes, cancel to confirm, so two sessions need
        // four clicks.
        Activity screen = launchAnswering("No", "Yes, cancel", "No", "Yes, cancel");

        assertEquals(MainActivity.class, screen.getClass());
        // Both local session tables are empty, not only their unsynced rows.
        assertEquals(0, MyApp.getDaoSession().getCountSessionDao().count() + MyApp.getDaoSession().getSurveySessionDao().count());
        assertTrue(backend.data.countSessions.isEmpty() && backend.data.surveySessions.isEmpty());
    }
}
