/*
 * Wraps one shared Gson instance for turning objects into JSON text and back.
 */
package com.peltelix.gmaster.helper;

import com.google.gson.Gson;
import com.google.gson.JsonNull;

import java.lang.reflect.Type;

public class JsonUtils {
    private static Gson gson = new Gson();

    public static String toJson(Object obj) {
        // A null object is written as the JSON literal null.
        if (obj == null) {
            return gson.toJson(JsonNull.INSTANCE);
        } else {
            return gson.toJson(obj);
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
    /**
     * Used for generic targets such as the TypeToken list types in PrefsUtils.
     */
    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
