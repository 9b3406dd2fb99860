/*
 * Lists gifts and buys one. getGiftList needs no token, while buyGift sends the token and a
 * caller-built RequestBody; both return mServiceManager's Observable unchanged, typed with
 * GiftInfoBean payloads.
 */
package com.dalmenex.mvp.model;

import com.dalmenex.base.BaseModel;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.GiftInfoBean;
import com.dalmenex.mvp.contract.GiftContract;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public class GiftModel extends BaseModel implements GiftContract.Model {

    @Override
    public Observable<BaseObject<GiftInfoBean>> buyGift(String accessToken, RequestBody param) {
        return mServiceManager.buyGift(accessToken, param);
    }

    @Override
    public Observable<BaseObject<List<GiftInfoBean>>> getGiftList() {
        return mServiceManager.getGiftList();
    }
}
