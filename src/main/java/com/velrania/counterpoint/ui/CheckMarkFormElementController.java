package com.velrania.counterpoint.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.github.dkharrat.nexusdialog.controllers.LabeledFieldController;
import com.github.dkharrat.nexusdialog.validations.ValidationError;
import com.velrania.counterpoint.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Form field with one checkbox per item, laid out in rows of numberOfColumns. The model value
 * under this element's name is the set of checked indexes, or of checked items when
 * useItemsAsValues is true.
 */
public final class CheckMarkFormElementController extends LabeledFieldController {

    private final List<String> items;
    private final boolean useItemsAsValues;
    private final int numberOfColumns;
    private final List<CheckBox> checkBoxes = new ArrayList<>();

    public CheckMarkFormElementController(Context context, String name, String labelText, boolean isRequired, List<String> items, boolean useItemsAsValues, int numberOfColumns) {
        super(context, name, labelText, isRequired);
        this.items = items;
        this.useItemsAsValues = useItemsAsValues;
        this.numberOfColumns = Math.max(1, numberOfColumns);
    }

    /**
     * The items, one per checkbox, in order.
     */
    public List<String> getValues() {
        return items;
    }

    private Object valueAt(int index) {
        return useItemsAsValues ? items.get(index) : (Object) index;
    }

    @Override
    protected View createFieldView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup container = (ViewGroup) inflater.inflate(R.layout.form_checkbox_container, null);
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            if (i % numberOfColumns == 0) {
                row = new LinearLayout(getContext());
                container.addView(row);
            }
            final Object value = valueAt(i);
            CheckBox checkBox = new CheckBox(getContext());
            checkBox.setText(items.get(i));
            checkBox.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // Listeners go on before refresh; refresh then only sets states the model already holds.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    Set<Object> checkedValues = retrieveModelValues();
                    if (checked) {
                        checkedValues.add(value);
                    } else {
                        checkedValues.remove(value);
                    }
                    getModel().setValue(getName(), checkedValues);
                }
            });
            checkBoxes.add(checkBox);
            row.addView(checkBox);
        }
        refresh();
        return container;
    }

    @Override
    public void refresh() {
        Set<Object> checkedValues = retrieveModelValues();
        for (int i = 0; i < checkBoxes.size(); i++) {
            checkBoxes.get(i).setChecked(checkedValues.contains(valueAt(i)));
        }
    }

    /**
     * Never returns null: with no stored value an empty set is stored first, so readers of the
     * model always find a set.
     */
    @SuppressWarnings("unchecked")
    public Set<Object> retrieveModelValues() {
        Set<Object> checkedValues = (Set<Object>) getModel().getValue(getName());
        if (checkedValues == null) {
            checkedValues = new HashSet<>();
            getModel().setValue(getName(), checkedValues);
        }
        return checkedValues;
    }

    @Override
    public List<ValidationError> validateInput() {
        retrieveModelValues();
        return super.validateInput();
    }
}
