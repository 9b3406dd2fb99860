// Stand-in for grantap (com.example.captain_miao.grantap.CheckPermission): asks for permissions
// through the Activity permission API (from a headless fragment, which gets the answer) and tells
// the listener whether all were granted.
package com.example.captain_miao.grantap;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.example.captain_miao.grantap.listeners.PermissionListener;
import com.example.captain_miao.grantap.utils.PermissionUtils;

public class CheckPermission {
    private final Context context;
    private String[] permissions = new String[0];
    private PermissionListener listener;

    private CheckPermission(Context context) {
        this.context = context;
    }

    public static CheckPermission from(Context context) {
        return new CheckPermission(context);
    }

    public CheckPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public CheckPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public void check() {
        Activity activity = findActivity(context);
        if (PermissionUtils.hasSelfPermissions(context, permissions) || activity == null) {
            report(PermissionUtils.hasSelfPermissions(context, permissions), listener);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.listener = listener;
        activity.getFragmentManager().beginTransaction().add(fragment, "grantap").commitAllowingStateLoss();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    static void report(boolean granted, PermissionListener listener) {
        if (listener == null) return;
        if (granted) listener.permissionGranted();
        else listener.permissionDenied();
    }

    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        String[] permissions;
        PermissionListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) return;
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) granted = false;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            report(granted, listener);
        }
    }
}
