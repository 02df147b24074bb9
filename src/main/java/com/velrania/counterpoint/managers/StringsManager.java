/*
 * Resolves UI text by key through ConfigurationManager in the device's language and implements the
 * login and create-account string interfaces. Each interface getter reads a string resource whose
 * value is the lookup key. It then looks that key up for Locale.getDefault()'s language. A
 * caller-supplied default replaces the result only when the lookup returns the key itself.
 */
package com.velrania.counterpoint.managers;

import android.content.Context;
import android.text.TextUtils;

import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.managers.interfaces.IStringsCreateNewAccountActivity;
import com.velrania.counterpoint.managers.interfaces.IStringsLoginActivity;

import java.util.Locale;

public class StringsManager
    implements IStringsLoginActivity,
               IStringsCreateNewAccountActivity {

    public String defaultLanguageCode = "en";

    /**
     * Set by the constructors and used only to turn resource ids into key strings.
     */
    private Context mContext = null;
    
    /** Used to access the app resources like the configurations. **/
    private ConfigurationManager configurationManager = MyApp.getConfigurationManager();

    /**
     * The field initializer runs first, and this assignment then replaces it with the argument.
     * The other two constructors chain here, filling in the app context and the app's
     * ConfigurationManager.
     */
    public StringsManager(Context context, ConfigurationManager configurationManager) {
        mContext = context;
        this.configurationManager = configurationManager;
    }

    public StringsManager() {
        this(MyApp.getAppContext());
    }

    public StringsManager(Context context) {
        this(context, MyApp.getConfigurationManager());
    }

    /**
     * Looks up the text for the key stored in the given string resource.
     */
    private String getTextForKey(int stringId) {
        // The resource value is the configuration key, not the text shown to the user.
        return getTextForKey(mContext.getString(stringId));
    }

    public String getTextForKey(String key) {
        return getTextForKey(key, null);
    }

    public String getTextForKey(String key, String defaultText) {
        // getLanguage() gives a lowercase code such as "fr", so the text follows the device locale
        // rather than defaultLanguageCode.
        String defaultLang =  Locale.getDefault().getLanguage();
        return getTextForKey(key, defaultLang, defaultText);
    }

    private String getTextForKey(String key, String language, String defaultText) {
        String returnValue = configurationManager.getValueForKey(key, language);
        // TextUtils.equals also treats two nulls as equal. For example, if key "Share" comes back
        // as "Share" and defaultText is "Del", the result is "Del". With a null defaultText the
        // lookup result is returned unchanged.
        if (TextUtils.equals(returnValue, key) &&
                defaultText != null) {
            returnValue = defaultText;
        }
        return returnValue;
    }

    @Override
    public String getLoginActivityTutorialButtonText() {
        return getTextForKey(R.string.llogin_activity_learn_how_it_works_button_text);
    }

    @Override
    public String getLoginActivityCreateNewAccountButtonText() {
        return getTextForKey(R.string.llogin_activity_create_account_button_text);
    }

    @Override
    public String getLoginActivityLoginButtonText() {
        return getTextForKey(R.string.llogin_activity_login_button_text);
    }

    @Override
    public String getCreateNewAccountActivityHeaderText() {
        return getTextForKey(R.string.create_new_account_header_text);
    }

    @Override
    public String getCreateNewAccountActivityNameTextViewPlaceholder() {
        return getTextForKey(R.string.create_new_account_name_placeholder);
    }

    @Override
    public String getCreateNewAccountActivityEmailTextViewPlaceholder() {
        return getTextForKey(R.string.create_new_account_email_placeholder);
    }

    @Override
    public String getCreateNewAccountActivityPasswordTextViewPlaceholder() {
        return getTextForKey(R.string.create_new_account_password_placeholder);
    }

    @Override
    public String getCreateNewAccountActivityPasswordConfirmationTextViewPlaceholder() {
        // Uses the same resource key as the password placeholder, so both fields show the same
        // text.
        return getTextForKey(R.string.create_new_account_password_placeholder);
    }

    @Override
    public String getCreateNewAccountActivityTypeOfPersonHeaderLabelText() {
        return getTextForKey(R.string.create_new_account_type_of_person_header_text);
    }

    @Override
    public String getCreateNewAccountActivityTypeOfPersonTextViewPlaceholder() {
        return getTextForKey(R.string.create_new_account_type_of_person_picker_placeholder);
    }

    @Override
    public String getCreateNewAccountActivityCityTextViewPlaceholder() {
        return getTextForKey(R.string.create_new_account_city_placeholder);
    }

    @Override
    public String getCreateNewAccountActivityCountryTextViewPlaceholder() {
        return getTextForKey(R.string.create_new_account_country_placeholder);
    }

    @Override
    public String getCreateNewAccountActivityTermsOfUseLabelText() {
        return getTextForKey(R.string.create_new_account_terms_of_use_text);
    }

    @Override
    public String getCreateNewAccountActivityUnder18LabelText() {
        return getTextForKey(R.string.create_new_account_under_18_text);
    }

    @Override
    public String getCreateNewAccountActivitySubmitButtonText() {
        return getTextForKey(R.string.create_new_account_submit_button_text);
    }
}
