package com.velrania.counterpoint.models.mapperinterfaces;

import android.os.Build;

import com.velrania.counterpoint.stores.interfaces.IStore;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base mapper. Subclasses override parseFromJSON and toJSON, and fromJSON and fromJSONArray add
 * the optional store insert on top.
 */
public class CounterPointObjectJSONMapper<T> implements IJSONMapper<T> {

    protected IStore<T> store = null;

    /**
     * Parses a list of model objects from a JSONArray and inserts them into the store, if set.
     * @param jsonArray JSONArray
     * @return List<T>
     */
    @Override
    public List<T> fromJSONArray(JSONArray jsonArray) {
        if(jsonArray == null) {
            return new ArrayList<T>();
        }

        List<T> items = new ArrayList<>();

        // Both branches follow one rule: entries that are not JSON objects are skipped and order
        // is kept. For example, [{..}, 5, {..}] gives two items.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            List<JSONObject> objects = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    objects.add(object);
                }
            }

            items = objects.stream().map(new Function<JSONObject, T>() {
                @Override
                public T apply(JSONObject jsonObject) {
                    return CounterPointObjectJSONMapper.this.parseFromJSON(jsonObject);
                }
            }).collect(Collectors.toList());
        } else {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    items.add(parseFromJSON(object));
                }
            }
        }

        // Inserts only after every entry is parsed, as one list call. An empty list is still
        // passed to the store.
        if(this.store != null) {
            this.store.insert(items);
        }

        return items;
    }

    /**
     * Converts a JSONObject into a model object and inserts it into the store, if set.
     * @param jsonObject JSONObject
     * @return The parsed object.
     */
    @Override
    public T fromJSON(JSONObject jsonObject) {
        T item = this.parseFromJSON(jsonObject);
        if(this.store != null) {
            this.store.insert(item);
        }
        return item;
    }


    /**
     * Converts only, without storing. The two public from-methods insert its result themselves.
     */
    @Override
    public T parseFromJSON(JSONObject jsonObject) {
        return null;
    }

    @Override
    public JSONObject toJSON(T object) {
        return null;
    }
}
