/*
 * Declares a chat contract: the view adds nothing to BaseView, and the Model sends one message
 * from a token and a RequestBody, returning a raw BaseObject.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;

import okhttp3.RequestBody;

import rx.Observable;

public interface ChatContract {
    interface View extends BaseView {
    }

    interface Model {
        /**
         * 发消息
         */
        Observable<BaseObject> sendMsg(
                String token,
                RequestBody requestBody
        );
    }
}
