/*
 * Declares fetching a counterpoint's count session history as one list through onItems, or an
 * Error.
 */
package com.velrania.counterpoint.managers.api.interfaces;

import com.velrania.counterpoint.models.CountSessionHistoryItem;

public interface IGETCounterpointHistory {
    void getCounterpointCountSessionHistory(String counterpointId, OnItemsCallback<CountSessionHistoryItem> callback);
}
