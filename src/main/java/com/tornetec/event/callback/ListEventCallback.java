/*
 * Delivers a loaded event list, or an error code, message and path.
 */
package com.tornetec.event.callback;

import com.dalmenex.mvp.bean.LsEventListBean;

public interface ListEventCallback {

    void onEventList(LsEventListBean eventListBean);

    void onError(int code, String message, String path);
}
