package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

/**
 * Stands in for the OpenInstall wake-up callback.
 */
public abstract class AppWakeUpAdapter {
    public abstract void onWakeUp(AppData appData);
}
