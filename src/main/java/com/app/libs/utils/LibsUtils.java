/*
 * Lazily created singleton offering cookie setup plus a recursive size count and a recursive
 * delete over the cache folder.
 */
package com.app.libs.utils;

import android.content.Context;
import android.text.format.Formatter;
import android.webkit.CookieManager;

import java.io.File;

/**
 * Web page set-up and the app's cache (its size and clearing it).
 */
public class LibsUtils {
    private static LibsUtils instance;

    public static LibsUtils getInstance() {
        if (instance == null) {
            instance = new LibsUtils();
        }
        return instance;
    }

    /**
     * Lets the web pages keep their cookies (the sign-in of the H5 pages).
     */
    public void prepareWebView(Context context) {
        CookieManager.getInstance().setAcceptCookie(true);
    }

    /**
     * The size of the cache folder, as text such as "1.20 MB".
     */
    public String getCacheSize(Context context) {
        // formatFileSize chooses the unit from the byte total of every file under the cache
        // folder.
        return Formatter.formatFileSize(context, sizeOf(context.getCacheDir()));
    }

    public void clearCache(Context context) {
        // Deletes what the cache folder holds but keeps the folder itself.
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    private static long sizeOf(File file) {
        // A file counts its own length and a folder sums its children; a folder that can't be
        // listed counts as 0.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void delete(File file) {
        // Children are deleted first because File.delete fails on a non-empty folder. For a plain
        // file listFiles returns null, so the file is deleted directly.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        file.delete();
    }
}
