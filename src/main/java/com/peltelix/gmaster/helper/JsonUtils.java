package com.peltelix.gmaster.helper;

import com.google.gson.Gson;
import com.google.gson.JsonNull;

import java.lang.reflect.Type;

public class JsonUtils {
    private static Gson gson = new Gson();

    public static String toJson(Object obj) {
        if (obj == null) {
            return gson.toJson(JsonNull.INSTANCE);
        } else {
            return gson.toJson(obj);
        }
    }

    /**
     * Returns Object, not T, so every caller must cast the result itself.
     */
    public static <T> Object fromJson(String json, Class<T> t) {
        return gson.fromJson(json, t);
    }
    public static  Object fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
