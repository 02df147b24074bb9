/*
 * Plain holder of paging and filter values for a counterpoint search.
 */
package com.velrania.counterpoint.managers;

public class CounterpointSearchRequest {
    public int skip;
    public int limit;
    public Long userId;
    public String anyTextContainsString;
    public Long teamId;

    public CounterpointSearchRequest() { }

}
