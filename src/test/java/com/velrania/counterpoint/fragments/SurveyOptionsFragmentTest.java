/*
 * Walks "Audit the Area" through three survey types in turn. It cancels and deletes each survey
 * before picking the next, checks that each type opens its own screen, and checks that all three
 * forms end up in the local database.
 */
package com.velrania.counterpoint.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.velrania.counterpoint.AppDriver;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.models.SpacesSurveyForm;

import org.junit.Test;

public class SurveyOptionsFragmentTest extends SurveyJobTest {

    /** E1: "Audit the Area" offers the survey types; each fetches its form, caches it and opens it. */
    @Test
    public void e1EachSurveyTypeFetchesItsFormAndOpensIt() throws Exception {
        survey("Building Types", CounterpointFormFragment.class);

        // The building form is read back from the cache under the id "7"; its first section must
        // hold six rows.
        SpacesSurveyForm building = MyApp.getCounterpointsManager().getCachedSpacesForm("7");
        assertEquals(6, building.getSections().get(0).getRows().size());
        assertNotNull(AppDriver.findText(screen, "The building"));
        assertNotNull(AppDriver.findText(screen, "Building name"));

        AppDriver.click(screen, "Cancel");
        // Cancel asks first; "Yes, delete survey" drops the survey and returns to the options list
        // that the next line waits for.
        answer("Yes, delete survey");
        shown(activity, SurveyOptionsFragment.class);
        AppDriver.click(screen, "Bike Racks");
        shown(activity, CounterpointFormFragment.class);
        assertNotNull(AppDriver.findText(screen, "Rack styles, most common first"));

        AppDriver.click(screen, "Cancel");
        answer("Yes, delete survey");
        AppDriver.click(screen, "Stationary Activity");
        shown(activity, SurveySessionFragment.class);
        assertNotNull(AppDriver.findText(AppDriver.dialog(), "Start Surveying"));
        assertNotNull(AppDriver.findText(screen, "Record one person staying in the space."));
        assertNotNull(AppDriver.findText(screen, "People in the group, by age"));
        // One stored form per type gives three, so each fetched form was cached once and none
        // twice.
        assertEquals(3, MyApp.getDaoSession().getSpacesSurveyFormDao().count());
    }
}
