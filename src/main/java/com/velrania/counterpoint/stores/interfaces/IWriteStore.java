/*
 * Write side of a store: deletes one item, inserts one or many.
 */
package com.velrania.counterpoint.stores.interfaces;

import java.util.List;

public interface IWriteStore<T> {
    void delete(T item);
    void insert(T item);
    void insert(List<T> items);
}
