/*
 * Runs the cycling demographics survey through the app's own screens under Robolectric, using
 * SurveyJobTest's helpers and its shared activity and screen fields. openDemographics points those
 * fields at the survey activity. One test checks the running total, Undo and what Done posts to
 * the backend; the other checks that Back still asks for confirmation after the activity is
 * recreated.
 */
package com.velrania.counterpoint.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velrania.counterpoint.AppDriver;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.backend.BackendData;
import com.velrania.counterpoint.fragments.SurveyJobTest;
import com.velrania.counterpoint.fragments.SurveySessionSubmissionFinishedFragment;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BikeDemographicsSurveyActivityTest extends SurveyJobTest {

    /** E4: the tutorial, Start, each complete selection logged with the running total, Undo, Done posts it. */
    @Test
    public void e4EachCompleteSelectionIsOneObservation() throws Exception {
        countHere();
        openDemographics();
        TextView total = screen.findViewById(R.id.totalSurveysTextView);

        // The tutorial shows first, and "Okay" must dismiss it before Start can begin the session,
        // which stores exactly one SurveySession locally.
        assertTrue(AppDriver.findText(screen, "How It Works").isShown());
        AppDriver.click(screen, "Okay");
        assertFalse(screen.findViewById(R.id.introTutorialView).isShown());
        AppDriver.click(screen, "Start");
        assertEquals(1, MyApp.getDaoSession().getSurveySessionDao().count());
        // One gender tap plus one age tap make one complete selection, so the two-digit total
        // reads "01" only after both.
        tap(screen, "Woman");
        tap(screen, "Adult");
        assertEquals("01", total.getText().toString());
        tap(screen, "Man");
        tap(screen, "Senior");
        tap(screen, "Child");
        assertEquals("03", total.getText().toString());
        // Undo takes back the latest observation: the total goes from "03" to "02" and Child's own
        // counter returns to "00".
        AppDriver.click(screen, "Undo");
        assertEquals("02", total.getText().toString());
        assertEquals("00", count(screen, "Child"));
        tap(screen, "Woman");
        tap(screen, "Senior");
        assertEquals("03", total.getText().toString());
        AppDriver.click(screen, "Done");
        answer("Yes");

        // The backend copy must list three observations in the order they were made, with the
        // undone one absent, under form 9.
        BackendData.SurveySession session = stored();
        assertEquals(9, session.formId);
        assertEquals(Arrays.asList("902=9007", "903:9015=1"), values(0));
        assertEquals(Arrays.asList("902=9008", "903:9016=1"), values(1));
        assertEquals(Arrays.asList("902=9007", "903:9016=1"), values(2));
        assertEquals(3, session.surveys.size());
        shown(activity, SurveySessionSubmissionFinishedFragment.class);

        // a next session of one observation posts it alone
        backend.data.surveySessions.clear();
        // The backend's sessions were cleared just above, so stored() can only return this second
        // session.
        countHereAgain();
        openDemographics();
        AppDriver.click(screen, "Okay");
        AppDriver.click(screen, "Start");
        tap(screen, "Man");
        tap(screen, "Adult");
        AppDriver.click(screen, "Done");
        answer("Yes");
        assertEquals(1, stored().surveys.size());
    }

    /** E4: after the survey's screen is recreated (rotation), Back still asks before abandoning it. */
    @Test
    public void e4BackAfterRotationAsksToAbandon() throws Exception {
        countHere();
        press(R.id.doTrafficCountButton);
        AppDriver.click(screen, "Cycling Demographics");
        // The intent is captured rather than passed to follow, so the activity is built through a
        // controller that can recreate it.
        Intent[] intent = new Intent[1];
        AppDriver.waitFor("the survey's intent", () -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null);
        ActivityController<BikeDemographicsSurveyActivity_> survey = Robolectric.buildActivity(BikeDemographicsSurveyActivity_.class, intent[0]).setup();

        // recreate destroys and rebuilds the activity the way a rotation does, so Back reaches the
        // new instance.
        survey.recreate().get().onBackPressed();
        alerted("You are about to abandon your survey. Are you sure?");
        AppDriver.click(AppDriver.dialog(), "Yes, delete survey");

        // Confirming abandonment must start MainActivity from the recreated survey activity.
        assertEquals(MainActivity.class, AppDriver.follow(survey.get()).getClass());
    }

    /** "Count Traffic", then "Cycling Demographics": the survey's own activity. */
    private void openDemographics() throws Exception {
        press(R.id.doTrafficCountButton);
        AppDriver.click(screen, "Cycling Demographics");
        // Reassigning activity and screen makes later helpers and clicks act on the survey's
        // window.
        activity = (FragmentActivity) AppDriver.follow(activity);
        assertEquals(BikeDemographicsSurveyActivity_.class, activity.getClass());
        screen = activity.getWindow().getDecorView();
    }
}
