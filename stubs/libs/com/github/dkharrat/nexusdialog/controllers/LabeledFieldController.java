// A small stand-in for the NexusDialog form library, written for this project.
package com.github.dkharrat.nexusdialog.controllers;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.dkharrat.nexusdialog.FormElementController;
import com.github.dkharrat.nexusdialog.validations.InputValidator;
import com.github.dkharrat.nexusdialog.validations.RequiredFieldValidator;
import com.github.dkharrat.nexusdialog.validations.ValidationError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A form element made of a label, the field a subclass builds, and an error line that setError
 * shows. validateInput runs the field's validators on its model value.
 */
public abstract class LabeledFieldController extends FormElementController {

    private final String labelText;
    private final Set<InputValidator> validators;
    private TextView errorView;

    public LabeledFieldController(Context context, String name, String labelText, Set<InputValidator> validators) {
        super(context, name);
        this.labelText = labelText;
        this.validators = validators == null ? new HashSet<InputValidator>() : validators;
    }

    public LabeledFieldController(Context context, String name, String labelText, boolean isRequired) {
        this(context, name, labelText, isRequired ? new HashSet<InputValidator>(Collections.singleton(new RequiredFieldValidator())) : null);
    }

    protected abstract View createFieldView();

    @Override
    protected View createView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(16, 8, 16, 8);

        TextView labelView = new TextView(getContext());
        labelView.setText(labelText);
        labelView.setVisibility(TextUtils.isEmpty(labelText) ? View.GONE : View.VISIBLE);
        layout.addView(labelView);

        layout.addView(createFieldView());

        errorView = new TextView(getContext());
        errorView.setTextColor(Color.RED);
        errorView.setVisibility(View.GONE);
        layout.addView(errorView);
        return layout;
    }

    @Override
    public void setError(String message) {
        if (errorView != null) {
            errorView.setText(message);
            errorView.setVisibility(message == null ? View.GONE : View.VISIBLE);
        }
    }

    public List<ValidationError> validateInput() {
        List<ValidationError> errors = new ArrayList<>();
        Object value = getModel().getValue(getName());
        for (InputValidator validator : validators) {
            ValidationError error = validator.validate(value, getName(), labelText);
            if (error != null) {
                errors.add(error);
            }
        }
        return errors;
    }
}
