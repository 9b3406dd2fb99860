/*
 * Receives the OpenInstall install result for WelcomeActivity. A non-empty channel becomes the
 * app-wide channel id, the Channel-Id request header and a stored preference, and then the channel
 * status request is sent.
 */
package com.tornetec.event;

import android.text.TextUtils;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.pelrania.myutils.AppInfoUtils;
import com.dalmenex.base.XApplication;
import com.dalmenex.utils.SharedPreferencesHelper;

class InstallCallback extends AppInstallAdapter {
    final WelcomeActivity activity;
    InstallCallback(WelcomeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onInstall(com.fm.openinstall.model.AppData appData) {
        if (!TextUtils.isEmpty(appData.getChannel())) {
            XApplication.channel_id = appData.getChannel();
            XApplication.getHeaderMap().put("Channel-Id", XApplication.channel_id);
            SharedPreferencesHelper.getInstance().putData("Channel-Id", appData.getChannel());
        }
        // This runs with or without a channel, so the welcome flow still reaches the status
        // request.
        activity.presenter.getStatus(XApplication.channelname, AppInfoUtils.getDeviceId(activity));
    }
}
