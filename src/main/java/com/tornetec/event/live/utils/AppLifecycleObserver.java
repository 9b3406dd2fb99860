package com.tornetec.event.live.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.app.libs.event.ConnectionStateEvent;
import com.pelrania.myutils.LogUtils2;
import com.valradex.MqttManager;

import org.greenrobot.eventbus.EventBus;

public class AppLifecycleObserver implements Application.ActivityLifecycleCallbacks {

    /**
     * Number of started activities; zero means none is visible.
     */
    private int startedCount = 0;
    private boolean inBackground = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // False until the first background move, so the first launch neither connects nor posts an
        // event.
        if (inBackground) {
            inBackground = false;
            LogUtils2.log("mqtt", "前台");
            MqttManager.getInstance(activity).connect();
            EventBus.getDefault().c(new ConnectionStateEvent(true));
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;

        // Only the stop that brings the count to zero marks the app as background. MQTT is not
        // disconnected here, only the event is posted.
        if (startedCount == 0) {
            LogUtils2.log("mqtt", "后台");
            inBackground = true;
            EventBus.getDefault().c(new ConnectionStateEvent(false));
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
