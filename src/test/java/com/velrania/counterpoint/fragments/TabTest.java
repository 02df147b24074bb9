package com.velrania.counterpoint.fragments;

import android.view.View;
import android.widget.TextView;

import com.velrania.counterpoint.AppDriver;
import com.velrania.counterpoint.AppTest;
import com.velrania.counterpoint.activities.MainActivity;
import com.velrania.counterpoint.managers.api.interfaces.OnItemCallback;
import com.velrania.counterpoint.managers.api.interfaces.OnSuccessCallback;

import java.util.function.Consumer;

/** Helpers of the profile, settings, history and sharing tests: tabs, forms, alerts and the app's callbacks. */
abstract class TabTest extends AppTest {

    /** Taps a bottom-bar tab of the main screen. */
    static void select(MainActivity main, int tab) {
        main.findViewById(tab).performClick();
        AppDriver.idle(0);
    }

    /** Types text into the view with this id under root. */
    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Waits for a dialog that shows this text. */
    static void alerted(String text) {
        AppDriver.waitFor("\"" + text + "\"", () -> AppDriver.dialog() != null && AppDriver.findText(AppDriver.dialog(), text) != null);
    }

    /** Runs an app call and waits for the item it reports; an error fails the test. */
    @SuppressWarnings("unchecked")
    static <T> T item(Consumer<OnItemCallback<T>> call) {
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

    /** Runs an app call and waits for its success. */
    static void done(Consumer<OnSuccessCallback> call) {
        item(callback -> call.accept(new OnSuccessCallback() {
            @Override
            public void onSuccess() {
                callback.onItem(Boolean.TRUE);
            }

            @Override
            public void onError(Error e) {
                callback.onError(e);
            }
        }));
    }
}
