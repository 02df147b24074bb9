/*
 * Tests the screen shown after a count is submitted. Each share image must match, pixel by pixel,
 * the PNG the fake server draws at its share path. Each share button must send that image as an
 * ACTION_SEND through the app's file provider. Done must lead to the counterpoint's details with
 * the new count in the overall chart. The second test leaves the screen before Glide loads its
 * images.
 */
package com.velrania.counterpoint.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velrania.counterpoint.AppDriver;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.backend.BackendData;
import com.velrania.counterpoint.fragments.countfragments.CountingTest;
import com.velrania.counterpoint.fragments.countfragments.EasyCountFragment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import org.eazegraph.lib.models.BarModel;
import org.junit.Test;

public class CountSubmissionFinishedFragmentTest extends CountingTest {

    /** D2: both share images are the server's cards and are shared; Done shows the details with this count charted. */
    @Test
    public void d2SharesTheServersImagesAndDoneChartsTheCount() throws Exception {
        EasyCountFragment count = startCount("Easy", EasyCountFragment.class);
        press(count.getView(), "Cyclists", R.id.plusButton, 3);
        // Only "Sunny" is selected, which is enough for the submit to go through.
        BackendData.CountSession sent = submit(count, "Sunny");
        View screen = shown(activity, CountSubmissionFinishedFragment.class).getView();

        // The share paths are built from the ids the server gave the session and its counterpoint.
        assertShared(screen, R.id.shareCountImageView, "Share Count", "/count_sessions/" + sent.id + "/share/image");
        assertShared(screen, R.id.shareCounterpointImageView, "Share Counterpoint",
                "/counterpoints/" + sent.counterpointId + "/share/image");

        AppDriver.click(screen, "Done");
        CounterpointDetailsFragment details = shown(activity, CounterpointDetailsFragment.class);
        // The chart fills only once the stats arrive, so the test waits for its four bars before
        // reading them.
        AppDriver.waitFor("the stats", () -> details.overallStatsBarChart.getData().size() == 4);
        StringBuilder bars = new StringBuilder();
        for (BarModel bar : details.overallStatsBarChart.getData()) {
            bars.append(bar.getLegendLabel()).append('=').append(bar.getValue()).append(' ');
        }
        // Three cyclists and nothing else make 3 of 3, so Cyclists reads 100.0 and the other three
        // bars read 0.0.
        assertEquals("Cyclists=100.0 Pedestrians=0.0 P. Vehicles=0.0 O. Vehicles=0.0 ", bars.toString());
        assertEquals(View.GONE, details.overallStatsBarChartEmptyDataDoCountButton.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.navigation).getVisibility());
    }

    /** D2: Done before the share images arrive shows the details; the late images find no screen to fill. */
    @Test
    public void d2DoneBeforeTheShareImagesArrive() throws Exception {
        EasyCountFragment count = startCount("Easy", EasyCountFragment.class);
        Glide.with(activity).pauseRequests(); // the images load only once the screen is gone
        submit(count, "Sunny");
        AppDriver.click(shown(activity, CountSubmissionFinishedFragment.class).getView(), "Done");
        shown(activity, CounterpointDetailsFragment.class);
        // Resuming lets the paused loads run while another screen is shown.
        Glide.with(activity).resumeRequests();
        // They arrive in the closing wait (AppTest.stopBackend).
    }

    /** The image shown is the one the server draws at this path, and the button shares it through the chooser. */
    private void assertShared(View screen, int imageView, String button, String path) throws Exception {
        ImageView image = screen.findViewById(imageView);
        // The test waits for a BitmapDrawable, which means a loaded bitmap is in place before
        // pixels are compared.
        AppDriver.waitFor(path, () -> image.getDrawable() instanceof BitmapDrawable);
        // The expected image is fetched straight from the server, under the /api/v2 prefix, apart
        // from the app's own loading.
        BufferedImage drawn = ImageIO.read(new URL(backend.url() + "/api/v2" + path));
        assertSameImage(drawn, ((BitmapDrawable) image.getDrawable()).getBitmap());

        AppDriver.click(screen, button);

        Intent send = shared(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The shared Uri names my_images/Image.png under the app's provider, and the file read
        // back below sits at that path in the external cache directory.
        assertEquals(Uri.parse("content://com.velrania.counterpoint.provider/my_images/Image.png"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        File file = new File(context().getExternalCacheDir(), "my_images/Image.png");
        assertSameImage(drawn, BitmapFactory.decodeFile(file.getPath()));
    }

    private static void assertSameImage(BufferedImage expected, Bitmap actual) {
        // Sizes are compared first, as one "WxH" string, so a size mismatch fails with both sizes
        // in its message before any pixel is read.
        assertEquals(expected.getWidth() + "x" + expected.getHeight(), actual.getWidth() + "x" + actual.getHeight());
        for (int y = 0; y < expected.getHeight(); y++) {
            for (int x = 0; x < expected.getWidth(); x++) {
                // OR-ing each pixel with 0xff000000 forces full alpha, so only red, green and blue
                // count; for example, 0x00336699 and 0xff336699 both become 0xff336699.
                assertEquals("pixel " + x + "," + y, expected.getRGB(x, y) | 0xff000000, actual.getPixel(x, y) | 0xff000000);
            }
        }
    }
}
