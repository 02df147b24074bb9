/*
 * Image option controller that keeps a running count per option. Each tap appends a timestamp to
 * the option's entry in optionsValues, keyed by index, and raises displayNumber. Minus removes the
 * newest timestamp. The base class is told of every tap after the entry is updated.
 */
package com.velrania.counterpoint.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
    * Controller for a choosing a select image option using numbers
 */
public class NumberedMultiSelectImagesNexusDialogFormElementController extends SelectImagesNexusDialogFormElementController {

    public NumberedMultiSelectImagesNexusDialogFormElementController(Context context, String name, List<ImageRowOption> options) {
        super(context, name, options);
        // Values are shown on the buttons: each tap adds one to the count, and minus takes one off.
        setShouldShowButtonValues(true);
    }

    @Override
    public void didSelectItem(SelectImagesView selectImagesView, ImageRowOption imageRowOption, int index) {
        NumberedSelectImageValue numberedSelectImageValue = optionsValues.get(index);
        // The first tap on an index creates its entry with one timestamp and a displayNumber of 1,
        // and records the option id and index.
        if (numberedSelectImageValue == null) {
            NumberedSelectImageValue newValue = new NumberedSelectImageValue();
            newValue.currentValues = new ArrayList<>();
            newValue.currentValues.add(new Date());
            newValue.displayNumber = 1;
            newValue.rowOptionId = imageRowOption.optionId;
            newValue.index = index;
            optionsValues.put(index, newValue);
        } else {
            // Later taps keep adding; a third tap leaves three timestamps and a displayNumber of
            // 3.
            numberedSelectImageValue.currentValues.add(new Date());
            numberedSelectImageValue.displayNumber++;
        }
        super.didSelectItem(selectImagesView, imageRowOption, index);
    }

    @Override
    public void didMinusSelectItem(SelectImagesView selectImagesView, ImageRowOption imageRowOption, int index) {
        // Inactive options keep their count on minus, but the base class is still notified.
        if (! imageRowOption.isInactive) {
            NumberedSelectImageValue numberedSelectImageValue = optionsValues.get(index);
            if (numberedSelectImageValue != null) {
                // Guards the empty list; displayNumber and the list length drop together, so they
                // stay equal.
                if (numberedSelectImageValue.currentValues.size() > 0) {
                    numberedSelectImageValue.displayNumber--;
                    numberedSelectImageValue.currentValues.remove(numberedSelectImageValue.currentValues.size() - 1);
                }
            }
        }
        super.didMinusSelectItem(selectImagesView, imageRowOption, index);
    }
}
