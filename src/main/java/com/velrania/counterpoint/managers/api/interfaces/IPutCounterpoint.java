/*
 * Declares updating one counterpoint from an UpdateCounterpointRequest, answered with a
 * Counterpoint or an Error.
 */
package com.velrania.counterpoint.managers.api.interfaces;

import com.velrania.counterpoint.fragments.UpdateCounterpointRequest;
import com.velrania.counterpoint.models.Counterpoint;

public interface IPutCounterpoint {
    void putOneCounterpoint(UpdateCounterpointRequest request, OnItemCallback<Counterpoint> callback);
}
