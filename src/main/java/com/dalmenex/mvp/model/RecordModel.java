/*
 * Covers gold exchange, gold price and tax-rate queries, order records and repayment for
 * RecordContract. Each forwards its arguments in order to the same-named mServiceManager method
 * and returns its Observable unchanged.
 */
package com.dalmenex.mvp.model;

import com.dalmenex.base.BaseModel;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.RecordBean;
import com.dalmenex.mvp.bean.SLBean;
import com.dalmenex.mvp.contract.RecordContract;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public class RecordModel extends BaseModel implements RecordContract.Model {

    @Override
    public Observable<BaseObject> exchangeGold(String accessToken, RequestBody param) {
        return mServiceManager.exchangeGold(accessToken, param);
    }

    /**
     * The gold amount travels as a String and is not parsed or checked here.
     */
    @Override
    public Observable<BaseObject<SLBean>> getGoldPrice(String accessToken, String gold) {
        return mServiceManager.getGoldPrice(accessToken, gold);
    }

    /**
     * Calls the four-argument getOrderList on mServiceManager, distinct from the five-argument one
     * GuessModel uses; the last argument here is an order token.
     */
    @Override
    public Observable<BaseObject<List<RecordBean>>> getOrderList(String accessToken, String offset, String limit, String orderToken) {
        return mServiceManager.getOrderList(accessToken, offset, limit, orderToken);
    }

    @Override
    public Observable<BaseObject<SLBean>> getTaxRate(String accessToken, String orderType, String paymentType) {
        return mServiceManager.getTaxRate(accessToken, orderType, paymentType);
    }

    @Override
    public Observable<BaseObject> repayment(String accessToken, RequestBody param) {
        return mServiceManager.repayment(accessToken, param);
    }
}
