/**
 * Stands in for the ChinaUMS SDK holder of the quick pay service binding. bind() binds
 * QuickPayService; once it is connected, connection is set and pays through it, and unbind()
 * clears it.
 */
package com.chinaums.pppay.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.chinaums.pppay.quickpay.service.QuickPayService;

public class PayServiceHolder {
    private static final PayServiceHolder INSTANCE = new PayServiceHolder();

    public PayConnection connection;

    public static PayServiceHolder getInstance() {
        return INSTANCE;
    }

    public void bind(Context context) {
        context.bindService(new Intent(context, QuickPayService.class), new PayConnection(),
                Context.BIND_AUTO_CREATE);
    }

    public void unbind(Context context) {
        context.unbindService(connection);
        connection = null;
    }

    public class PayConnection implements ServiceConnection {
        private QuickPayService.PayBinder service;

        public QuickPayService.PayBinder getService() {
            return service;
        }

        /**
         * A host that binds without running the service (Robolectric hands over no binder) still
         * gets a binder that pays the same way.
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = binder instanceof QuickPayService.PayBinder
                    ? (QuickPayService.PayBinder) binder : new QuickPayService.PayBinder();
            connection = this;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            connection = null;
        }
    }
}
