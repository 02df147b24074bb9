package com.velrania.counterpoint.utils.logging;

/**
 * Interface used to block method execution, but only gives and option to call a method if in debug mode.
 */
public interface OnDebugCallback {
    /**
     * Logger.blockExecution never invokes this, so its body never runs.
     */
    void onDebug();
}
