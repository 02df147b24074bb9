/*
 * Drives a NexusDialog form field made of two checkmarks, each with an optional header, whose
 * combined state is kept in the form model under the field's name as one TwoSidedValue.
 * createFieldView builds the TwoSidedCheckMarkView and wires each checkmark to write its half of
 * the value back to the model. refresh then copies the header texts and the stored checks into the
 * view. retrieveModelValues is used by every path and substitutes an all-false pair when the model
 * has none; validateInput stores that pair before base validation runs.
 */
package com.velrania.counterpoint.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.github.dkharrat.nexusdialog.controllers.LabeledFieldController;
import com.github.dkharrat.nexusdialog.validations.InputValidator;
import com.github.dkharrat.nexusdialog.validations.ValidationError;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.utils.FormControllerOverride;

import java.util.List;
import java.util.Set;

public class TwoSidedCheckboxNexusDialogFormElementController extends LabeledFieldController {

    private final int CHECKBOX_ID = FormControllerOverride.generateViewId();
    private final String checkbox1HeaderText;
    private final String checkbox2HeaderText;
    /**
     * Created in createFieldView; both refresh methods read it, so createFieldView must have run
     * before either is called.
     */
    private TwoSidedCheckMarkView twoSidedCheckBox = null;

    public TwoSidedCheckboxNexusDialogFormElementController(Context context, String name, String labelText, String checkbox1HeaderText, String checkbox2HeaderText, Set<InputValidator> validators) {
        super(context, name, labelText, validators);
        this.checkbox1HeaderText = checkbox1HeaderText;
        this.checkbox2HeaderText = checkbox2HeaderText;
    }

    public TwoSidedCheckboxNexusDialogFormElementController(Context context, String name, String labelText, String checkbox1HeaderText, String checkbox2HeaderText, boolean isRequired) {
        super(context, name, labelText, isRequired);
        this.checkbox1HeaderText = checkbox1HeaderText;
        this.checkbox2HeaderText = checkbox2HeaderText;
    }

    @Override
    protected View createFieldView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the checkmark view is appended to this container, and the
        // container becomes the field view.
        ViewGroup container = (ViewGroup) inflater.inflate(R.layout.form_checkbox_container, null);

        twoSidedCheckBox = new TwoSidedCheckMarkView(getContext());
        twoSidedCheckBox.checkmark1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Reads the stored pair, or a fresh all-false one, changes only the first half and
                // stores the pair back, so the other checkmark's state is kept.
                TwoSidedValue docValues = retrieveModelValues();
                docValues.value1 = b;
                getModel().setValue(getName(),docValues);
            }
        });
        twoSidedCheckBox.checkmark2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                TwoSidedValue docValues = retrieveModelValues();
                docValues.value2 = b;
                getModel().setValue(getName(),docValues);
            }
        });

        container.addView(twoSidedCheckBox);
        // Fills headers and checks from the model at once, so a value already in the model shows
        // as soon as the view is built.
        refresh(twoSidedCheckBox);
        return container;
    }

    public void refresh(TwoSidedCheckMarkView checkMarkView)
    {
        // A null or empty header hides its TextView with GONE so it takes no space; otherwise the
        // TextView is shown with the text.
        if((this.checkbox1HeaderText != null) && (!this.checkbox1HeaderText.isEmpty()))
        {
            checkMarkView.checkmark1TextView.setVisibility(View.VISIBLE);
            checkMarkView.checkmark1TextView.setText(this.checkbox1HeaderText);
        }
        else
        {
            checkMarkView.checkmark1TextView.setVisibility(View.GONE);
        }

        if((this.checkbox2HeaderText != null) && (!this.checkbox2HeaderText.isEmpty()))
        {
            checkMarkView.checkmark2TextView.setVisibility(View.VISIBLE);
            checkMarkView.checkmark2TextView.setText(this.checkbox2HeaderText);
        }
        else
        {
            checkMarkView.checkmark2TextView.setVisibility(View.GONE);
        }

        TwoSidedValue docValues = retrieveModelValues();
        boolean checked1 = docValues.value1;
        boolean checked2 = docValues.value2;

        // setChecked only calls the listeners when the state really changes, and they then write
        // back the value just read, so the model is left as it was.
        twoSidedCheckBox.checkmark1.setChecked(checked1);
        twoSidedCheckBox.checkmark2.setChecked(checked2);
    }

    @Override
    public void refresh() {
        ViewGroup container = getContainer();
        refresh(twoSidedCheckBox);
    }

    private boolean areValuesDefined() {
        return (retrieveModelValues() != null);
    }

    /**
     * Never returns null: when nothing is stored under the field name, a new false/false pair is
     * returned without being saved, so changes to it are lost unless they are set into the model.
     */
    public TwoSidedValue retrieveModelValues() {
        TwoSidedValue values = (TwoSidedValue) getModel().getValue(getName());
        if(values == null)
            return new TwoSidedValue();
        return values;
    }

    private ViewGroup getContainer() {
        return getView().findViewById(R.id.form_checkbox_container);
    }


    @Override
    public List<ValidationError> validateInput() {
        TwoSidedValue docValues = retrieveModelValues();
        // Saves the current or default pair so the model holds a TwoSidedValue, not nothing, when
        // the base validators run.
        getModel().setValue(getName(),docValues);
        return super.validateInput();
    }

    /**
     * Inner, not static: code outside the controller needs a controller instance to create one, as
     * in controller.new TwoSidedValue().
     */
    public class TwoSidedValue {
        public boolean value1;
        public boolean value2;

        public TwoSidedValue(){
            value1 = false;
            value2 = false;
        }
    }
}
