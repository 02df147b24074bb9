/*
 * Text form controller for integer entry. Each constructor that takes no options argument passes
 * TYPE_CLASS_NUMBER, so the field asks for numeric input. The shorter constructors chain down,
 * filling in an empty hint and a not-required flag.
 */
package com.velrania.counterpoint.ui;

import android.content.Context;
import android.text.InputType;

import com.github.dkharrat.nexusdialog.controllers.EditTextController;
import com.github.dkharrat.nexusdialog.validations.InputValidator;

import java.util.Set;

public class IntegerFormElementController extends EditTextController {
    /**
     * Options pass to the base controller unchanged; only the constructors without an options
     * argument supply TYPE_CLASS_NUMBER.
     */
    public IntegerFormElementController(Context context, String name, String label, String hint, Set<InputValidator> validators, int options) {
        super(context, name, label, hint, validators, options);
    }

    public IntegerFormElementController(Context context, String name, String label, String hint, Set<InputValidator> validators) {
        this(context, name, label, hint, validators, InputType.TYPE_CLASS_NUMBER);
    }

    public IntegerFormElementController(Context context, String name, String label, String hint, boolean required, int options) {
        super(context, name, label, hint, required, options);
    }

    public IntegerFormElementController(Context context, String name, String label, String hint, boolean required) {
        this(context, name, label, hint, required, InputType.TYPE_CLASS_NUMBER);
    }

    public IntegerFormElementController(Context context, String name, String label, String hint) {
        this(context, name, label, hint, false);
    }

    public IntegerFormElementController(Context context, String name, String label) {
        this(context, name, label, "");
    }
}
