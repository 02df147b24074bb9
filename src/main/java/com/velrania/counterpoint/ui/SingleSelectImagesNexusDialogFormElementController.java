/*
 * Lets only one option be chosen: tapping another option empties the previous choice, and tapping
 * the chosen one again turns it off. Each handler updates optionsValues and selectedIndex, then
 * calls the parent, which stores the map and redraws. Button values are hidden.
 */
package com.velrania.counterpoint.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectImagesNexusDialogFormElementController extends SelectImagesNexusDialogFormElementController {
    public SingleSelectImagesNexusDialogFormElementController(Context context, String name, List<ImageRowOption> imageRowOptions) {
        super(context, name, imageRowOptions);
        this.setShouldShowButtonValues(false);
    }

    @Override
    public void didSelectItem(SelectImagesView selectImagesView, ImageRowOption imageOption, int index) {
        // Comparing an Integer with an int unboxes it, so values are compared. Example: a previous
        // choice with displayNumber 3 and one current value drops to 2 and its values are emptied.
        if (this.selectedIndex != null && this.selectedIndex != index) {
            NumberedSelectImageValue selectedOption = optionsValues.get(selectedIndex);
            if (selectedOption != null) {
                selectedOption.displayNumber -= selectedOption.currentValues.size();
                selectedOption.currentValues.clear();
            }
        }
        NumberedSelectImageValue numberedSelectImageValue = optionsValues.get(index);
        // The first tap on this position creates its entry with an empty list, the option id and
        // index, then increases it.
        if (numberedSelectImageValue == null) {
            numberedSelectImageValue = new NumberedSelectImageValue();
            numberedSelectImageValue.currentValues = new ArrayList<>();
            numberedSelectImageValue.rowOptionId = imageOption.optionId;
            numberedSelectImageValue.index = index;
            numberedSelectImageValue.increaseValue();
            optionsValues.put(index, numberedSelectImageValue);

            selectedIndex = index;
        } else {
            // An existing entry toggles: with values it decreases and is deselected, without
            // values it increases and becomes selected.
            if (numberedSelectImageValue.currentValues.size() > 0) {
                numberedSelectImageValue.descreaseValue();

                selectedIndex = null;
            } else {
                numberedSelectImageValue.increaseValue();

                selectedIndex = index;
            }
        }

        super.didSelectItem(selectImagesView, imageOption, index);
    }

    @Override
    public void didMinusSelectItem(SelectImagesView selectImagesView, ImageRowOption imageOption, int index) {
        // Taps on inactive options change nothing, but the parent still stores and redraws. One
        // value is removed per tap, and selectedIndex is cleared once none remain.
        if (!imageOption.isInactive) {
            NumberedSelectImageValue numberedSelectImageValue = optionsValues.get(index);
            if (numberedSelectImageValue != null) {
                if (numberedSelectImageValue.currentValues.size() > 0) {
                    numberedSelectImageValue.displayNumber--;
                    numberedSelectImageValue.currentValues.remove(numberedSelectImageValue.currentValues.size() - 1);
                }

                if (numberedSelectImageValue.currentValues.size() == 0) {
                    selectedIndex = null;
                }
            }
        }
        super.didMinusSelectItem(selectImagesView, imageOption, index);
    }
}
