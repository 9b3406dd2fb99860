package com.dalmenex.base;

import com.dalmenex.mvp.bean.BaseRespBean;

/**
 * BasePresenter2.bindToLifecycle accepts this type but throws unless the implementer is an
 * activity or fragment.
 */
public interface AwtOkHttpCallback {
    void onSuccess(BaseRespBean baseRespBean);

    void onFail(int code, String msg);
}
