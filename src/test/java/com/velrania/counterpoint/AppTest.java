package com.velrania.counterpoint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.velrania.counterpoint.authentication.AuthenticationError;
import com.velrania.counterpoint.authentication.CurrentUser;
import com.velrania.counterpoint.authentication.OnAuthenticationRegisterCallback;
import com.velrania.counterpoint.authentication.RegistrationRequest;
import com.velrania.counterpoint.backend.Backend;
import com.velrania.counterpoint.managers.api.BackendAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the job tests: MyApp runs as the manifest names it, against the backend replacement
 * started in-process on 127.0.0.1 and a free port, to which the backend address setting points.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0);
        BackendAddress.value = backend.url();
    }

    @After
    public void stopBackend() {
        backend.stop();
        BackendAddress.value = null;
    }

    protected static Context context() {
        return ApplicationProvider.getApplicationContext();
    }

    /** Starts the launcher activity with this intent and returns the screen the splash routes to. */
    protected static Activity launch(Intent intent) throws Exception {
        Activity splash = AppDriver.start(intent);
        AppDriver.idle(2000);
        return AppDriver.follow(splash);
    }

    protected static Activity launch() throws Exception {
        return launch(context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()));
    }

    /** Creates an account through the app's AuthenticationManager, which leaves it signed in. */
    protected static CurrentUser signUp(String name, String email, String password) {
        RegistrationRequest request = new RegistrationRequest();
        request.name = name;
        request.email = email;
        request.password = password;
        request.city = "Ottawa";
        request.country = "Canada";
        request.type = "V";
        request.parentEmail = "";
        final CurrentUser[] user = new CurrentUser[1];
        MyApp.getAuthenticationManager().register(request, new OnAuthenticationRegisterCallback<CurrentUser>() {
            @Override
            public void onUser(RegistrationRequest registrationRequest, CurrentUser currentUser) {
                user[0] = currentUser;
            }

            @Override
            public void onError(RegistrationRequest registrationRequest, AuthenticationError error) {
                throw new AssertionError("sign-up failed: " + error);
            }
        });
        AppDriver.waitFor("sign-up", () -> user[0] != null);
        return user[0];
    }
}
