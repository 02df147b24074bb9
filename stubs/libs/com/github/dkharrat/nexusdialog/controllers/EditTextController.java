// A small stand-in for the NexusDialog form library, written for this project.
package com.github.dkharrat.nexusdialog.controllers;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.github.dkharrat.nexusdialog.validations.InputValidator;

import java.util.Set;

/**
 * A text field whose model value is the typed String.
 */
public class EditTextController extends LabeledFieldController {

    private final String placeholder;
    private final int inputType;
    private EditText editText;

    public EditTextController(Context context, String name, String labelText) {
        this(context, name, labelText, null, false);
    }

    public EditTextController(Context context, String name, String labelText, String placeholder, boolean isRequired) {
        this(context, name, labelText, placeholder, isRequired, InputType.TYPE_CLASS_TEXT);
    }

    public EditTextController(Context context, String name, String labelText, String placeholder, Set<InputValidator> validators, int inputType) {
        super(context, name, labelText, validators);
        this.placeholder = placeholder;
        this.inputType = inputType;
    }

    public EditTextController(Context context, String name, String labelText, String placeholder, boolean isRequired, int inputType) {
        super(context, name, labelText, isRequired);
        this.placeholder = placeholder;
        this.inputType = inputType;
    }

    @Override
    protected View createFieldView() {
        editText = new EditText(getContext());
        editText.setHint(placeholder);
        editText.setInputType(inputType);
        refresh();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                getModel().setValue(getName(), s.toString());
            }
        });
        return editText;
    }

    /**
     * Sets the text only when it differs, so the cursor stays put while typing.
     */
    @Override
    public void refresh() {
        Object value = getModel().getValue(getName());
        String text = value == null ? "" : value.toString();
        if (!text.equals(editText.getText().toString())) {
            editText.setText(text);
        }
    }
}
