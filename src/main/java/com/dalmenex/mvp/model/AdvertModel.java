/*
 * Forwards the access token and order token, in that order, to mServiceManager, and returns the
 * advert list Observable without change.
 */
package com.dalmenex.mvp.model;

import com.dalmenex.base.BaseModel;
import com.dalmenex.mvp.bean.AdvertBean;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.contract.AdvertContract;

import java.util.List;

import rx.Observable;

public class AdvertModel extends BaseModel implements AdvertContract.Model {

    @Override
    public Observable<BaseObject<List<AdvertBean>>> getAdvertList(String accessToken, String orderToken) {
        return mServiceManager.getAdvertList(accessToken, orderToken);
    }
}
