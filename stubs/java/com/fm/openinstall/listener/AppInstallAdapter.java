package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

/**
 * Stands in for the OpenInstall install callback.
 */
public abstract class AppInstallAdapter {
    public abstract void onInstall(AppData appData);
}
