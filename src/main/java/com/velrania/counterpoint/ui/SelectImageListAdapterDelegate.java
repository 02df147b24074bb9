/*
 * Receives plus and minus clicks from SelectImageListAdapter rows, with the row view, option and
 * position.
 */
package com.velrania.counterpoint.ui;

import com.velrania.counterpoint.SelectImageButtonView;

public interface SelectImageListAdapterDelegate {
    void didSelectItem(SelectImageButtonView selectImageButtonView, ImageRowOption option, int index);
    void didMinusSelectItem(SelectImageButtonView selectImageButtonView, ImageRowOption option, int index);
}
