/*
 * Tests creating a counterpoint from the map's floating menu. The form takes its position from the
 * map camera and asks for a name, two streets and a photo. On CREATE it sends the counterpoint and
 * its photo to the fake server, caches the counterpoint locally and shows its details. The static
 * helpers open the form and answer the gallery or camera request with a small generated JPEG. The
 * third test makes the list reload that follows creation fail.
 */
package com.velrania.counterpoint.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.velrania.counterpoint.AppDriver;
import com.velrania.counterpoint.AppTest;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.activities.MainActivity;
import com.velrania.counterpoint.backend.BackendData;
import com.velrania.counterpoint.models.Counterpoint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Instant;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

public class CreateCounterpointFragmentTest extends AppTest {

    /** Writes a small JPEG photo of one colour. */
    static void writePhoto(OutputStream out) throws Exception {
        // A 64 by 48 pixel bitmap of one colour is enough to give the app a decodable photo; it is
        // written as a JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // The stream is closed here, so each call needs a fresh stream.
        out.close();
    }

    /** Answers the picker or camera the app started as the gallery or camera app would. */
    static void answerPhoto(Activity activity, String button) throws Exception {
        // Waits for the dialog that offers this choice before clicking it.
        alerted(button);
        AppDriver.click(AppDriver.dialog(), button);
        // The photo request is the next activity started for a result, and its action decides
        // which answer to give.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent data = null;
        // A gallery pick answers with the picked file's Uri as its data.
        if (Intent.ACTION_PICK.equals(started.intent.getAction())) {
            File picked = new File(context().getCacheDir(), "gallery.jpg");
            writePhoto(new FileOutputStream(picked));
            data = new Intent().setData(Uri.fromFile(picked));
        } else {
            // The camera writes into the file the FileProvider Uri names (external-files-path "pictures").
            Uri output = ((Intent) started.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The output Uri must belong to the app's own file provider.
            assertEquals("com.velrania.counterpoint.provider", output.getAuthority());
            // The camera's answer carries no data; the photo goes into the file named by the Uri's
            // last segment.
            writePhoto(new FileOutputStream(new File(context().getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment())));
        }
        // RESULT_OK is delivered as the started app would deliver it, and the short idle lets the
        // form take the photo.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
        AppDriver.idle(100);
    }

    static CreateCounterpointFragment openForm(MainActivity main) {
        ViewGroup menu = main.findViewById(R.id.floatingMenu);
        // Every child of the floating menu that has a click listener is clicked in order, after
        // which the form must be shown.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i).hasOnClickListeners()) {
                menu.getChildAt(i).performClick();
            }
        }
        return shown(main, CreateCounterpointFragment.class);
    }

    /** B5: a counterpoint made at the map's position, with a picked photo, is stored on the server with it and shown. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void b5CreatesACounterpointWithAPickedPhoto() throws Exception {
        MapsFragmentTest.locate(45.4215, -75.6972);
        long userId = signUp("Ann", "ann@example.org", "secret").getUserId();
        MainActivity main = (MainActivity) launch();
        CreateCounterpointFragment form = openForm(main);
        GoogleMap map = MapsFragmentTest.map(form, R.id.map);
        // Zoom 16 marks the camera having moved to the device's location.
        AppDriver.waitFor("the device's location", () -> map.getCameraPosition().zoom == 16);
        // Moving the camera elsewhere checks that the form follows the map rather than the device;
        // the text shows six decimals.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(45.43, -75.70), 17));
        AppDriver.idle(100);
        View view = form.getView();
        assertEquals("Lat: 45.430000\nLong: -75.700000", ((TextView) view.findViewById(R.id.coordinatesTextView)).getText().toString());

        type(view, R.id.nameTextView, "Corner store");
        type(view, R.id.street1TextView, "Elgin");
        // The two streets are joined into the intersection "Elgin @ Laurier" that the server
        // stores.
        type(view, R.id.street2TextView, "Laurier");
        type(view, R.id.commentsTextView, "Facing north");
        view.findViewById(R.id.addPhotoButton).performClick();
        answerPhoto(main, "Choose Existing");
        AppDriver.click(view, "CREATE");
        alerted("Successfully created your new counterpoint! Now go do a count!");
        // The three-second idle lets the create and the photo upload finish before the server's
        // data is read.
        AppDriver.idle(3000);

        BackendData.Counterpoint stored = backend.data.counterpoints.values().iterator().next();
        assertEquals("Corner store", stored.name);
        assertEquals("Elgin @ Laurier", stored.intersection);
        assertEquals("Facing north", stored.description);
        assertEquals(userId, stored.userId);
        assertEquals(45.43, stored.lat, 1e-9);
        assertEquals(-75.70, stored.lng, 1e-9);
        assertEquals(1, stored.photos.size());
        // The photo key stored with the counterpoint names an upload that holds bytes.
        assertTrue(backend.data.photos.get(stored.photos.get(0)).bytes.length > 0);
        Counterpoint cached = MyApp.getDaoSession().getCounterpointDao().load(stored.id);
        // The local cache row, keyed by the server's id, points at that same upload.
        assertTrue(cached.getImageURL().endsWith(stored.photos.get(0)));

        CounterpointDetailsFragment details = shown(main, CounterpointDetailsFragment.class);
        AppDriver.waitFor("the details", () -> AppDriver.findText(details.getView(), "Between Elgin and Laurier") != null);
        ImageView photo = details.getView().findViewById(R.id.mainImageView);
        AppDriver.waitFor("the photo", () -> photo.getDrawable() != null);
    }

    /** B5: a name, both streets and a photo are asked for, in that order, before anything is sent. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void b5AsksForNameStreetsAndPhoto() throws Exception {
        MapsFragmentTest.locate(45.4215, -75.6972);
        MainActivity main = signedIn();
        View view = openForm(main).getView();
        AppDriver.idle(100);
        TextView name = view.findViewById(R.id.nameTextView);
        TextView street1 = view.findViewById(R.id.street1TextView);
        TextView street2 = view.findViewById(R.id.street2TextView);

        // Each CREATE stops at the first missing field, so the errors appear one at a time in the
        // order named, name first.
        AppDriver.click(view, "CREATE");
        assertTrue(name.getError().toString().startsWith("Please input a clever/detailed name"));
        type(view, R.id.nameTextView, "Corner store");
        AppDriver.click(view, "CREATE");
        assertTrue(street1.getError().toString().startsWith("Please input one closest street"));
        type(view, R.id.street1TextView, "Elgin");
        AppDriver.click(view, "CREATE");
        assertTrue(street2.getError().toString().startsWith("Please input a second closest street"));
        type(view, R.id.street2TextView, "Laurier");
        AppDriver.click(view, "CREATE");
        // With the text fields filled, the missing photo is reported in a dialog rather than on a
        // field.
        assertNotNull(AppDriver.findText(AppDriver.dialog(), "Please choose a picture for your CounterPoint"));

        AppDriver.click(AppDriver.dialog(), "Okay");
        // "Take Photo" follows the camera path of answerPhoto.
        answerPhoto(main, "Take Photo");
        AppDriver.click(view, "CREATE");
        // One upload on the server means CREATE sent the counterpoint with the photo taken.
        AppDriver.waitFor("the counterpoint sent with the photo taken", () -> backend.data.photos.size() == 1);
    }

    /** B5: created, though the reload of the list that follows fails: the new counterpoint is shown, not offered for a second create. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void b5CreatedThoughTheReloadFails() throws Exception {
        MapsFragmentTest.locate(45.4215, -75.6972);
        signUp("Ann", "ann@example.org", "secret");
        MainActivity main = (MainActivity) launch();
        View view = openForm(main).getView();
        type(view, R.id.nameTextView, "Corner store");
        type(view, R.id.street1TextView, "Elgin");
        type(view, R.id.street2TextView, "Laurier");
        view.findViewById(R.id.addPhotoButton).performClick();
        answerPhoto(main, "Choose Existing");
        // a record the server cannot list (its position is no number) fails the list reload
        BackendData.Counterpoint unlisted = new BackendData.Counterpoint();
        // A NaN position cannot be listed, and a fresh modified time places the record in the list
        // reload.
        unlisted.lat = Double.NaN;
        unlisted.modified = Instant.now();
        // The record is added while holding the lock on backend.data, the same lock the server's
        // answers wait on.
        synchronized (backend.data) {
            backend.data.counterpoints.put(99L, unlisted);
        }

        AppDriver.click(view, "CREATE");

        alerted("Successfully created your new counterpoint! Now go do a count!");
        AppDriver.idle(3000);
        CounterpointDetailsFragment details = shown(main, CounterpointDetailsFragment.class);
        AppDriver.waitFor("its name", () -> AppDriver.findText(details.getView(), "Corner store") != null);
        // Two records, the unlisted one and the new one, show that CREATE sent the counterpoint
        // only once.
        assertEquals(2, backend.data.counterpoints.size());
    }
}
