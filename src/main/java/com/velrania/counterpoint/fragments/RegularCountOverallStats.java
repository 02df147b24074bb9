/*
 * Stats type adding no members of its own to EasyCountStats.
 */
package com.velrania.counterpoint.fragments;

public class RegularCountOverallStats extends EasyCountStats {

}
