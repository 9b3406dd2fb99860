/*
 * Listens for connectivity broadcasts and, once per second at most, rebuilds the MqttManager
 * singleton whenever any network is up. It then posts the network type on the default EventBus as
 * a JsMessageEvent and a NetworkStateHolder. The static timestamps are shared by every receiver
 * instance and are used to drop repeated broadcasts.
 */
package com.valradex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.app.libs.event.JsMessageEvent;
import com.tornetec.event.bus.NetworkStateHolder;
import com.dalmenex.utils.NetworkUtil;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 网络监听
 */


public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Seconds-resolution stamps from getTimestamp() of the last handled Wi-Fi or mobile broadcast;
     * a new broadcast with an equal stamp is skipped.
     */
    private static long lastWifiTime = 0;
    private static long lastMobileTime = 0;
    private static long lastOtherTime = 0;
    MqttManager manager;

    private void resetState() {

    }
    /**
     * 获取当前时间戳
     */

    public long getTimestamp() {
        // Formats the current time as a digit-only string down to seconds and parses it as a long,
        // so two calls within the same second return equal values.
        return Long.valueOf(new SimpleDateFormat("yyyyMMddhhmmss").format(new Date()));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception is printed and the broadcast is otherwise ignored.
        try {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // 同一秒内已处理过的广播不再重复处理
                long currentTime = getTimestamp();
                if (currentTime == lastWifiTime || currentTime == lastMobileTime || currentTime == lastOtherTime) {
                    return;
                }
                int network = NetworkUtil.getNetWorkState(context);
                if (network != NetworkUtil.NETWORK_NONE) {
                    // destroyInstance() disconnects and drops the old singleton, and getInstance()
                    // only constructs a new one; connect() is not called here.
                    MqttManager.destroyInstance();
                    manager = MqttManager.getInstance(context);
                    resetState();

                }
                // The Wi-Fi case posts "1" and the mobile case posts "0"; with no network nothing
                // is posted and no stamp is recorded.
                if (network == NetworkUtil.NETWORK_WIFI) {
                    EventBus.getDefault().post(new JsMessageEvent("1", ""));
                    EventBus.getDefault().post(new NetworkStateHolder(NetworkStateHolder.NetworkState.NETWORK_WIFI));

                    lastWifiTime = currentTime;
                }
                if (network == NetworkUtil.NETWORK_MOBILE) {
                    EventBus.getDefault().post(new JsMessageEvent("0", ""));
                    EventBus.getDefault().post(new NetworkStateHolder(NetworkStateHolder.NetworkState.NETWORK_MOBILE));

                    lastMobileTime = currentTime;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
