/*
 * Sets up ARouter and counts live activities through lifecycle callbacks. Each created activity
 * raises the count and each destroyed one lowers it. When the count drops to zero, Sophix is asked
 * to kill the process.
 */
package com.tornetec.event.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.pelrania.myutils.LogUtils2;
import com.taobao.sophix.SophixManager;

/**
 * 添加加载补丁管理和界面生命周期管理的应用程序类
 */
public class LifecycleApplication extends com.app.libs.base.MainApplication {
    /**
     * Only the create and destroy callbacks change this; started, resumed and the other states
     * leave it alone.
     */
    private int activityCount;

    private void killProcessIfNoActivities() {
        if (activityCount == 0) {
            // 如果已经退出所有Activity, 则杀死进程
            SophixManager.getInstance().killProcessSafely();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Log and debug modes are switched on only in debug builds, and before init, because
        // ARouter applies them during initialization.
        if (LogUtils2.isDebug()) {
            com.alibaba.android.arouter.launcher.ARouter.openLog();
            com.alibaba.android.arouter.launcher.ARouter.openDebug();
        }
        com.alibaba.android.arouter.launcher.ARouter.init(this);
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ++activityCount;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                --activityCount;
                // Checked after every destroy, so closing the last remaining activity ends the
                // process.
                killProcessIfNoActivities();
            }
        });
    }
}
