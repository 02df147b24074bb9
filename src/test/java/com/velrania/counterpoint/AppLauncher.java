package com.velrania.counterpoint;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a person would: MyApp, then the launcher activity from the manifest; lets the
 * splash run its course to the screen it routes to, prints that screen's view tree and saves a
 * screenshot (-Dlaunch.png=FILE, default target/screenshots/launch.png). Not a test: run it with
 * LaunchApp (README). The backend is the one -Dcounterpoint.backend points at.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = AppDriver.launch(intent);
        AppDriver.idle(1000);
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.print(AppDriver.tree(screen.getWindow().getDecorView()));
        File png = new File(System.getProperty("launch.png", "target/screenshots/launch.png"));
        AppDriver.savePng(screen.getWindow().getDecorView(), png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
