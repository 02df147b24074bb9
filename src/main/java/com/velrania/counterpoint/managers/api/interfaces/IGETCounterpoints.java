/*
 * Declares fetching all counterpoints as a list, with a cachedAfter date passed alongside the
 * callback.
 */
package com.velrania.counterpoint.managers.api.interfaces;

import com.velrania.counterpoint.models.Counterpoint;

import java.util.Date;

public interface IGETCounterpoints {
    void getAllCounterpoints(Date cachedAfter, OnItemsCallback<Counterpoint> callback);
}
