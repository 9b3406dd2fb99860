/**
 * Stands in for the OpenInstall attribution SDK. No attribution server is here, so install and
 * wake-up both answer, on the main thread, with no channel and no data, and the app takes its
 * no-channel path; a reported registration goes nowhere.
 */
package com.fm.openinstall;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {
    public static void getInstall(final AppInstallAdapter adapter) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adapter.onInstall(new AppData("", ""));
            }
        });
    }

    public static void getWakeUp(Intent intent, final AppWakeUpAdapter adapter) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adapter.onWakeUp(new AppData("", ""));
            }
        });
    }

    public static void reportRegister() {
    }
}
