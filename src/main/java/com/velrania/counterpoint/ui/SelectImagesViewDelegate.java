/*
 * Callbacks from SelectImagesView for a tap on an option or on its minus button.
 */
package com.velrania.counterpoint.ui;

public interface SelectImagesViewDelegate {
    void didSelectItem(SelectImagesView selectImagesView, ImageRowOption imageOption, int index);
    void didMinusSelectItem(SelectImagesView selectImagesView, ImageRowOption imageOption, int index);
}
