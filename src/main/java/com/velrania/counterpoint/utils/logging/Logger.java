package com.velrania.counterpoint.utils.logging;

public class Logger {
    /**
     * Prints a log through the output matching the given log type.
     *
     * @param logType The type of log to be printed.
     * @param message The value to log.
     */
    public static void log(LogType logType, String message) {
        // A null logType throws NullPointerException here, and a LogType constant without a
        // matching case is silently not logged.
        switch (logType) {
            case RELEASE:
                // RELEASE writes straight to standard output rather than through the orhanobut
                // logger.
                System.out.println(message);
                break;
            case DEBUG:
                com.orhanobut.logger.Logger.d(message);
                break;
            case WARNING:
                com.orhanobut.logger.Logger.w(message);
                break;
            case INFO:
                com.orhanobut.logger.Logger.i(message);
                break;
            case ERROR:
                com.orhanobut.logger.Logger.e(message);
                break;
            case VERBOSE:
                com.orhanobut.logger.Logger.v(message);
                break;
        }
    }

    /**
     * Allows a developer to call build-safe methods that don't require separate release/debug protection.
     * In this build only the release callback is run.
     *
     * For example, if there was a debug method and a release method, they would only need to have one call to Logger.<br>
     * <pre>
     * {@code
     *  blockExecution(new OnDebugReleaseCallback() {
     *
     *      public void onDebug() {
     *          //call debug method
     *      }
     *
     *      public void onRelease() {
     *          //call release method
     *      }
     *
     * });
     * }
     * </pre>
     *
     * @param executionCallback The callback holding the debug and release code.
     */
    public static void blockExecution(OnDebugReleaseCallback executionCallback) {
        // Only onRelease is invoked; onDebug is never called here, so debug-only work in the
        // callback is skipped. A null callback throws NullPointerException.
        executionCallback.onRelease();
    }

    /**
     * Allows a developer to call build-safe methods that don't require a release call.
     * In this build the callback is never run.<br>
     * <pre>
     * {@code
     *  blockExecution(new OnDebugCallback() {
     *
     *      public void onDebug() {
     *          //call debug method
     *      }
     *
     * });
     * }
     * </pre>
     *
     * @param executionCallback The callback holding the debug-only code.
     */
    public static void blockExecution(OnDebugCallback executionCallback) {
    }
}
