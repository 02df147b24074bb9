// A small stand-in for the NexusDialog form library, written for this project.
package com.github.dkharrat.nexusdialog.validations;

import android.content.res.Resources;

/**
 * Fails when the value is missing: null, or a text that is empty or only blanks.
 */
public class RequiredFieldValidator implements InputValidator {

    @Override
    public ValidationError validate(Object value, String fieldName, String fieldLabel) {
        if (value == null || (value instanceof CharSequence && value.toString().trim().isEmpty())) {
            return new ValidationError(fieldName, fieldLabel) {
                @Override
                public String getMessage(Resources resources) {
                    return getFieldLabel() + " is required.";
                }
            };
        }
        return null;
    }
}
