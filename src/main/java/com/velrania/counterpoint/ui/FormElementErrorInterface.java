/*
 * Contract for form elements that show an error message, validate their input into a list of
 * errors and carry a required flag.
 */
package com.velrania.counterpoint.ui;

import com.github.dkharrat.nexusdialog.validations.ValidationError;

import java.util.List;

public interface FormElementErrorInterface {
    void setError(String error);

    List<ValidationError> validateInput();

    boolean isValidInput();

    boolean isRequired();

    void setIsRequired(boolean isRequired);
}
