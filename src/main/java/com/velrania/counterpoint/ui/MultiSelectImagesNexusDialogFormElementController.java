/*
 * Image option controller that hides values and treats each tap as a toggle, switching an option
 * on or off. Per-option state lives in optionsValues, keyed by the option's index. Each override
 * updates that entry before passing on to the base class.
 */
package com.velrania.counterpoint.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
    * Controller for a choosing a select image option not using numbers
 */
public class MultiSelectImagesNexusDialogFormElementController extends SelectImagesNexusDialogFormElementController {

    public MultiSelectImagesNexusDialogFormElementController(Context context, String name, List<ImageRowOption> options) {
        super(context, name, options);
        setShouldShowButtonValues(false);
    }

    @Override
    public void didSelectItem(SelectImagesView selectImagesView, ImageRowOption imageRowOption, int index) {
        NumberedSelectImageValue numberedSelectImageValue = optionsValues.get(index);
        // The first tap creates the entry already selected, with one timestamp and a displayNumber
        // of 1.
        if (numberedSelectImageValue == null) {
            NumberedSelectImageValue newValue = new NumberedSelectImageValue();
            newValue.currentValues = new ArrayList<>();
            newValue.currentValues.add(new Date());
            newValue.displayNumber = 1;
            newValue.rowOptionId = imageRowOption.optionId;
            newValue.index = index;
            optionsValues.put(index, newValue);
        } else if (numberedSelectImageValue.currentValues.size() > 0) {
            numberedSelectImageValue.currentValues.remove(numberedSelectImageValue.currentValues.size() -1);
            numberedSelectImageValue.displayNumber--;
        } else {
            // The entry exists but is empty, so this tap selects it again.
            numberedSelectImageValue.currentValues.add(new Date());
            numberedSelectImageValue.displayNumber++;
        }
        super.didSelectItem(selectImagesView, imageRowOption, index);
    }

    @Override
    public void didMinusSelectItem(SelectImagesView selectImagesView, ImageRowOption imageRowOption, int index) {
        // Inactive rows ignore minus, but the base class is still called below for every row.
        if (! imageRowOption.isInactive) {
            NumberedSelectImageValue numberedSelectImageValue = optionsValues.get(index);
            if (numberedSelectImageValue != null) {
                // The count only drops while there is a timestamp to remove, so it stays at 0 or
                // above.
                if (numberedSelectImageValue.currentValues.size() > 0) {
                    numberedSelectImageValue.displayNumber--;
                    numberedSelectImageValue.currentValues.remove(numberedSelectImageValue.currentValues.size() - 1);
                }
            }
        }
        super.didMinusSelectItem(selectImagesView, imageRowOption, index);
    }
}
