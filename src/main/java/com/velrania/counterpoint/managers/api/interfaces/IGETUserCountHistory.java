/*
 * Declares fetching one user's count session history, with the same item type as the counterpoint
 * history.
 */
package com.velrania.counterpoint.managers.api.interfaces;

import com.velrania.counterpoint.models.CountSessionHistoryItem;

public interface IGETUserCountHistory {
    void getUserCountSessionHistory(String userId, OnItemsCallback<CountSessionHistoryItem> callback);
}
