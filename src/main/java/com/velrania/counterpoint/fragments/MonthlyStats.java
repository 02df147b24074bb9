/*
 * Holds one int count per calendar month, each starting at zero, and getTotal adds all twelve
 * together.
 */
package com.velrania.counterpoint.fragments;

public class MonthlyStats {

    public int january = 0;
    public int february = 0;
    public int march = 0;
    public int april = 0;
    public int may = 0;
    public int june = 0;
    public int july = 0;
    public int august = 0;
    public int september = 0;
    public int october = 0;
    public int november = 0;
    public int december = 0;

    /**
     * Sum of the twelve months.
     */
    public int getTotal() {
        // For example, 3 in january, 5 in march and zero elsewhere give 8.
        return january + february + march + april + may + june + july + august + september + october
                + november + december;
    }

}
