/*
 * Two calls, one placing a coupon order from a RequestBody and one reading the usable order count.
 * Both forward to mServiceManager and return its Observable as it is.
 */
package com.dalmenex.mvp.model;

import com.dalmenex.base.BaseModel;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.BaseRespBean;
import com.dalmenex.mvp.contract.Ticket3Contract;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * 购彩
 */
public class Ticket3Model extends BaseModel implements Ticket3Contract.Model {

    @Override
    public Observable<BaseObject<BaseRespBean>> couponUnifiedOrder(String token, RequestBody body) {
        return mServiceManager.couponUnifiedOrder(token, body);
    }

    @Override
    public Observable<BaseObject<BaseRespBean>> getUsableOrderNum(String token, String type) {
        // type is passed on as a String and is not checked.
        return mServiceManager.getUsableOrderNum(token, type);
    }
}
