/*
 * Wraps the user account calls: profile, password reset and change, data, mobile and avatar
 * updates, and ID card checking. Each method passes its token and the caller-built RequestBody
 * straight to the same-named mServiceManager call and returns that Observable unchanged.
 */
package com.dalmenex.mvp.model;

import com.dalmenex.base.BaseModel;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.mvp.contract.UserContract;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * 用户
 */
public class UserModel extends BaseModel implements UserContract.Model {

    /*
     * 获取用户详情
     * @param token
     * @return
     */
    @Override
    public Observable<BaseObject<UserBean>> profile(String token) {
        // Only profile returns typed UserBean data. The other calls return a raw BaseObject.
        return mServiceManager.profile(token);
    }

    /**
     * 密码重置
     */
    @Override
    public Observable<BaseObject> resetPassword(RequestBody body) {
        // This is the only call here without a token, so it works when no user token is held.
        return mServiceManager.resetPassword(body);
    }

    /*更新用户资料*/
    @Override
    public Observable<BaseObject> update(String token, RequestBody body) {
        return mServiceManager.update(token, body);
    }

    /*
     * 修改密码
     * @param token
     * @param body
     * @return
     */
    @Override
    public Observable<BaseObject> updatePassword(String token, RequestBody body) {
        return mServiceManager.updatePassword(token, body);
    }

    /*
     * 修改手机号
     * @param token
     * @return
     */
    @Override
    public Observable<BaseObject> updateMobile(String token, RequestBody body) {
        return mServiceManager.updateMobile(token, body);
    }

    @Override
    public Observable<BaseObject> updateAvatar(String token, RequestBody body) {
        // The avatar body is passed on without being inspected, so its content type and encoding
        // are up to whoever builds it.
        return mServiceManager.updateAvatar(token, body);
    }

    ///--------------用户资料-----------------
    /*
     * 实名认证->身份验证
     * @param token
     * @return
     */
    @Override
    public Observable<BaseObject> idCardVerify(String token, RequestBody body) {
        return mServiceManager.idCardVerify(token, body);
    }

}
