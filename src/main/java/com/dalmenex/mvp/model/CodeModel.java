/*
 * Requests an SMS send by passing the caller-built RequestBody, with no access token, to
 * mServiceManager; the reply is typed with a LoginBean payload.
 */
package com.dalmenex.mvp.model;

import com.dalmenex.base.BaseModel;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.LoginBean;
import com.dalmenex.mvp.contract.CodeContract;

import okhttp3.RequestBody;

import rx.Observable;

public class CodeModel extends BaseModel implements CodeContract.Model {

    @Override
    public Observable<BaseObject<LoginBean>> smsSend(RequestBody param) {
        return mServiceManager.smsSend(param);
    }
}
