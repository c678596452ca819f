package com.od.util;

import com.google.gson.Gson;

import org.json.JSONException;

public class JsonUtil {

    /**
     * Reads json into a new instance of type; a body that is not that JSON throws JSONException.
     */
    public static <T> T parse(String json, Class<T> type) throws JSONException {
        try {
            T value = new Gson().fromJson(json, type);
            if (value == null) {
                throw new JSONException("empty body");
            }
            return value;
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage());
        }
    }
}
