/*
 * Submits feedback by forwarding the token and a caller-built RequestBody to mServiceManager,
 * returning its raw BaseObject Observable unchanged.
 */
package com.dalmenex.mvp.model;

import com.dalmenex.base.BaseModel;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.contract.FeedBackContract;

import okhttp3.RequestBody;

import rx.Observable;

public class FeedBackModel extends BaseModel implements FeedBackContract.Model {

    @Override
    public Observable<BaseObject> feedBack(String token, RequestBody param) {
        return mServiceManager.feedBack(token, param);
    }
}
