/*
 * Single no-argument listener method, onRefresh, for refresh notifications.
 */
package com.tornetec.event.callback;

public interface RefreshCallback {

    void onRefresh();
}
