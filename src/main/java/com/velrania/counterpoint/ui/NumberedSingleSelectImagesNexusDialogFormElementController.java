/*
 * Counting image option controller where only one option holds a count at a time. selectedIndex
 * remembers the counted option, and tapping a different option empties the old entry first. A
 * positive limit caps the count. On each tap, optionsValues is replaced by a copied map before the
 * new count is applied, and then the base class is told. reset empties every entry, marks each
 * option inactive and pushes the model's map back to the view.
 */
package com.velrania.counterpoint.ui;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NumberedSingleSelectImagesNexusDialogFormElementController extends SelectImagesNexusDialogFormElementController {

    public NumberedSingleSelectImagesNexusDialogFormElementController(Context context, String name, List<ImageRowOption> options) {
        super(context, name, options);
        this.setShouldShowButtonValues(true);
    }

    @Override
    public void reset() {
        // super.reset runs first, and the map is then read back from the form model under this
        // element's name.
        super.reset();
        HashMap<Integer, NumberedSelectImageValue> currentOptionsValues = (HashMap<Integer, NumberedSelectImageValue>) getModel().getValue(getName());
        // Each entry's timestamp list is emptied, but the entries themselves stay in the map.
        for (NumberedSelectImageValue numberedSelectImageValue : currentOptionsValues.values()) {
            numberedSelectImageValue.currentValues.clear();
        }
        // Every option becomes inactive, so minus taps on them are ignored until something marks
        // them active again.
        for (ImageRowOption imageRowOption : imageRowOptions) {
            imageRowOption.isInactive = true;
        }
        selectImagesView.setOptionsValues(currentOptionsValues);
        // Clears the selection so the next tap does not try to empty a previous option.
        selectedIndex = null;
        refresh();
    }

    @Override
    public void refresh() {
        super.refresh();
        // Redraws the selection view after the base refresh.
        selectImagesView.refresh();
    }

    @Override
    public void didSelectItem(SelectImagesView selectImagesView, ImageRowOption imageRowOption, int index) {
        // selectedIndex is an Integer compared with an int, so the check unboxes and compares
        // values. Example: switching from option 2, which has 3 taps, to option 5 takes 3 off
        // entry 2's displayNumber and clears its timestamps.
        if (selectedIndex != null && selectedIndex != index) {
            NumberedSelectImageValue numberedSelectImageValue = optionsValues.get(selectedIndex);
            if (numberedSelectImageValue != null) {
                numberedSelectImageValue.displayNumber -= numberedSelectImageValue.currentValues.size();
                numberedSelectImageValue.currentValues.clear();
            }
        }
        // Only a repeat tap on the same option can trip this, since a switch has just emptied the
        // old entry. With limit 2 and option 4 at 2 taps, one more tap removes one count and the
        // add below restores it, so the count stays at 2.
        if (limit > 0) {
            if (selectedIndex != null) {
                NumberedSelectImageValue numberedSelectImageValue = optionsValues.get(selectedIndex);
                if (numberedSelectImageValue != null) {
                    if (numberedSelectImageValue.currentValues.size() >= limit) {
                        numberedSelectImageValue.descreaseValue();
                    }
                }
            }
        }
        // The map is replaced by a copy, and each entry by Object.clone of itself, so the
        // displayNumber changes below land on new objects. The loop walks the new map, and put on
        // an existing key only swaps the value, so iteration is not disturbed.
        this.optionsValues = (HashMap<Integer, NumberedSelectImageValue>) this.optionsValues.clone();
        for (Map.Entry<Integer, NumberedSelectImageValue> entry : optionsValues.entrySet()) {
            try {
                this.optionsValues.put(entry.getKey(), (NumberedSelectImageValue) entry.getValue().clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        // Reads from the copied map.
        NumberedSelectImageValue numberedSelectImageValue = optionsValues.get(index);
        if (numberedSelectImageValue == null) {
            NumberedSelectImageValue newValue = new NumberedSelectImageValue();
            newValue.currentValues = new ArrayList<>();
            newValue.currentValues.add(new Date());
            newValue.displayNumber = 1;
            newValue.rowOptionId = imageRowOption.optionId;
            newValue.index = index;
            optionsValues.put(index, newValue);
        } else {
            numberedSelectImageValue.currentValues.add(new Date());
            numberedSelectImageValue.displayNumber++;
        }
        // Recorded before the base class call.
        selectedIndex = index;
        super.didSelectItem(selectImagesView, imageRowOption, index);
    }

    @Override
    public void didMinusSelectItem(SelectImagesView selectImagesView, ImageRowOption imageRowOption, int index) {
        if (! imageRowOption.isInactive) {
            NumberedSelectImageValue numberedSelectImageValue = optionsValues.get(index);
            if (numberedSelectImageValue != null) {
                if (numberedSelectImageValue.currentValues.size() > 0) {
                    numberedSelectImageValue.descreaseValue();
                }
                // Once the option has no timestamps, nothing is selected, so the next tap on any
                // option starts fresh without emptying an old entry.
                if (numberedSelectImageValue.currentValues.size() == 0) {
                    selectedIndex = null;
                }
            }
        }
        super.didMinusSelectItem(selectImagesView, imageRowOption, index);
    }

    /**
     * Round-trips the object through Java serialization to build an independent copy. The object
     * and everything it references must be Serializable; otherwise the exception is printed and
     * null is returned.
     */
    public static Object deepClone(Object object) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bais);
            return ois.readObject();
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
