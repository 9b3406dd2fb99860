/*
 * Returns a new empty .jpg file for the camera to write into.
 */
package com.app.libs.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Files for photos taken with the camera.
 */
public class ImageFileUtils {

    /**
     * A new empty JPEG file in the app's pictures folder (its cache folder when there is none).
     */
    public static File createImageFile(Context context) throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // mkdirs does nothing when the folder exists. createTempFile adds a random part after the
        // timestamp prefix, so names stay unique.
        dir.mkdirs();
        return File.createTempFile("IMG_" + System.currentTimeMillis() + "_", ".jpg", dir);
    }
}
