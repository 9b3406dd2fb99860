package com.tornetec.event;

import android.text.TextUtils;

import com.fm.openinstall.e.a_2;
import com.pelrania.myutils.AppInfoUtils;
import com.dalmenex.base.XApplication;
import com.dalmenex.utils.SharedPreferencesHelper;

class InstallCallback extends a_2 {
    final WelcomeActivity activity;
    InstallCallback(WelcomeActivity activity) {
        this.activity = activity;
    }
    /**
     * An empty channel stays unstored, so the next checkChannel asks OpenInstall again. The status
     * is requested either way.
     */
    @Override
    public void a(com.fm.openinstall.f.a_2 appData) {
        if (!TextUtils.isEmpty(appData.a())) {
            XApplication.channel_id = appData.a();
            XApplication.getHeaderMap().put("Channel-Id", XApplication.channel_id);
            SharedPreferencesHelper.getInstance().putData("Channel-Id", appData.a());
        }
        activity.presenter.getStatus(XApplication.channelname, AppInfoUtils.getDeviceId(activity));
    }
}
