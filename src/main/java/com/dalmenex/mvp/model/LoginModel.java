/*
 * Runs the login flows for LoginContract. Each of the five calls sends a caller-built RequestBody,
 * with no access token, to the same-named mServiceManager method and returns its Observable with a
 * LoginBean payload. The caller sets the body's fields; this class neither reads nor alters them.
 */
package com.dalmenex.mvp.model;

import com.dalmenex.base.BaseModel;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.LoginBean;
import com.dalmenex.mvp.contract.LoginContract;

import okhttp3.RequestBody;

import rx.Observable;

public class LoginModel extends BaseModel implements LoginContract.Model {

    @Override
    public Observable<BaseObject<LoginBean>> geeTestPhoneLoginInvite(RequestBody param) {
        return mServiceManager.geeTestPhoneLoginInvite(param);
    }

    @Override
    public Observable<BaseObject<LoginBean>> getGeeTestPhone(RequestBody param) {
        return mServiceManager.getGeeTestPhone(param);
    }

    @Override
    public Observable<BaseObject<LoginBean>> login(RequestBody param) {
        return mServiceManager.login(param);
    }

    @Override
    public Observable<BaseObject<LoginBean>> quickLogin(RequestBody param) {
        return mServiceManager.quickLogin(param);
    }

    @Override
    public Observable<BaseObject<LoginBean>> smsLogin(RequestBody param) {
        return mServiceManager.smsLogin(param);
    }
}
