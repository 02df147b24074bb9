/*
 * Holds the four kinds of statistics produced for one counterpoint.
 */
package com.velrania.counterpoint.fragments;

public class CounterpointStats {
    public EasyCountStats easyStats;
    public GenderCountStats bicycleGenderCountStats;
    public CarpoolCountStats carpoolStats;
    public MonthlyStats monthlyStats;
}
