/*
 * Declares the login contract: five Model calls, each taking only a RequestBody and returning a
 * LoginBean in BaseObject, and a view that adds one callback receiving a phone string.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.LoginBean;

import okhttp3.RequestBody;

import rx.Observable;

public interface LoginContract {

    /**
     * None of these calls takes a token, so every value they need must already be in the
     * RequestBody the caller builds.
     */
    interface Model {
        /**
         * 登录
         */
        Observable<BaseObject<LoginBean>> login(
                RequestBody requestBody
        );

        /**
         * 快速登录/快速注册
         */
        Observable<BaseObject<LoginBean>> quickLogin(
                RequestBody requestBody
        );

        /**
         * 邀请注册
         */
        Observable<BaseObject<LoginBean>> geeTestPhoneLoginInvite(
                RequestBody requestBody
        );

        /**
         * 获取手机号
         */
        Observable<BaseObject<LoginBean>> getGeeTestPhone(
                RequestBody requestBody
        );

        /**
         * 短信登录
         */
        Observable<BaseObject<LoginBean>> smsLogin(
                RequestBody requestBody
        );
    }

    interface View extends BaseView {
        void onPhone(String phone);

    }
}
