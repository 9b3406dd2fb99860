// Stand-in for grantap (com.example.captain_miao.grantap.listeners.PermissionListener).
package com.example.captain_miao.grantap.listeners;

public interface PermissionListener {
    void permissionGranted();

    void permissionDenied();
}
