/*
 * Names, and creates if needed, the folder inside the app's cache directory where the HTTP cache
 * is kept.
 */
package com.dalmenex.kit;

import android.content.Context;

import java.io.File;

/**
 * Where the HTTP cache lives.
 */
public class DataHelper {

    public static File getCacheFile(Context context) {
        File cacheDir = new File(context.getCacheDir(), "http_cache");
        // The result of mkdirs is ignored, so an existing folder is not an error.
        cacheDir.mkdirs();
        return cacheDir;
    }
}
