/*
 * Mutable holder for a counterpoint's name and two street lines.
 */
package com.velrania.counterpoint.managers.api.interfaces;

public class CounterpointRequest {
    public String name;
    public String street1;
    public String street2;

}
