/*
 * Resolves a file path inside a named subdirectory, on external storage when it is mounted and in
 * the app cache directory otherwise, and creates the directory on demand. It returns null when the
 * directory cannot be created, and ImageFileUtils relies on this for its image cache paths.
 */
package com.tornetec.event.live.utils.htmltext;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class ImageCacheDir {
    public static final String PROP_IMG_DIR = "/haoyue_hci/propImg/";//道具图片下载目录

    public static String getPropImagePath(Context context, String filename){
        return getFilePath(context, PROP_IMG_DIR, filename);
    }

    public static String getFilePath(Context context, String dictionary, String fileName) {
        File file;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + dictionary);
        } else {
            file = new File(context.getCacheDir().getAbsoluteFile() + File.separator + dictionary);
        }

        boolean can = true;
        if (!file.exists()) {
            // If mkdirs fails the method returns null, so callers must handle a missing path.
            can = file.mkdirs();
        }
        if (can) {
            return file.getAbsolutePath() + File.separator + fileName;
        } else {
            return null;
        }
    }
}
