package com.velrania.counterpoint.utils.logging;

/**
 * Interface used to block method execution dependent on whether app is in debug mode or release mode.
 */
public interface OnDebugReleaseCallback {
    /**
     * Logger.blockExecution never calls this; only onRelease runs.
     */
    void onDebug();
    void onRelease();
}
