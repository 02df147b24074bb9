package com.velrania.counterpoint.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velrania.counterpoint.AppDriver;
import com.velrania.counterpoint.AppTest;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.backend.BackendData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The steps the survey job tests share: a signed-in user on a counterpoint's count-method screen,
 * taps on the form's rows, and what the server stored for the survey session.
 */
public abstract class SurveyJobTest extends AppTest {

    protected FragmentActivity activity;
    protected View screen;
    protected long counterpoint;

    /** Signs up, adds a counterpoint on the server, opens its details by its link and taps "Count Here". */
    protected void countHere() throws Exception {
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        signUp("Ann", "ann@example.org", "secret");
        counterpoint = post("/counterpoints", "lat", "45.42", "lng", "-75.69", "name", "Elgin Hall", "intersection", "Elgin St").getLong("id");
        countHereAgain();
    }

    /** Opens the counterpoint's details by its link again and taps "Count Here", for a next session. */
    protected void countHereAgain() throws Exception {
        activity = openDetails(counterpoint).getActivity();
        screen = activity.getWindow().getDecorView();
        AppDriver.click(screen, "Count Here");
    }

    /** countHere, then audit: the first session's survey screen. */
    protected <T extends Fragment> T survey(String type, Class<T> screenType) throws Exception {
        countHere();
        return audit(type, screenType);
    }

    /** "Audit the Area", then the survey type with this title; returns the screen it opens. */
    protected <T extends Fragment> T audit(String type, Class<T> screenType) throws Exception {
        press(R.id.doAuditAreaButton);
        AppDriver.click(screen, type);
        return shown(activity, screenType);
    }

    /** Taps the button with this id (the count-method buttons are captioned by a text below them). */
    protected void press(int button) {
        screen.findViewById(button).performClick();
        AppDriver.idle(10);
    }

    /** The input view of the form row with this label. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T field(View root, String label) {
        return (T) ((ViewGroup) AppDriver.findText(root, label).getParent()).getChildAt(1);
    }

    /** Taps the image (plus) or the minus button of the image option with this title. */
    protected static void tap(View root, String title, int button) {
        ((View) AppDriver.findText(root, title).getParent()).findViewById(button).performClick();
        AppDriver.idle(10);
    }

    protected static void tap(View root, String title) {
        tap(root, title, R.id.pressButton);
    }

    /** The count shown on the image option with this title. */
    protected static String count(View root, String title) {
        return ((TextView) ((View) AppDriver.findText(root, title).getParent()).findViewById(R.id.valueTextView)).getText().toString();
    }

    protected static void type(View root, String label, String text) {
        TextView field = field(root, label);
        field.setText(text);
    }

    /** Confirms the dialog shown last with its button of this text. */
    protected static void answer(String button) {
        AppDriver.click(AppDriver.dialog(), button);
    }

    protected BackendData.SurveySession stored() {
        AppDriver.waitFor("the survey session to be posted", () -> !backend.data.surveySessions.isEmpty());
        return backend.data.surveySessions.values().iterator().next();
    }

    /**
     * The values the server stored for survey i of the session, sorted, each as "row=value" or
     * "row:key=value"; dates keep their minute ("2024-05-17T14:30") and timezones read "tz".
     */
    protected List<String> values(int survey) throws JSONException {
        JSONArray values = stored().surveys.get(survey).getJSONObject("spaces_row_submission").getJSONArray("values");
        List<String> list = new ArrayList<>();
        for (int i = 0; i < values.length(); i++) {
            JSONObject value = values.getJSONObject(i);
            String key = value.optString("key", null);
            String text = "timezone".equals(key) ? "tz" : "date".equals(key) ? value.getString("value").substring(0, 16) : value.getString("value");
            list.add(value.getLong("row_id") + (key == null ? "" : ":" + key) + "=" + text);
        }
        Collections.sort(list);
        return list;
    }
}
