/*
 * Declares the user profile, identity verification, profile update and password endpoints. Every
 * write except resetPassword needs a token, and all writes send a caller-built RequestBody.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.UserBean;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * @Description: 用户
 */
public interface UserContract {

    /**
     * profile is the only call with a typed payload; the others return an untyped BaseObject.
     */
    interface Model {
        //个人信息详情
        Observable<BaseObject<UserBean>> profile(String token);

        Observable<BaseObject> idCardVerify(String token, RequestBody body);

        Observable<BaseObject> update(String token, RequestBody body);
        Observable<BaseObject> updateMobile(String token, RequestBody body);
        Observable<BaseObject> updateAvatar(String token, RequestBody body);
        // 更新密码
        Observable<BaseObject> updatePassword(String token, RequestBody body);

        Observable<BaseObject> resetPassword(RequestBody body);
    }

    /**
     * Declares nothing of its own, so any user feedback goes through the BaseView methods.
     */
    interface View extends BaseView {

    }
}
