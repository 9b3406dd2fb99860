/*
 * A process-wide wrapper around one private SharedPreferences file. init must run with a context
 * before getInstance, which otherwise throws. putData picks the typed put from the value's runtime
 * class. getData and the typed getters pick the typed get from the class of the default. Every
 * write commits synchronously.
 */
package com.dalmenex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 包描述: SharedPreferences 帮助类
 */
public class SharedPreferencesHelper {
    private static final String FILE_NAME = "login_info_dfss";
    /**
     * The field is static, so the first construction sets it and the single instance shares it.
     */
    private static SharedPreferences mSharedPreferences;
    private static SharedPreferencesHelper instance;

    private SharedPreferencesHelper(Context context) {
        mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesHelper getInstance() {
        if (instance == null) {
            throw new RuntimeException("class should init!");
        }
        return instance;
    }

    public static synchronized void init(Context context) {
        // Later calls do nothing, so the first context passed in decides the file.
        if (instance == null) {
            instance = new SharedPreferencesHelper(context);
        }
    }

    /**
     * 保存数据
     */
    public void putData(String key, Object data) {
        // The type is matched by simple class name. A null value, or any other type such as
        // Double, writes nothing, yet commit still runs.
        String type = data == null ? "" : data.getClass().getSimpleName();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) data);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) data);
        } else if ("String".equals(type)) {
            editor.putString(key, (String) data);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) data);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) data);
        }
        // commit writes on the calling thread, and its boolean result is ignored.
        editor.commit();
    }

    /**
     * 获取数据
     */
    public Object getData(String key, Object defValue) {
        // A null or unsupported default returns null.
        String type = defValue == null ? "" : defValue.getClass().getSimpleName();
        if ("Integer".equals(type)) {
            // Reading a key with a default of a different type from what was stored throws
            // ClassCastException from SharedPreferences.
            return mSharedPreferences.getInt(key, (Integer) defValue);
        } else if ("Boolean".equals(type)) {
            return mSharedPreferences.getBoolean(key, (Boolean) defValue);
        } else if ("String".equals(type)) {
            return mSharedPreferences.getString(key, (String) defValue);
        } else if ("Float".equals(type)) {
            return mSharedPreferences.getFloat(key, (Float) defValue);
        } else if ("Long".equals(type)) {
            return mSharedPreferences.getLong(key, (Long) defValue);
        }
        return null;
    }

    /**
     * 获取String值
     */
    public String getString(String key, String defValue) {
        return mSharedPreferences.getString(key, defValue);
    }

    /**
     * 获取boolean值
     */
    public Boolean getBoolean(String key) {
        // The defaults false, 0, 0.0f and 0L make getData take the matching typed branch. The
        // boxed result therefore always fits the cast here and in the three getters below.
        return (Boolean) getData(key, false);
    }

    /**
     * 获取int值
     */
    public Integer getInteger(String key) {
        return (Integer) getData(key, 0);
    }

    /**
     * 获取float值
     */
    public Float getFloat(String key) {
        return (Float) getData(key, 0.0f);
    }

    /**
     * 获取long值
     */
    public Long getLong(String key) {
        return (Long) getData(key, 0L);
    }

    /**
     * 清空数据
     */
    public void removeData() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Removes every key in this file and commits synchronously.
        editor.clear().commit();
    }
}
