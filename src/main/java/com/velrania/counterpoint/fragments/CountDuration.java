/*
 * Fixed count lengths in seconds: THIRTYMINUTES gives 30 * 60 = 1800, and UNLIMITED gives
 * Integer.MAX_VALUE.
 */
package com.velrania.counterpoint.fragments;

public enum CountDuration {
    FIFTEENMINUTES,
    THIRTYMINUTES,
    SIXTYMINUTES,
    UNLIMITED;

    public int getSeconds() {
        if (this == FIFTEENMINUTES) return (15 * 60);
        if (this == THIRTYMINUTES) return (30 * 60);
        if (this == SIXTYMINUTES) return (60 * 60);
        if (this == UNLIMITED) return Integer.MAX_VALUE;
        return 0;
    }
}
