/*
 * Declares the no-argument getters that an account-creation screen reads for its header, field
 * placeholders, terms and under-18 labels and submit button, so the wording comes from whatever
 * implementation is supplied.
 */
package com.velrania.counterpoint.managers.interfaces;

/**
 * An implementer must provide all twelve String getters below.
 */
public interface IStringsCreateNewAccountActivity {

    String getCreateNewAccountActivityTypeOfPersonHeaderLabelText();
    String getCreateNewAccountActivityTypeOfPersonTextViewPlaceholder();
    String getCreateNewAccountActivityCountryTextViewPlaceholder();
    String getCreateNewAccountActivityTermsOfUseLabelText();
    String getCreateNewAccountActivitySubmitButtonText();
    String getCreateNewAccountActivityUnder18LabelText();
    String getCreateNewAccountActivityHeaderText();
    String getCreateNewAccountActivityCityTextViewPlaceholder();
    String getCreateNewAccountActivityPasswordTextViewPlaceholder();
    String getCreateNewAccountActivityEmailTextViewPlaceholder();
    String getCreateNewAccountActivityNameTextViewPlaceholder();
    String getCreateNewAccountActivityPasswordConfirmationTextViewPlaceholder();
}
