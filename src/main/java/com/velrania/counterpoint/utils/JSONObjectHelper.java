/*
 * Reads a JSON string, returning null for a missing key or explicit JSON null instead of
 * optString's result.
 */
package com.velrania.counterpoint.utils;

import org.json.JSONObject;

public class JSONObjectHelper
{
    public static String optStringAllowNull(JSONObject jsonObject, String keyName)
    {
        return jsonObject.isNull(keyName) ? null: jsonObject.optString(keyName);
    }
}
