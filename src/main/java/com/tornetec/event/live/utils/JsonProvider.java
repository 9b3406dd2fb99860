/*
 * Defines the JSON conversion operations and holds a lazily created shared instance, which
 * getInstance fills with a GsonJsonProvider the first time it is called.
 */
package com.tornetec.event.live.utils;

import java.lang.reflect.Type;
import java.util.List;

public abstract class JsonProvider {

    private static JsonProvider instance = null;

    /**
     * The package-private constructor limits subclasses to this package.
     */
    JsonProvider() {
    }

    public static JsonProvider getInstance() {
        if (instance == null) {
            instance = new GsonJsonProvider();
        }
        return instance;
    }

    public abstract <T> T fromJson(String json, Type type);

    public abstract <T> T fromBytes(byte[] bytes, Class<T> clazz);

    public abstract String toJson(Object object);

    public abstract <T> List<T> fromJsonList(String data, Class<T> clazz);

    public abstract <T> T fromJsonObject(String json, Class<T> classOfT);
}
