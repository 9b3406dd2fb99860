/*
 * Decodes in two passes, reading the bounds first and then a subsampled bitmap, and writes the
 * result as a JPEG at quality 80.
 */
package com.app.libs.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a smaller JPEG copy of a picture for upload.
 */
public class ImageCompressUtils {
    private static final int MAX_SIDE = 1280;

    /**
     * Returns the path of the copy in the cache folder, or the given path when it can't be read
     * or written.
     */
    public static String compress(String path, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample size until the longer side fits within 1280. Example: for 4000x3000,
        // the long side is 2000 at sample 2 and 1000 at sample 4, so the bitmap decodes at
        // 1000x750. An unreadable file leaves both sizes at -1 and the sample at 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        // A timestamped name in the cache folder keeps calls from overwriting each other's output,
        // unless two land in the same millisecond.
        File out = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (IOException e) {
            return path;
        } finally {
            // Recycled on both the success and the failure path, since the bitmap is not needed
            // once written.
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }
}
