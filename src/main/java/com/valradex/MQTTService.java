/*
 * Unbound Android service whose only work is keeping a ConnectivityReceiver registered for
 * connectivity broadcasts while the service lives. It registers the receiver in onCreate and
 * unregisters it in onDestroy.
 */
package com.valradex;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class MQTTService extends Service {
    private boolean running = false;
    private String clientIdentifier;
    private String serverHost;
    private String serverPort;
    private String topicPrefix;

    public MQTTService() {
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerConnectivityReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        unregisterConnectivityReceiver();
        super.onDestroy();
    }

    private void resetState() {


    }

    private ConnectivityReceiver connectivityReceiver; //网络状态监听广播

    // 注册接收者
    private void registerConnectivityReceiver() {
        IntentFilter theFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new ConnectivityReceiver();
        registerReceiver(connectivityReceiver, theFilter);
    }

    // 注销接收者
    private void unregisterConnectivityReceiver() {
        // The null check and reset stop a second unregister call, since unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

}
