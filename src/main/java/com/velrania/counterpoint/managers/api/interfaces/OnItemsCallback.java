/*
 * List-result callback: onItems receives all items in one list, and onError receives an Error.
 */
package com.velrania.counterpoint.managers.api.interfaces;

import java.util.List;

public interface OnItemsCallback<T> {
    void onItems(List<T> items);
    void onError(Error e);
}
