/*
 * Counters for bikes, pedestrians, cars and oversized vehicles, all starting at zero; getTotal
 * sums them.
 */
package com.velrania.counterpoint.fragments;

public class EasyCountStats {

    public int bike = 0;
    public int pedestrian = 0;
    public int car = 0;
    public int oversized = 0;

    public int getTotal() {
        return bike + pedestrian + car + oversized;
    }

}
