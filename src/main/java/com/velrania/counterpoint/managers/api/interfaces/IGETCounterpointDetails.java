/*
 * Declares two separate lookups by counterpoint id, one for the counterpoint and one for its
 * statistics, each with its own typed callback.
 */
package com.velrania.counterpoint.managers.api.interfaces;

import com.velrania.counterpoint.fragments.CounterpointStats;
import com.velrania.counterpoint.models.Counterpoint;

public interface IGETCounterpointDetails {
    void getOneCounterpoint(String id, OnItemCallback<Counterpoint> callback);
    void getCounterpointStats(String id, OnItemCallback<CounterpointStats> callback);
}
