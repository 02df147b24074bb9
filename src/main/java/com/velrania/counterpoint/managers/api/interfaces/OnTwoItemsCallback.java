/*
 * Callback delivering two lists of possibly different element types together, or an Error.
 */
package com.velrania.counterpoint.managers.api.interfaces;

import java.util.List;

public interface OnTwoItemsCallback<T,B>{
    void onItems(List<T> items, List<B> secondList);
    void onError(Error e);

}
