/*
 * Counting image option controller built on the NumberedSelectImageValue helpers, with counts
 * shown on the buttons. Each tap calls increaseValue on the option's entry in optionsValues,
 * creating the entry on first use. Minus calls descreaseValue.
 */
package com.velrania.counterpoint.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller for a choosing a select image option with numbers
 */
public class NumberedSelectImagesNexusDialogFormElementController extends SelectImagesNexusDialogFormElementController {

    public NumberedSelectImagesNexusDialogFormElementController(Context context, String name, List<ImageRowOption> options) {
        super(context, name, options);
        setShouldShowButtonValues(true);
    }

    @Override
    public void didSelectItem(SelectImagesView selectImagesView, ImageRowOption imageRowOption, int index) {
        NumberedSelectImageValue numberedSelectImageValue = optionsValues.get(index);
        if (numberedSelectImageValue == null) {
            NumberedSelectImageValue newValue = new NumberedSelectImageValue();
            newValue.currentValues = new ArrayList<>();
            newValue.rowOptionId = imageRowOption.optionId;
            newValue.index = index;
            // increaseValue gives the fresh entry its first timestamp and a displayNumber of 1.
            newValue.increaseValue();
            optionsValues.put(index, newValue);
        } else {
            numberedSelectImageValue.increaseValue();
        }
        super.didSelectItem(selectImagesView, imageRowOption, index);
    }

    @Override
    public void didMinusSelectItem(SelectImagesView selectImagesView, ImageRowOption imageRowOption, int index) {
        // Inactive options ignore minus; the base class is still notified below.
        if (! imageRowOption.isInactive) {
            NumberedSelectImageValue numberedSelectImageValue = optionsValues.get(index);
            if (numberedSelectImageValue != null) {
                if (numberedSelectImageValue.currentValues.size() > 0) {
                    numberedSelectImageValue.descreaseValue();
                }
            }
        }
        super.didMinusSelectItem(selectImagesView, imageRowOption, index);
    }
}
