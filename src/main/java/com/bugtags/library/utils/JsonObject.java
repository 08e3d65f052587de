/*
 * Wraps an org.json object so that single-value reads do not throw on absent or mistyped keys:
 * numbers default to zero, strings to "" and nested objects to an empty wrapper. parse turns any
 * failure into an empty object, so callers can chain getObject and getString on any reply.
 */
package com.bugtags.library.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lenient wrapper of org.json: absent keys give "", 0 or an empty object, never null.
 */
public class JsonObject {
    private final JSONObject json;

    private JsonObject(JSONObject json) {
        this.json = json;
    }

    /**
     * Bad or null text gives an empty object.
     */
    public static JsonObject parse(String text) {
        try {
            return new JsonObject(new JSONObject(text));
        } catch (Exception e) {
            return new JsonObject(new JSONObject());
        }
    }

    public boolean has(String key) {
        return json.has(key);
    }

    public int length() {
        return json.length();
    }

    public int getInt(String key) {
        return json.optInt(key);
    }

    public long getLong(String key) {
        return json.optLong(key);
    }

    public double getDouble(String key) {
        return json.optDouble(key, 0);
    }

    public String getString(String key) {
        // isNull is true both for an absent key and for a JSON null; optString alone would turn a
        // JSON null into the text "null".
        return json.isNull(key) ? "" : json.optString(key);
    }

    public String getUrl(String key) {
        return getString(key);
    }

    public JsonObject getObject(String key) {
        JSONObject value = json.optJSONObject(key);
        // An absent key or a value that is not an object gives a new empty object, so chained
        // reads keep working.
        return new JsonObject(value != null ? value : new JSONObject());
    }

    public JsonObject getJsonObject(String key) {
        return getObject(key);
    }

    /**
     * The objects of the array at key; an absent array gives an empty list.
     */
    public List<JsonObject> getList(String key) throws JSONException {
        List<JsonObject> list = new ArrayList<JsonObject>();
        JSONArray array = json.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            // getJSONObject throws when an element is not an object, so one such element fails the
            // whole call.
            list.add(new JsonObject(array.getJSONObject(i)));
        }
        return list;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
