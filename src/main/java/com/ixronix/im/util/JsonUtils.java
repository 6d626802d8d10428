/*
 * Wraps one shared Gson instance for converting objects to and from JSON; Gson instances are
 * thread-safe.
 */
package com.ixronix.im.util;

import com.google.gson.Gson;

public class JsonUtils {
    private static Gson gson = new Gson();
    private static String TAG = "jsonutils ";

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
