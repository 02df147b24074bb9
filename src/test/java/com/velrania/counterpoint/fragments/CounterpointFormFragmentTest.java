/*
 * Tests the spaces survey forms shown by CounterpointFormFragment, driven through the
 * SurveyJobTest helpers. Each test fills a form, confirms Done, and reads what the fake server
 * stored. values(0) lists the first survey's answers as "id=value" or "id:part=value" strings.
 * Other tests cover errors on required fields, a failed address lookup, a failed post that is
 * retried, and a cancelled survey. The first test moves the default time zone, and the @After
 * method puts it back.
 */
package com.velrania.counterpoint.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velrania.counterpoint.AppDriver;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.activities.SpacesSurveyFormFragment;
import com.velrania.counterpoint.backend.BackendData;
import com.velrania.counterpoint.managers.api.BackendAddress;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

public class CounterpointFormFragmentTest extends SurveyJobTest {

    @After
    public void restoreZone() {
        // The default zone is process-wide, so it is reset to the one CountHistoryFragmentTest
        // saved, whether or not the test moved it.
        TimeZone.setDefault(CountHistoryFragmentTest.zone);
    }

    /** E3: Bike Racks (form 8): integer, two-sided checkmark, checkmark, numbered and ranked image selects are posted. */
    @Test
    @LazyApplication(LazyLoad.ON)
    public void e3BikeRacksSurveyIsFilledAndPosted() throws Exception {
        // The app starts lazily here, so its formatters pick up the GMT-05:00 zone.
        CountHistoryFragmentTest.startAwayFromUtc();
        survey("Bike Racks", CounterpointFormFragment.class);
        type(screen, "Number of racks", "4");
        ((CheckBox) screen.findViewById(R.id.checkbox1)).setChecked(true);
        ((CheckBox) ((ViewGroup) ((ViewGroup) field(screen, "All racks full")).getChildAt(0)).getChildAt(0)).setChecked(true);
        tap(screen, "Bike");
        tap(screen, "Bike");
        tap(screen, "Bike");
        // A minus tap after three plain taps takes Bike back down by one.
        tap(screen, "Bike", R.id.minusButton);
        tap(screen, "Cargo bike");
        tap(screen, "Wave");
        tap(screen, "Wall mount");
        tap(screen, "Hoop");
        // A minus tap takes Wall mount back down by one.
        tap(screen, "Wall mount", R.id.minusButton);
        // Three taps on Bike less one minus tap give 2, shown with two digits as "02".
        assertEquals("02", count(screen, "Bike"));

        AppDriver.click(screen, "Done");
        answer("Yes");

        BackendData.SurveySession session = stored();
        assertEquals(8, session.formId);
        assertEquals(1, session.surveys.size());
        // 801 is the number of racks; 802 is the two-sided checkmark, with side 0 checked and side
        // 1 not; 803 is the single checkmark. 804 holds Bike at 2 and Cargo bike at 1, keyed by
        // option id.
        assertEquals(Arrays.asList("801=4", "802:0=1", "802:1=0", "803:0=1", "804:8005=2", "804:8006=1", "805:8009=1", "805:8010=0"), values(0));
        // the survey's time goes up in UTC, as its session's does, away from UTC too
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long surveyed = utc.parse(session.surveys.get(0).getString("timestamp")).getTime();
        // A survey time sent as local time marked Z would sit 5 hours, or 18,000,000 ms, from the
        // session start, far past the 60,000 ms allowed.
        assertTrue(Math.abs(surveyed - utc.parse(session.start).getTime()) < 60000);
        shown(activity, SurveySessionSubmissionFinishedFragment.class);
        // "Survey saved!" is checked only once the finished screen is shown.
        assertNotNull(AppDriver.findText(screen, "Survey saved!"));
    }

    /** E3: "Okay" on "Survey saved!" before it closes by itself opens the finished screen once. */
    @Test
    public void e3OkayOnSurveySavedOpensTheFinishedScreenOnce() throws Exception {
        survey("Bike Racks", CounterpointFormFragment.class);
        type(screen, "Number of racks", "4");
        AppDriver.click(screen, "Done");
        answer("Yes");
        alerted("Survey saved!");

        answer("Okay");
        // The 1500 ms wait outlasts the alert's own closing, so a second open of the finished
        // screen would already have happened by now.
        AppDriver.idle(1500);

        // Exactly one finished fragment shows that the Okay press and the alert's own closing do
        // not both open it.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof SurveySessionSubmissionFinishedFragment).count());
    }

