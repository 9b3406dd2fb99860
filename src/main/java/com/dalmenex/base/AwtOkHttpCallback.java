/*
 * Callback pair that receives a parsed response body, or an error code and message.
 */
package com.dalmenex.base;

import com.dalmenex.mvp.bean.BaseRespBean;

public interface AwtOkHttpCallback {
    void onSuccess(BaseRespBean baseRespBean);

    void onFail(int code, String msg);
}
