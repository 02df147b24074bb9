/*
 * Declares creating one counterpoint from a CreateCounterpointRequest; the callback receives a
 * Counterpoint or an Error.
 */
package com.velrania.counterpoint.managers.api.interfaces;

import com.velrania.counterpoint.fragments.CreateCounterpointRequest;
import com.velrania.counterpoint.models.Counterpoint;

public interface IPostCounterpoint {
    void postOneCounterpoint(CreateCounterpointRequest request, OnItemCallback<Counterpoint> callback);
}
