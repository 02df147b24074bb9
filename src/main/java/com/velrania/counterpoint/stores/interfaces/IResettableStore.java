/*
 * Contract for stores that can be reset through one call.
 */
package com.velrania.counterpoint.stores.interfaces;

public interface IResettableStore {
    void resetStore();
}
