/*
 * Holds localized text entries keyed by lower-cased key and resolves a key to text for a language.
 * loadConfigurations serves the cached map when it has entries. Otherwise it asks the
 * CounterpointsManager to load the localized text, reads back every cached entry, indexes it by
 * lower-cased key, stores the map and passes it on. getValueForKey reads only the stored map, so
 * it returns keys unchanged until a load has filled it.
 */
package com.velrania.counterpoint.managers;

import android.content.Context;
import android.text.TextUtils;

import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.managers.api.interfaces.OnItemCallback;
import com.velrania.counterpoint.managers.api.interfaces.OnItemsCallback;
import com.velrania.counterpoint.managers.api.interfaces.OnSuccessCallback;
import com.velrania.counterpoint.utils.logging.LogType;
import com.velrania.counterpoint.utils.logging.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ConfigurationManager {

    /**
     * Source of the localized entries; only the CounterpointsManager constructor sets it, and
     * refreshing depends on it.
     */
    private CounterpointsManager manager = null;

    Context mContext = null;

    /**
     * Language tried when the device language yields no text.
     */
    public String defaultLanguageCode = "en";

    /**
     * Public and replaced wholesale by each refresh; keys must be lower case for lookups to match.
     */
    public HashMap<String, LocalizedConfiguration> keyValuePairs = new HashMap<String, LocalizedConfiguration>();

    public ConfigurationManager(Context context) {
        mContext = context;
    }

    public ConfigurationManager(CounterpointsManager manager) {
        mContext = MyApp.getAppContext();
        this.manager = manager;
    }

    /**
     * Runs two asynchronous steps in order: it loads the text first, then reads every cached
     * entry. An error from either step goes to the callback and no map is delivered. Keys that
     * differ only in case collapse, and the later entry wins.
     */
    private void refreshConfigurations(OnItemCallback<HashMap<String,LocalizedConfiguration>> callback) {
        manager.loadLocalizedText(new OnSuccessCallback() {
            @Override
            public void onSuccess() {
                manager.getAllCachedLocalizedConfigurations(new OnItemsCallback<LocalizedConfiguration>() {
                    @Override
                    public void onItems(List<LocalizedConfiguration> items) {
                        HashMap<String, LocalizedConfiguration> map = new HashMap<>();
                        for(LocalizedConfiguration configuration : items) {
                            map.put(configuration.key.toLowerCase(), configuration);
                        }
                        callback.onItem(map);
                    }

                    @Override
                    public void onError(Error error) {
                        callback.onError(error);
                    }
                });
            }

            @Override
            public void onError(Error error) {
                callback.onError(error);
            }
        });
    }

    public void loadConfigurations(OnItemCallback<HashMap<String,LocalizedConfiguration>> callback) {
         // An empty map counts as not loaded, so each call fetches again until a load returns at
         // least one entry.
         if(this.keyValuePairs != null && this.keyValuePairs.size() > 0) {
             callback.onItem(this.keyValuePairs);
         } else {
             refreshConfigurations(new OnItemCallback<HashMap<String,LocalizedConfiguration>>() {
                 @Override
                 public void onItem(HashMap<String,LocalizedConfiguration> configurations) {
                     keyValuePairs = configurations;
                     callback.onItem(configurations);
                 }

                 @Override
                 public void onError(Error error) {
                     callback.onError(error);
                 }
             });
         }
    }

    public String getValueForKey(String key) {
        // Tries the device's language code first, then the default language.
        String localValueForKey = getValueForKey(key, Locale.getDefault().getLanguage());
        if(localValueForKey == null) localValueForKey = getValueForKey(key, defaultLanguageCode);
        return localValueForKey;
    }

    public String getValueForKey(String key, String langCode) {
        // Lookup ignores case because stored keys are lower-cased; a null key would throw here.
        LocalizedConfiguration localizedConfig = keyValuePairs.get(key.toLowerCase());
        if(localizedConfig == null) {
            Logger.log(LogType.DEBUG, "Missing string for key: " + key );
            // A missing entry yields the key itself, so the caller still gets displayable text.
            return key;
        }

        String value = null;
        // Matching is by prefix, so en_US picks English. nl_BE is tested before nl because any
        // nl_BE code also starts with nl. A code matching no branch, such as sv, leaves the value
        // null.
        if(langCode.startsWith("en")) {
            value = localizedConfig.getEn();
        } else if(langCode.startsWith("fi")) {
            value = localizedConfig.getFi();
        } else if(langCode.startsWith("fr")) {
            value = localizedConfig.getFr();
        } else if(langCode.startsWith("da")) {
            value = localizedConfig.getDa();
        } else if(langCode.startsWith("de")) {
            value = localizedConfig.getDe();
        } else if(langCode.startsWith("es")) {
            value = localizedConfig.getEs();
        } else if(langCode.startsWith("nl_BE")) {
            value = localizedConfig.getNl_BE();
        } else if(langCode.startsWith("nl")) {
            value = localizedConfig.getNl();
        }

        // Fall back to the base language, then to English, then to the key itself
        if(TextUtils.isEmpty(value)) {
            // A longer code retries with its two-letter base: nl_BE with an empty Belgian entry
            // retries as nl and takes the Dutch text. The retry uses a two-letter code, so it
            // cannot recurse further.
            if(langCode.length() > 2){
                String baseLangCode = langCode.substring(0, 2);
                value = getValueForKey(key, baseLangCode);
            }

            if(TextUtils.isEmpty(value)) {
               // For sv there is no branch and no base, so the English text is used, or the key if
               // English is empty too.
               value = localizedConfig.getEn();
                if(TextUtils.isEmpty(value)) {
                    value = key;
                }
            }
        }

        return value;
    }

}
