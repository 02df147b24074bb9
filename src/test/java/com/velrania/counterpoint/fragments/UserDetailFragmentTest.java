package com.velrania.counterpoint.fragments;

import static org.junit.Assert.assertEquals;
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
import android.widget.TextView;

import com.velrania.counterpoint.AppDriver;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.activities.MainActivity;
import com.velrania.counterpoint.backend.BackendData;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class UserDetailFragmentTest extends TabTest {

    /** G1: the Profile tab shows the name, place, team and photo the server holds. */
    @Test
    public void g1ProfileShowsNameCityTeamAndPhotoFromTheServer() throws Exception {
        long id = signUp("Ann", "ann@example.org", "secret").getUserId();
        String team = post("/teams", "name", "Walkers", "teamType", "C", "location", "Ottawa", "password", "").getString("id");
        done(callback -> MyApp.getCounterpointsManager().joinTeam(team, String.valueOf(id), callback));
        CreateImageFileRequest photo = new CreateImageFileRequest();
        photo.userId = id;
        photo.file = new File(context().getCacheDir(), "me.png");
        Files.write(photo.file.toPath(), new URL(backend.url() + "/images/me.png").openStream().readAllBytes());
        TabTest.<File>item(callback -> MyApp.getCounterpointsManager().postImage(photo, callback));

        MainActivity main = (MainActivity) launch();
        select(main, R.id.navigation_profile);
        UserDetailFragment profile = shown(main, UserDetailFragment.class);
        AppDriver.waitFor("the team", () -> AppDriver.findText(profile.getView(), "Walkers") != null);

        assertNotNull(AppDriver.findText(profile.getView(), "Ann"));
        assertNotNull(AppDriver.findText(profile.getView(), "Ottawa, Canada"));
        ImageView image = profile.getView().findViewById(R.id.floatingProfileImageView);
        AppDriver.waitFor("the photo", () -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 96);
    }

    /** G2: a new name, email, city, country and picked photo go to the server and show on the profile. */
    @Test
    public void g2EditedProfileAndPickedPhotoAreStoredAndShown() throws Exception {
        long id = signUp("Ann", "ann@example.org", "secret").getUserId();
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = (MainActivity) launch();
        select(main, R.id.navigation_profile);
        AppDriver.click(shown(main, UserDetailFragment.class).getView(), "EDIT PROFILE");
        View form = shown(main, EditProfileFragment.class).getView();
        ((TextView) form.findViewById(R.id.nameTextView)).setText("Ann Lee");
        ((TextView) form.findViewById(R.id.emailTextView)).setText("ann.lee@example.org");
        ((TextView) form.findViewById(R.id.cityTextView)).setText("Lyon");
        ((TextView) form.findViewById(R.id.countryTextView)).setText("France");
        form.findViewById(R.id.floatingProfileImageView).performClick();
        AppDriver.waitFor("the photo dialog", () -> AppDriver.dialog() != null);
        AppDriver.click(AppDriver.dialog(), "Choose Existing");
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(context().getCacheDir(), "picked.png");
        Files.write(photo.toPath(), new URL(backend.url() + "/images/picked.png").openStream().readAllBytes());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AppDriver.click(form, "Submit");

        UserDetailFragment profile = shown(main, UserDetailFragment.class);
        AppDriver.waitFor("the new name", () -> AppDriver.findText(profile.getView(), "Ann Lee") != null);
        assertNotNull(AppDriver.findText(profile.getView(), "Lyon, France"));
        BackendData.User stored = backend.data.users.get(id);
        assertEquals("ann.lee@example.org", stored.fields.get("email"));
        assertEquals(1, stored.photos.size());
    }
}
