/*
 * Stores downloaded images on the device and finds them again by file name. saveImageFromUrl has
 * Glide decode the URI to a Bitmap, re-encodes it as JPEG and passes the bytes to saveFile.
 * saveFile and getCachedFile branch on the same SDK check and build the same path, so a name
 * written by one is found by the other. That path is app-private files on API 29 and above, and a
 * torneTec folder under external storage below that.
 */
package com.tornetec.event.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.bumptech.glide.request.target.SimpleTarget;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {

    /**
     * saveImageFromUrl and the API 29+ branches dereference this, so objects built with the
     * no-argument constructor fail there.
     */
    private Context context;

    public ImageSaver() {
    }

    public ImageSaver(Context context) {
        this.context = context;
    }

    /**
     * Returns null instead of throwing when the file is absent or, below API 29, when external
     * storage is not mounted.
     */
    public File getCachedFile(String filename) throws IOException {
        if (Build.VERSION.SDK_INT > 28) {
            File file = context.getFileStreamPath(filename);
            return file.exists() ? file : null;
        } else {
            String sdcardState = Environment.getExternalStorageState();
            if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
                String SDCardRoot = Environment.getExternalStorageDirectory().getCanonicalPath() + "/torneTec/";
                String fileName = SDCardRoot + filename;
                File file = new File(fileName);
                return file.exists() ? file : null;
            }
            return null;
        }
    }

    public void saveImageFromUrl(final String filename, String uri) {
        // Decoding runs asynchronously and the write happens in onResourceReady, so the file
        // exists only after that callback; a failed load writes nothing.
        com.bumptech.glide.Glide.with(context)
                .asBitmap()
                .load(uri)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        try {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // Quality 100 gives the least JPEG loss. Any exception from saveFile
                            // is printed and dropped, so callers get no failure signal.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                            byte[] bitmapData = baos.toByteArray();
                            saveFile(filename, bitmapData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Writes the data to the app's files directory, or to external storage on older Android versions.
     *
     * @param filename name of the file to write
     * @param data     bytes to write
     */
    public void saveFile(String filename, byte[] data)
            throws IOException {
        if (Build.VERSION.SDK_INT > 28) {
            FileOutputStream outputStream;
            // MODE_PRIVATE replaces an existing file of the same name.
            outputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
            outputStream.write(data);
            outputStream.close();
        } else {
            String sdcardState = Environment.getExternalStorageState();
            if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
                String SDCardRoot = Environment.getExternalStorageDirectory().getCanonicalPath() + "/torneTec";
                File dir = new File(SDCardRoot);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String fileName = SDCardRoot + "/" + filename;
                FileOutputStream fos = new FileOutputStream(fileName);
                fos.write(data);
                fos.close();
            } else {
                // With storage unmounted the method only shows a toast and returns without
                // throwing.
                Toast.makeText(context, "SD卡不存在或者不可读写", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
