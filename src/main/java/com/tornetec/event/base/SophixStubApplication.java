/*
 * Installs MultiDex and initializes the Sophix patch manager in attachBaseContext. Through the
 * @SophixEntry-annotated nested class, it then hands over to LifecycleApplication as the real
 * application. Patch load results go to a listener that logs them.
 */
package com.tornetec.event.base;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.pelrania.myutils.LogUtils2;
import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixStubApplication extends SophixApplication {
    private final String logTag = SophixStubApplication.class.getSimpleName();

    private void initSophix() {
        // Falls back to "0.0.0" when the package info lookup throws, so Sophix still gets a
        // version string.
        String appVersion = "0.0.0";
        try {
            appVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        final String finalAppVersion = appVersion;
        SophixManager.getInstance().setContext(this)
                .setAppVersion(finalAppVersion)
                .setSecretMetaData(null, null, null)
                .setEnableDebug(true)
                .setEnableFullLog()
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                        if (code == 1) {
                            // 表明补丁加载成功
                            Log.i(logTag, "sophix load patch success!");
                        } else if (code == 12) {
                            // 表明新补丁生效需要重启
                            Log.i(logTag, "sophix preload patch success. restart app to make effect.");
                        }
                        // Every status code, not only the two checked above, has its code and info
                        // logged.
                        LogUtils2.log("code:" + code);
                        LogUtils2.log("info:" + info);
                    }
                }).initialize();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed before Sophix so that classes in secondary dex files can load
        // during patch initialization.
        MultiDex.install(this);
        initSophix();
    }

    @Keep
    @SophixEntry(LifecycleApplication.class)
    static class RealApplicationStub {
    }
}
