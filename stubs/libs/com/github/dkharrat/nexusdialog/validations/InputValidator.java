// A small stand-in for the NexusDialog form library, written for this project.
package com.github.dkharrat.nexusdialog.validations;

/**
 * Checks one field's value; returns the error, or null when the value is acceptable.
 */
public interface InputValidator {
    ValidationError validate(Object value, String fieldName, String fieldLabel);
}
