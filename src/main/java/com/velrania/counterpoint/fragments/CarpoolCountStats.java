/*
 * Four public passenger-count tallies starting at zero; getTotal adds all four on each call.
 */
package com.velrania.counterpoint.fragments;

public class CarpoolCountStats {

    public int onePassenger = 0;
    public int twoPassenger = 0;
    public int threePassenger = 0;
    public int fourOrMorePassenger = 0;

    public int getTotal(){
        return onePassenger + twoPassenger + threePassenger + fourOrMorePassenger;
    }
}
