package com.velrania.counterpoint.models.mapperinterfaces;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A Mapper interface between JSONObjects and model objects
 *
 * @param <T> the model object associated with this mapper.
 */
public interface IJSONMapper<T> {
    List<T> fromJSONArray(JSONArray jsonArray);
    T fromJSON(JSONObject jsonObject);
    /**
     * In the base mapper, parseFromJSON only converts, while fromJSON also inserts into a set
     * store.
     */
    T parseFromJSON(JSONObject jsonObject);
    JSONObject toJSON(T object);
}
