// A small stand-in for the NexusDialog form library, written for this project.
package com.github.dkharrat.nexusdialog.validations;

import android.content.res.Resources;

/**
 * A failed check on one field (its name is not kept); the message is made when it is shown.
 */
public abstract class ValidationError {

    private final String fieldLabel;

    public ValidationError(String fieldName, String fieldLabel) {
        this.fieldLabel = fieldLabel;
    }

    public String getFieldLabel() {
        return fieldLabel;
    }

    public abstract String getMessage(Resources resources);
}
