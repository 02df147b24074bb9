/*
 * Turns the image-select dialog controller into a ranked picker. Tapping an option ranks it last
 * or, if it already has a rank, removes it, and the minus action removes it too unless the option
 * is inactive. Both paths rebuild optionsValues, keyed by row index, so ranks run 1..n with no
 * gaps before the event reaches the parent controller.
 */
package com.velrania.counterpoint.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RankedMultiSelectImagesNexusDialogFormElementController extends SelectImagesNexusDialogFormElementController {

    public RankedMultiSelectImagesNexusDialogFormElementController(Context context, String formKey, List<ImageRowOption> options) {
        super(context, formKey, options);
        setShouldShowButtonValues(false);
        setShouldShowMinusButtonText(true);
    }

    @Override
    public void didSelectItem(SelectImagesView selectImagesView, ImageRowOption option, int index) {

        // Removing first tells the two cases apart: a non-null result means the row was already
        // ranked, and it is left out of the rebuilt list, so a second tap un-ranks it. Example:
        // A=1, B=2, C=3; tapping A leaves B=1, C=2.
        NumberedSelectImageValue value = optionsValues.remove(index);

        ArrayList<NumberedSelectImageValue> values = new ArrayList<>(optionsValues.values());

        Collections.sort(values, new Comparator<NumberedSelectImageValue>() {
            @Override
            public int compare(NumberedSelectImageValue value1, NumberedSelectImageValue value2) {
                return value1.minusDisplayNumber.compareTo(value2.minusDisplayNumber);
            }
        });

        // a newly selected item is ranked last
        if (value == null) {
            value = new NumberedSelectImageValue();
            value.index = index;
            value.rowOptionId = option.optionId;
            // This number is overwritten by the renumbering loop. The item ends up last because it
            // is appended after the sort: A=1, B=2 plus a new C gives 1, 2, 3.
            value.minusDisplayNumber = values.size()-1;

            values.add(value);

        }

        optionsValues.clear();

        // renumber the remaining ranks starting at 1
        int i = 0;

        for (NumberedSelectImageValue listValue : values) {
            listValue.minusDisplayNumber = i+1;
            optionsValues.put(listValue.index, listValue);
            i++;
        }

        // The parent runs only after optionsValues is rebuilt, so it sees the new ranks.
        super.didSelectItem(selectImagesView, option, index);
    }

    @Override
    public void didMinusSelectItem(SelectImagesView selectImagesView, ImageRowOption option, int index) {
        // Inactive options keep their rank and leave the others unchanged, but the parent is still
        // told about the click.
        if (option.isInactive == false) {
            optionsValues.remove(index);

            ArrayList<NumberedSelectImageValue> values = new ArrayList<>(optionsValues.values());

            Collections.sort(values, new Comparator<NumberedSelectImageValue>() {
                @Override
                public int compare(NumberedSelectImageValue value1, NumberedSelectImageValue value2) {
                    return value1.minusDisplayNumber.compareTo(value2.minusDisplayNumber);
                }
            });

            optionsValues.clear();

            int i = 0;

            for (NumberedSelectImageValue listValue : values) {
                listValue.minusDisplayNumber = i+1;
                optionsValues.put(listValue.index, listValue);
                i++;
            }
        }
        super.didMinusSelectItem(selectImagesView, option, index);
    }

}
