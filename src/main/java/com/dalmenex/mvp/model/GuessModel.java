/*
 * Provides the order queries and the pre call for GuessContract, each forwarding its arguments in
 * order to the same-named mServiceManager method and returning that Observable unchanged.
 */
package com.dalmenex.mvp.model;

import com.dalmenex.base.BaseModel;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.contract.GuessContract;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public class GuessModel extends BaseModel implements GuessContract.Model {

    @Override
    public Observable<BaseObject<LsEventListBean>> getOrderInfo(String accessToken, String orderToken) {
        return mServiceManager.getOrderInfo(accessToken, orderToken);
    }

    /**
     * Calls the five-argument getOrderList on mServiceManager. RecordModel calls a four-argument
     * method of the same name, so the argument count selects which overload runs.
     */
    @Override
    public Observable<BaseObject<List<LsEventListBean>>> getOrderList(String accessToken, String offset, String limit, String orderState, String status) {
        return mServiceManager.getOrderList(accessToken, offset, limit, orderState, status);
    }

    @Override
    public Observable<BaseObject<LsEventListBean>> getOrderStatus(String accessToken, String orderToken) {
        return mServiceManager.getOrderStatus(accessToken, orderToken);
    }

    @Override
    public Observable<BaseObject> pre(String accessToken, RequestBody param) {
        return mServiceManager.pre(accessToken, param);
    }
}
