/*
 * Shared paths under external storage where zip archives are downloaded and extracted; the
 * directory strings end with a slash.
 */
package com.tornetec.event.ui.x5.web_service;

import android.os.Environment;

public class DownloadConfig {
    public static final String STORAGE_ROOT = Environment.getExternalStorageDirectory() + "/";
    public static final String DOWNLOAD_DIR = STORAGE_ROOT + "torneTec/";
    public final static String ZIP_EXTENSION = ".zip";//zip扩展名
}
