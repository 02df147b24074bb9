/*
 * Counts of male, female and other entries; each starts at zero, and getTotal sums them.
 */
package com.velrania.counterpoint.fragments;

public class GenderCountStats {

    public int male = 0;
    public int female = 0;
    public int other = 0;

    public int getTotal() {
        return male + female + other;
    }

}
