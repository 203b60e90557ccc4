package com.peltelix.gmaster.helper;

import java.lang.reflect.Type;

public class JsonUtils {
    private static com.google.gson.e gson = new com.google.gson.e();

    public static String toJson(Object obj) {
        if (obj == null) {
            return gson.a(com.google.gson.l.a);
        } else {
            return gson.a(obj);
        }
    }

    /**
     * Returns Object, not T, so every caller must cast the result itself.
     */
    public static <T> Object fromJson(String json, Class<T> t) {
        return gson.a(json, t);
    }
    public static  Object fromJson(String json, Type type) {
        return gson.a(json, type);
    }
}
