/*
 * Names the four kinds of count a user can perform.
 */
package com.velrania.counterpoint.fragments;

public enum CountType {
    EASY,
    REGULAR,
    CARPOOL,
    BICYCLEGENDER

}
