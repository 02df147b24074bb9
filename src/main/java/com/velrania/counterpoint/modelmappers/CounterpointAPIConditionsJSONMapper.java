/*
 * Converts count conditions between API JSON objects and CountCondition models, reading only the
 * id on the way in and writing id, name and image on the way out.
 */
package com.velrania.counterpoint.modelmappers;

import android.util.Log;

import com.velrania.counterpoint.models.CountCondition;
import com.velrania.counterpoint.models.mapperinterfaces.CounterPointObjectJSONMapper;
import com.velrania.counterpoint.stores.interfaces.IStore;

import org.json.JSONException;
import org.json.JSONObject;

public class CounterpointAPIConditionsJSONMapper extends CounterPointObjectJSONMapper<CountCondition> {

    public CounterpointAPIConditionsJSONMapper(IStore<CountCondition> store) {
        this.store = store;

    }

    @Override
    public CountCondition parseFromJSON(JSONObject jObject) {
        CountCondition countCondition = new CountCondition();
        try {

            // A missing key or JSON null gives a null id rather than 0; any exception is logged
            // and the condition is still returned with whatever was set.
            Long id = jObject.has("id") && !jObject.isNull("id") ? jObject.getLong("id") : null;
            countCondition.setId(id);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getMessage());
        }
        return countCondition;
    }

    @Override
    public JSONObject toJSON(CountCondition countCondition) {
        JSONObject json = new JSONObject();
        try {

            // The id is left out when it is null or 0, so a condition without a stored id is sent
            // without one.
            if (countCondition.getId() != null && countCondition.getId() != 0)
                json.put("id", countCondition.getId());

            json.put("name", countCondition.getName());
            json.put("image", countCondition.getImageURL());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
