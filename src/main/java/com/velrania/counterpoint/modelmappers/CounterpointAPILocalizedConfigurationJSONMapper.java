/*
 * Builds LocalizedConfiguration entries from API JSON, each holding a key and one text value per
 * locale code (da, fi, fr, en, es, de, nl and nl_BE). The constructor only stores the given store,
 * and parseFromJSON reads every text field through JSONObjectHelper.
 */
package com.velrania.counterpoint.modelmappers;

import com.velrania.counterpoint.managers.LocalizedConfiguration;
import com.velrania.counterpoint.models.mapperinterfaces.CounterPointObjectJSONMapper;
import com.velrania.counterpoint.stores.interfaces.IStore;
import com.velrania.counterpoint.utils.JSONObjectHelper;

import org.json.JSONObject;

public class CounterpointAPILocalizedConfigurationJSONMapper extends CounterPointObjectJSONMapper<LocalizedConfiguration> {

    public CounterpointAPILocalizedConfigurationJSONMapper(IStore<LocalizedConfiguration> store) {
        this.store = store;
    }

    @Override
    public LocalizedConfiguration parseFromJSON(JSONObject jObject) {
        LocalizedConfiguration localizedConfiguration = new LocalizedConfiguration();

        // optLong gives 0 when id is missing, and the internal id copies that value.
        localizedConfiguration.setId(
                jObject.optLong("id"));
        localizedConfiguration.setInternalId(localizedConfiguration.getId());

        // The key and every locale value go through the same helper, so a missing entry is treated
        // alike for each.
        localizedConfiguration.setKey(
                JSONObjectHelper.optStringAllowNull(jObject, "key"));

        localizedConfiguration.setDa(
                JSONObjectHelper.optStringAllowNull(jObject, "da")
        );

        localizedConfiguration.setFi(
                JSONObjectHelper.optStringAllowNull(jObject, "fi")
        );

        localizedConfiguration.setFr(
                JSONObjectHelper.optStringAllowNull(jObject, "fr")
        );

        localizedConfiguration.setEn(
                JSONObjectHelper.optStringAllowNull(jObject, "en")
        );

        localizedConfiguration.setEs(
                JSONObjectHelper.optStringAllowNull(jObject, "es")
        );

        localizedConfiguration.setDe(
                JSONObjectHelper.optStringAllowNull(jObject, "de")
        );

        localizedConfiguration.setNl(
                JSONObjectHelper.optStringAllowNull(jObject, "nl")
        );

        // The Belgian Dutch entry keeps the underscore in its key, nl_BE, matching the setter
        // name.
        localizedConfiguration.setNl_BE(
                JSONObjectHelper.optStringAllowNull(jObject, "nl_BE")
        );

        return localizedConfiguration;
    }
}
