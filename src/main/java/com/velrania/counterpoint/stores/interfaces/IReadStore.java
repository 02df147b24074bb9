/*
 * Read side of a store: returns the held items as a list.
 */
package com.velrania.counterpoint.stores.interfaces;

import java.util.List;

public interface IReadStore<T> {
    List<T> getAll();
}
