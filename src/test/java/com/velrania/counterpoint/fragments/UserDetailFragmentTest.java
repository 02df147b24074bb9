/*
 * Checks the Profile tab against the fake server. It covers what the tab shows for a user with a
 * team and an uploaded photo, and an edit of name, email, city, country and photo through
 * EditProfileFragment with a gallery pick. It also covers an edit whose user leaves for the Map
 * tab before the server answers. Test photos are PNGs downloaded from the server's images path
 * into the app cache. showsPhoto waits for a 96-pixel-wide bitmap, not just any drawable.
 */
package com.velrania.counterpoint.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.velrania.counterpoint.AppDriver;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.activities.MainActivity;
import com.velrania.counterpoint.backend.BackendData;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

public class UserDetailFragmentTest extends TabTest {

    /** A square PNG from the server, as a photo on the phone. */
    private File png(String name) throws Exception {
        File file = new File(context().getCacheDir(), name);
        // The server's bytes are copied as they are, so the file holds the same image the server
        // serves.
        Files.write(file.toPath(), new URL(backend.url() + "/images/" + name).openStream().readAllBytes());
        return file;
    }

    /** Waits for the profile to show the 96 x 96 photo the server holds. */
    private static void showsPhoto(UserDetailFragment profile) {
        ImageView image = profile.getView().findViewById(R.id.floatingProfileImageView);
        // Requiring a BitmapDrawable 96 pixels wide skips any other drawable the view shows before
        // the photo arrives.
        AppDriver.waitFor("the photo", () -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 96);
    }

    /** G1: the Profile tab shows the name, place, team and photo the server holds. */
    @Test
    public void g1ProfileShowsNameCityTeamAndPhotoFromTheServer() throws Exception {
        long id = signUp("Ann", "ann@example.org", "secret").getUserId();
        // The id is read as a string because joinTeam takes both ids as strings.
        String team = post("/teams", "name", "Walkers", "teamType", "C", "location", "Ottawa", "password", "").getString("id");
        // done() blocks until the join succeeds, so the membership exists before launch.
        done(callback -> MyApp.getCounterpointsManager().joinTeam(team, String.valueOf(id), callback));
        CreateImageFileRequest photo = new CreateImageFileRequest();
        photo.userId = id;
        photo.file = png("me.png");
        // The upload is waited on, but the returned file is not used.
        TabTest.<File>item(callback -> MyApp.getCounterpointsManager().postImage(photo, callback));

        MainActivity main = (MainActivity) launch();
        select(main, R.id.navigation_profile);
        UserDetailFragment profile = shown(main, UserDetailFragment.class);
        // The team name is waited on before the other fields are checked.
        AppDriver.waitFor("the team", () -> AppDriver.findText(profile.getView(), "Walkers") != null);

        assertNotNull(AppDriver.findText(profile.getView(), "Ann"));
        // City and country appear joined by a comma and a space.
        assertNotNull(AppDriver.findText(profile.getView(), "Ottawa, Canada"));
        showsPhoto(profile);
    }

    /** G2: a new name, email, city, country and picked photo go to the server and show on the profile. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void g2EditedProfileAndPickedPhotoAreStoredAndShown() throws Exception {
        long id = signUp("Ann", "ann@example.org", "secret").getUserId();
        // The permissions are granted up front, so no permission request stands between the photo
        // tap and its dialog.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = (MainActivity) launch();
        select(main, R.id.navigation_profile);
        AppDriver.click(shown(main, UserDetailFragment.class).getView(), "EDIT PROFILE");
        View form = shown(main, EditProfileFragment.class).getView();
        type(form, R.id.nameTextView, "Ann Lee");
        type(form, R.id.emailTextView, "ann.lee@example.org");
        type(form, R.id.cityTextView, "Lyon");
        type(form, R.id.countryTextView, "France");
        form.findViewById(R.id.floatingProfileImageView).performClick();
        AppDriver.waitFor("the photo dialog", () -> AppDriver.dialog() != null);
        AppDriver.click(AppDriver.dialog(), "Choose Existing");
        // The pick must be a gallery request for any image type.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // The pick is answered with a file URI to a downloaded server PNG, as a gallery app would
        // return.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("picked.png"))));
        AppDriver.click(form, "Submit");

        UserDetailFragment profile = shown(main, UserDetailFragment.class);
        AppDriver.waitFor("the new name", () -> AppDriver.findText(profile.getView(), "Ann Lee") != null);
        assertNotNull(AppDriver.findText(profile.getView(), "Lyon, France"));
        BackendData.User stored = backend.data.users.get(id);
        assertEquals("ann.lee@example.org", stored.fields.get("email"));
        // Exactly one stored photo means the picked image was uploaded once.
        assertEquals(1, stored.photos.size());
        showsPhoto(profile);
    }

    /** G2: the Map tab tapped before the edit is stored: it is still stored, the map stays, the Profile tab shows it. */
    @Test
    public void g2LeftBeforeTheEditIsStored() throws Exception {
        long id = signUp("Ann", "ann@example.org", "secret").getUserId();
        MainActivity main = (MainActivity) launch();
        select(main, R.id.navigation_profile);
        AppDriver.click(shown(main, UserDetailFragment.class).getView(), "EDIT PROFILE");
        View form = shown(main, EditProfileFragment.class).getView();
        type(form, R.id.nameTextView, "Ann Lee");
        // Submit is clicked with no idle before the Map tap, so the user leaves before the server
        // answers.
        form.findViewById(R.id.submitButton).performClick();
        main.findViewById(R.id.navigation_map).performClick();

        // The wait ends only once the refreshed current user carries the new name.
        AppDriver.waitFor("the user refreshed", () -> "Ann Lee".equals(MyApp.getAuthenticationManager().getCurrentUser().getUser().getName()));
        // The idle gives any late switch back to the profile time to happen before the fragments
        // are checked.
        AppDriver.idle(100);
        assertEquals("Ann Lee", backend.data.users.get(id).fields.get("name"));
        // No fragment may be the profile, so the answer did not put the profile back over the map.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            assertFalse("the profile over the map", fragment instanceof UserDetailFragment);
        }
        select(main, R.id.navigation_profile);
        UserDetailFragment profile = shown(main, UserDetailFragment.class);
        // Reopening the tab must show the stored name.
        AppDriver.waitFor("the new name", () -> AppDriver.findText(profile.getView(), "Ann Lee") != null);
    }
}
