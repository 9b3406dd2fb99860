/*
 * Reads a single red pack and receives one. The read sends only the access token, the receive adds
 * a caller-built RequestBody, and both return mServiceManager's Observable unchanged.
 */
package com.dalmenex.mvp.model;

import com.dalmenex.base.BaseModel;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.RedPackBean;
import com.dalmenex.mvp.contract.RedPackContract;

import okhttp3.RequestBody;

import rx.Observable;

public class RedPackModel extends BaseModel implements RedPackContract.Model {

    @Override
    public Observable<BaseObject<RedPackBean>> getSingleRedPack(String accessToken) {
        return mServiceManager.getSingleRedPack(accessToken);
    }

    @Override
    public Observable<BaseObject> receiveRedPack(String accessToken, RequestBody param) {
        return mServiceManager.receiveRedPack(accessToken, param);
    }
}
