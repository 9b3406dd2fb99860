/*
 * Implements JsonProvider on top of one shared Gson instance. The string-based methods return
 * null, or an empty list for fromJsonList, when given null or empty text instead of parsing it.
 */
package com.tornetec.event.live.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GsonJsonProvider extends JsonProvider {

    private Gson gson = new Gson();

    @Override
    public <T> T fromJson(String json, Type typeOfT) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, typeOfT);
    }

    @Override
    public <T> T fromJsonObject(String json, Class<T> classOfT) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, classOfT);
    }

    @Override
    public <T> T fromBytes(byte[] json, Class<T> classOfT) {
        // new String(bytes) decodes with the platform default charset, and there is no empty check
        // here, unlike the String methods.
        return gson.fromJson(new String(json), classOfT);
    }

    @Override
    public String toJson(final Object src) {
        return gson.toJson(src);
    }

    @Override
    public <T> List<T> fromJsonList(String json, Class<T> classOfT) {
        final List<T> resultList = new ArrayList<T>();
        if (TextUtils.isEmpty(json)) {
            return resultList;
        }
        // The top-level value must be a JSON array, and each element is converted on its own, so
        // "[{..},{..}]" yields a list of two objects.
        for (JsonElement m : new JsonParser().parse(json).getAsJsonArray()) {
            resultList.add(gson.fromJson(m, classOfT));
        }
        return resultList;
    }
}
