/*
 * Full store contract joining write, read and reset operations for one item type.
 */
package com.velrania.counterpoint.stores.interfaces;

public interface IStore<T> extends IWriteStore<T>, IReadStore<T>, IResettableStore {
}