    /** E3: Building Types (form 7): text, the address geocoded by the server, single image select, integer and a picked date. */
    @Test
    public void e3BuildingTypesSurveyPostsTheGeocodedAddress() throws Exception {
        survey("Building Types", CounterpointFormFragment.class);
        type(screen, "Building name", "Town hall");
        ViewGroup addressRow = pickAddress();
        // The address row's third child shows the geocoded latitude and longitude.
        assertEquals("45.42, -75.69", ((TextView) addressRow.getChildAt(2)).getText().toString());
        tap(screen, "House");
        // This image select keeps one choice, so tapping Shop after House leaves a single value,
        // 703=7007, to post.
        tap(screen, "Shop");
        type(screen, "Number of floors", "3");
        ((View) field(screen, "Date observed")).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes months from zero, so 4 sets May and the date posts as 2024-05-17.
        picker.updateDate(2024, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AppDriver.click(screen, "Done");
        answer("Yes");

        List<String> values = values(0);
        // The date entry, seventh in the list, is checked by its prefix and then removed, because
        // its time of day depends on the zone; the rest then compares exactly.
        assertTrue(values.toString(), values.remove(6).startsWith("706:date=2024-05-17T"));
        assertEquals(Arrays.asList("701=Town hall", "702:address=Elgin Hall, Elgin St", "702:latitude=45.42", "702:longitude=-75.69",
                "703=7007", "705=3", "706:timezone=tz"), values);

        // a next session, of another form, posts its own survey alone
        backend.data.surveySessions.clear();
        countHereAgain();
        audit("Bike Racks", CounterpointFormFragment.class);
        type(screen, "Number of racks", "2");
        AppDriver.click(screen, "Done");
        answer("Yes");
        // Form 8 with a single survey shows that the Building Types survey was not carried into
        // this session.
        assertEquals(8, stored().formId);
        assertEquals(1, stored().surveys.size());
    }

    /** A required image selection left empty shows its error on the row and in an alert, and nothing is posted. */
    @Test
    public void emptyRequiredImageSelectionShowsItsErrorAndPostsNothing() throws Exception {
        survey("Building Types", CounterpointFormFragment.class);
        type(screen, "Building name", "Town hall");
        pickAddress();
        type(screen, "Number of floors", "3");

        AppDriver.click(screen, "Done");
        answer("Yes");
        // The short wait lets the validation errors reach both the row and the alert.
        AppDriver.idle(100);

        assertNotNull(AppDriver.findText(AppDriver.dialog(), "Please choose a building type"));
        // The same text must also be visible on the row itself, not only in the alert.
        assertTrue(AppDriver.findText(screen, "Please choose a building type").isShown());
        assertTrue(backend.data.surveySessions.isEmpty());
    }

    /** E3: a required address left empty shows its error on the row, and nothing is posted. */
    @Test
    public void e3EmptyRequiredAddressShowsItsError() throws Exception {
        survey("Building Types", CounterpointFormFragment.class);
        type(screen, "Building name", "Town hall");
        tap(screen, "House");
        type(screen, "Number of floors", "3");

        AppDriver.click(screen, "Done");
        answer("Yes");
        AppDriver.idle(100);

        assertTrue(AppDriver.findText(screen, "Address is required.").isShown());
        assertTrue(backend.data.surveySessions.isEmpty());
    }

    /** E3: an address lookup that fails (no network) hides its progress bar again. */
    @Test
    public void e3FailedAddressLookupHidesItsProgress() throws Exception {
        survey("Building Types", CounterpointFormFragment.class);
        ViewGroup addressRow = field(screen, "Address");
        // Stopping the fake server makes the address lookup fail, as it would with no network.
        backend.stop();
        AutoCompleteTextView address = (AutoCompleteTextView) addressRow.getChildAt(1);
        address.setText("elgin hall");
        address.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The progress bar is the row's first child and shows as soon as the search starts.
        assertEquals(View.VISIBLE, addressRow.getChildAt(0).getVisibility());
        AppDriver.waitFor("the failed lookup to end", () -> addressRow.getChildAt(0).getVisibility() == View.GONE);
    }

    /** E3: a post that fails, then Done again, posts the session once, with its one survey. */
    @Test
    public void e3DoneAgainAfterAFailedPostPostsOneSurvey() throws Exception {
        survey("Bike Racks", CounterpointFormFragment.class);
        type(screen, "Number of racks", "2");
        // Pointing the app at a path the server does not serve makes this post fail.
        BackendAddress.value = backend.url() + "/nowhere";
        AppDriver.click(screen, "Done");
        answer("Yes");
        alerted("Submission Error");

        BackendAddress.value = backend.url();
        // The wait lets the failed attempt settle before Done is pressed again.
        AppDriver.idle(2000);
        AppDriver.click(screen, "Done");
        answer("Yes");

        assertEquals(1, stored().surveys.size());
        // Unchecked boxes still go up as 0, and the image selects that were never tapped send
        // nothing. A single survey shows that the failed attempt left no duplicate.
        assertEquals(Arrays.asList("801=2", "802:0=0", "802:1=0", "803:0=0"), values(0));
    }

    /** E3: an abandoned survey's form goes with its screen. */
    @Test
    public void e3AnAbandonedSurveyLeavesNoForm() throws Exception {
        survey("Bike Racks", CounterpointFormFragment.class);
        AppDriver.click(screen, "Cancel");
        answer("Yes, delete survey");

        shown(activity, SurveyOptionsFragment.class);
        // No SpacesSurveyFormFragment may remain in the fragment manager once the survey is
        // deleted.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof SpacesSurveyFormFragment);
        }
    }

    /** Types a place into the Address row and picks the first address the server geocodes; returns the row. */
    private ViewGroup pickAddress() {
        ViewGroup addressRow = field(screen, "Address");
        AutoCompleteTextView address = (AutoCompleteTextView) addressRow.getChildAt(1);
        address.setText("elgin hall");
        // The one-second idle lets the typed text start the server lookup before the test waits
        // for its results.
        AppDriver.idle(1000);
        // Suggestions can be picked only once the adapter is set and the popup shows.
        AppDriver.waitFor("the geocoded addresses", () -> address.getAdapter() != null && address.isPopupShowing());
        address.setListSelection(0);
        // Selecting row 0 and then completing picks the first geocoded address, as a tap on it
        // would.
        address.performCompletion();
        return addressRow;
    }
}
