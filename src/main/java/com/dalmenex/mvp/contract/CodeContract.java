/*
 * Declares the SMS code contract. The view adds nothing to BaseView, and the single Model call
 * sends from a RequestBody alone, with no token, returning a LoginBean in BaseObject.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.LoginBean;

import okhttp3.RequestBody;

import rx.Observable;

public interface CodeContract {
    interface View extends BaseView {
    }

    interface Model {
        /**
         * 发送短信
         */
        Observable<BaseObject<LoginBean>> smsSend(
                RequestBody requestBody
        );
    }
}
