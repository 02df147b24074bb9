package com.velrania.counterpoint;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.androidnetworking.common.ANRequest;
import com.karumi.dexter.Dexter;
import com.velrania.counterpoint.activities.MainActivity;

import com.velrania.counterpoint.authentication.AuthenticationError;
import com.velrania.counterpoint.authentication.CurrentUser;
import com.velrania.counterpoint.authentication.OnAuthenticationRegisterCallback;
import com.velrania.counterpoint.authentication.RegistrationRequest;
import com.velrania.counterpoint.backend.Backend;
import com.velrania.counterpoint.fragments.CounterpointDetailsFragment;
import com.velrania.counterpoint.managers.api.BackendAddress;
import com.velrania.counterpoint.managers.api.interfaces.OnItemCallback;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.Consumer;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.json.JSONObject;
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

    /**
     * Each test is a new run of the app: what libraries keep in static fields from an earlier one
     * (Dexter's permission request left waiting, FileProvider's roots in that test's folders) is gone.
     */
    @Before
    public void forgetStaticState() throws Exception {
        Field dexter = Dexter.class.getDeclaredField("instance");
        dexter.setAccessible(true);
        dexter.set(null, null);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * The app's requests still in flight finish against the server, and the app's own threads and
     * what they post to the main looper run, within this test: work arriving later would run in the
     * next test's main looper, while Robolectric sets that test up with no application yet.
     */
    @After
    public void stopBackend() throws Exception {
        Field client = ANRequest.class.getDeclaredField("CLIENT");
        client.setAccessible(true);
        Dispatcher dispatcher = ((OkHttpClient) client.get(null)).dispatcher();
        // Quiet on two checks in a row: a task handed to a pool thread that has not started it yet is not seen on one.
        int[] quietChecks = {0};
        AppDriver.waitFor("the app's requests and threads", () -> {
            boolean quiet = dispatcher.runningCallsCount() == 0 && !appCodeRunningOffMain()
                    && shadowOf(Looper.getMainLooper()).isIdle();
            quietChecks[0] = quiet ? quietChecks[0] + 1 : 0;
            return quietChecks[0] >= 2;
        });
        backend.stop();
        BackendAddress.value = null;
    }

    /** Whether a thread other than this one runs the app's code (the server's threads aside) or loads an image for it. */
    private static boolean appCodeRunningOffMain() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : thread.getValue()) {
                String name = frame.getClassName();
                if (name.startsWith("com.bumptech.glide.load.engine.DecodeJob")
                        || name.startsWith("com.velrania.counterpoint.") && !name.startsWith(Backend.class.getPackage().getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The Facebook account a test handed to the sign-in stand-in, and the token it gave, go with the test. */
    @After
    public void signOutOfFacebook() {
        LoginManager.pendingAccount = null;
        AccessToken.setCurrentAccessToken(null);
    }

    protected static Context context() {
        return ApplicationProvider.getApplicationContext();
    }

    protected static Activity launch() throws Exception {
        return AppDriver.launch(context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()));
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

    /** Signs up a fresh user and launches the app: MainActivity on the Map tab. */
    protected static MainActivity signedIn() throws Exception {
        signUp("Ann", "ann@example.org", "secret");
        return (MainActivity) launch();
    }

    /** Opens a counterpoint's details the way its link does: launch with https://app.example/counterpoint/<id>. */
    protected static CounterpointDetailsFragment openDetails(long counterpointId) throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/counterpoint/" + counterpointId));
        return shown((MainActivity) AppDriver.launch(link), CounterpointDetailsFragment.class);
    }

    /** Posts a form to the backend the way the app does, for data another job creates. */
    protected JSONObject post(String path, String... keysAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        return send("POST", path, "application/x-www-form-urlencoded", body.toString());
    }

    /** Sends this body to the backend's API path and returns the JSON of its 200 answer. */
    protected JSONObject send(String method, String path, String contentType, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + "/api/v2" + path).openConnection();
        connection.setRequestMethod(method);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** A user another device signed up, on the server only; returns its id. */
    protected long serverUser() throws Exception {
        return post("/signup/", "email", "ann@example.org", "password", "secret", "name", "Ann",
                "city", "Ottawa", "country", "Canada", "type", "V").getLong("id");
    }

    /** Runs an app call and waits for the item it reports; an error fails the test. */
    @SuppressWarnings("unchecked")
    protected static <T> T item(Consumer<OnItemCallback<T>> call) {
        Object[] result = new Object[1];
        call.accept(new OnItemCallback<T>() {
            @Override
            public void onItem(T item) {
                result[0] = item;
            }

            @Override
            public void onError(Error e) {
                result[0] = e;
            }
        });
        AppDriver.waitFor("a callback", () -> result[0] != null);
        if (result[0] instanceof Error) {
            throw new AssertionError("the call failed", (Error) result[0]);
        }
        return (T) result[0];
    }

    /** Types text into the view with this id under root. */
    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Waits for a dialog that shows this text. */
    protected static void alerted(String text) {
        AppDriver.waitFor("\"" + text + "\"", () -> AppDriver.dialog() != null && AppDriver.findText(AppDriver.dialog(), text) != null);
    }

    /** The intent the screen hands to the share chooser it opens next (passing over the map's permission request). */
    protected static Intent shared(Activity screen) {
        Intent[] chooser = new Intent[1];
        AppDriver.waitFor("the share chooser", () -> (chooser[0] = shadowOf(screen).getNextStartedActivity()) != null
                && Intent.ACTION_CHOOSER.equals(chooser[0].getAction()));
        return chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The visible fragment of this class (or a subclass, such as its generated _ class), once shown. */
    protected static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        final Fragment[] found = new Fragment[1];
        AppDriver.waitFor(type.getSimpleName(), () -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.isVisible()) {
                    found[0] = fragment;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }
}
