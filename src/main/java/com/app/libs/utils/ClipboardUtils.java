/*
 * Copies plain text to the system clipboard through the application context, so no activity is
 * needed; the clip's label is always "text".
 */
package com.app.libs.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.app.libs.base.MainApplication;

/**
 * Puts text on the system clipboard.
 */
public class ClipboardUtils {

    public static void copy(String text) {
        ClipboardManager manager = (ClipboardManager) MainApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
