/*
 * Completes a Bike Racks form survey and waits on the finished screen for its share image. It then
 * shares that image and closes the screen. It checks the sent intent, that the PNG written to the
 * external cache decodes to the shown bitmap's width, and that closing starts MainActivity.
 */
package com.velrania.counterpoint.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.velrania.counterpoint.AppDriver;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.activities.MainActivity;

import java.io.File;

import org.junit.Test;

public class SurveySessionSubmissionFinishedFragmentTest extends SurveyJobTest {

    /** E5: the survey-saved screen loads the session's share image from the server and shares it as a PNG. */
    @Test
    public void e5SharesTheSessionsImage() throws Exception {
        survey("Bike Racks", CounterpointFormFragment.class);
        // One filled field is all this test enters before Done submits the form.
        type(screen, "Number of racks", "2");
        AppDriver.click(screen, "Done");
        answer("Yes");
        shown(activity, SurveySessionSubmissionFinishedFragment.class);
        ImageView image = screen.findViewById(R.id.shareSurveySessionImageView);
        // The width comparison below needs the loaded drawable, so the share is tapped only after
        // it appears.
        AppDriver.waitFor("the share image", () -> image.getDrawable() != null);

        AppDriver.click(screen, "Share Results");

        Intent send = shared(activity);
        assertEquals("image/png", send.getType());
        assertEquals("Image.png", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        File png = new File(context().getExternalCacheDir(), "my_images/Image.png");
        // Matching widths tie the written file to the bitmap the screen loaded.
        assertEquals(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth(), BitmapFactory.decodeFile(png.getPath()).getWidth());
        press(R.id.closeButton);
        // The started-activity record shows where Close sent the user.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
