package com.velrania.counterpoint.utils.logging;

/**
 * Each constant selects one output branch in Logger.log; RELEASE bypasses the orhanobut logger.
 */
public enum LogType {
    /**
     * Prints as println().
     */
    RELEASE,
    /**
     * Prints as Logger.d().
     */
    DEBUG,
    /**
     * Prints as Logger.w().
     */
    WARNING,
    /**
     * Prints as Logger.i().
     */
    INFO,
    /**
     * Prints as Logger.e().
     */
    ERROR,
    /**
     * Prints as Logger.v().
     */
    VERBOSE
}
