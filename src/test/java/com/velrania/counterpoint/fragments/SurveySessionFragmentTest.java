/*
 * Runs stationary-activity sessions on a counterpoint's survey screen. It sets the time, the
 * posture spinner and the image options, records observations with Next, undoes one and finishes
 * with Done. It then reads back the values the server stored and the local database counts. A
 * second session on the same counterpoint must post only its own observation. The alpha helper
 * climbs from an option's title to its RegularCountButton to read the opacity that picking sets.
 */
package com.velrania.counterpoint.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;

import com.velrania.counterpoint.AppDriver;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.ui.RegularCountButton;
import com.velrania.counterpoint.backend.BackendData;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SurveySessionFragmentTest extends SurveyJobTest {

    /** E2: a stationary-activity session: observations with "Next", "Undo" drops the last, Done posts the rest. */
    @Test
    public void e2SessionObservationsWithUndoArePosted() throws Exception {
        survey("Stationary Activity", SurveySessionFragment.class);
        // The session screen opens with a start dialog, and it is answered before any field is
        // touched.
        answer("Start");
        ((View) field(screen, "Time observed")).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The 14:30 chosen here comes back as the "T14:30" minute of each stored date row, dated
        // today.
        picker.updateTime(14, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((Spinner) field(screen, "Posture")).setSelection(2);
        tap(screen, "Talking");
        tap(screen, "Adult");
        AppDriver.click(screen, "Next");
        tap(screen, "Eating");
        // The second observation's stored values repeat the first's and add "504=5011", so earlier
        // picks stay on the form after Next.
        AppDriver.click(screen, "Next");
        tap(screen, "Child");
        AppDriver.click(screen, "Next");
        // Each Next saves one survey locally, so three observations give three rows.
        assertEquals(3, MyApp.getDaoSession().getSurveyDao().count());

        AppDriver.click(screen, "Undo");
        assertEquals(2, MyApp.getDaoSession().getSurveyDao().count());
        // Undo deletes the last saved survey and clears its Child count back to "00".
        assertEquals("00", count(screen, "Child"));
        ((Spinner) field(screen, "Posture")).setSelection(1);
        AppDriver.click(screen, "Next");
        AppDriver.click(screen, "Done");
        answer("Yes");

        BackendData.SurveySession session = stored();
        assertEquals(5, session.formId);
        assertEquals(3, session.surveys.size());
        // Today's date is formatted the same way that values() cuts stored dates to the minute.
        String time = "502:date=" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "T14:30";
        // values() sorts its strings, so the order is lexical: the "502:date" entry comes first
        // and the "505" entries come last.
        assertEquals(Arrays.asList(time, "502:timezone=tz", "503=5004", "504=5010", "505:5016=1"), values(0));
        assertEquals(Arrays.asList(time, "502:timezone=tz", "503=5004", "504=5010", "504=5011", "505:5016=1"), values(1));
        assertEquals(Arrays.asList(time, "502:timezone=tz", "503=5003", "504=5010", "504=5011"), values(2));
        shown(activity, SurveySessionSubmissionFinishedFragment.class);
        // After Done and "Yes" the session was posted and removed from the local session table.
        assertEquals(0, MyApp.getDaoSession().getSurveySessionDao().count());

        // a next session posts its own observation alone
        backend.data.surveySessions.clear();
        countHereAgain();
        audit("Stationary Activity", SurveySessionFragment.class);
        answer("Start");
        ((Spinner) field(screen, "Posture")).setSelection(1);
        tap(screen, "Waiting");
        AppDriver.click(screen, "Next");
        AppDriver.click(screen, "Done");
        answer("Yes");
        // A single survey shows the earlier session's observations were not sent again.
        assertEquals(1, stored().surveys.size());
    }

    /** E2: a numbered option counts every tap and minus takes one back; a picked option greys out the unpicked ones. */
    @Test
    public void e2NumberedOptionCountsEachTapAndAPickGreysOutTheRest() throws Exception {
        survey("Stationary Activity", SurveySessionFragment.class);
        answer("Start");
        ((Spinner) field(screen, "Posture")).setSelection(1);
        tap(screen, "Waiting");
        // Picking Waiting greys the unpicked Talking to half opacity while Waiting stays fully
        // opaque.
        assertEquals(0.5f, alpha(screen, "Talking"), 0);
        assertEquals(1f, alpha(screen, "Waiting"), 0);
        tap(screen, "Adult");
        tap(screen, "Adult");
        tap(screen, "Adult");
        tap(screen, "Adult", R.id.minusButton);
        // Three taps and one minus leave 2, shown as "02" and stored as "505:5016=2".
        assertEquals("02", count(screen, "Adult"));

        AppDriver.click(screen, "Next");
        AppDriver.click(screen, "Done");
        answer("Yes");
        // The full value list is the failure message, so a missing entry shows what was stored
        // instead.
        assertTrue(values(0).toString(), values(0).containsAll(Arrays.asList("504=5012", "505:5016=2")));
    }

    /** The opacity of the image option with this title. */
    private static float alpha(View root, String title) {
        View view = AppDriver.findText(root, title);
        // The opacity sits on the enclosing RegularCountButton, not on the label. The loop assumes
        // the title has such an ancestor, and the cast fails if none exists.
        while (!(view instanceof RegularCountButton)) {
            view = (View) view.getParent();
        }
        return view.getAlpha();
    }
}
