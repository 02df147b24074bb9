package com.velrania.counterpoint;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** main() for `exec:java@launch`: runs AppLauncher under Robolectric's JUnit runner. */
public final class LaunchApp {
    private LaunchApp() {
    }

    public static void main(String[] args) {
        // what surefire's argLine sets for the tests; exec:java runs in Maven's own JVM
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTestHeader() + ": " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
