/*
 * Receives a status code and an optional object when a zip download or extraction finishes.
 */
package com.tornetec.event.ui.x5.web_service;

public interface DownloadCallback {
    //解压完成后的回调
    void onResult(int code, Object object);
}
