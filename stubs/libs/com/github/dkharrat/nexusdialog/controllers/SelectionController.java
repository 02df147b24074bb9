// A small stand-in for the NexusDialog form library, written for this project.
package com.github.dkharrat.nexusdialog.controllers;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list of items headed by a prompt. Its model value is the value at the chosen item's
 * index (the item itself when no values are given), or null while the prompt is shown.
 */
public class SelectionController extends LabeledFieldController {

    private final String prompt;
    private final List<String> items;
    private final List<?> values;
    private Spinner spinner;

    public SelectionController(Context context, String name, String labelText, boolean isRequired, String prompt, List<String> items, List<?> values) {
        super(context, name, labelText, isRequired);
        this.prompt = prompt;
        this.items = items;
        this.values = values;
    }

    @Override
    protected View createFieldView() {
        List<String> entries = new ArrayList<>();
        entries.add(prompt);
        entries.addAll(items);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, entries);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner = new Spinner(getContext());
        spinner.setAdapter(adapter);
        refresh();
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Object value = position == 0 ? null : getValueList().get(position - 1);
                // The spinner also reports its current item when laid out; that changes nothing.
                Object current = getModel().getValue(getName());
                if (value == null ? current != null : !value.equals(current)) {
                    getModel().setValue(getName(), value);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return spinner;
    }

    private List<?> getValueList() {
        return values != null ? values : items;
    }

    @Override
    public void refresh() {
        spinner.setSelection(getValueList().indexOf(getModel().getValue(getName())) + 1);
    }
}
