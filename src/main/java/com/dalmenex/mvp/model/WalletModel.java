/*
 * Handles the wallet calls: pay channels, recharge options, unified ordering and its status,
 * credit-to-fund transfer, coupons and fund info. Each method forwards its arguments unchanged to
 * the same-named mServiceManager call and returns that Observable. Nothing is cached, so order
 * status is only as current as the latest getUnifiedStatus call.
 */
package com.dalmenex.mvp.model;

import com.dalmenex.base.BaseModel;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.FundInfoBean;
import com.dalmenex.mvp.bean.PayBean;
import com.dalmenex.mvp.bean.PayChannelBean;
import com.dalmenex.mvp.bean.RechargeBean;
import com.dalmenex.mvp.contract.WalletContract;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * 充值提现
 */
public class WalletModel extends BaseModel implements WalletContract.Model {

    //返回所有支付渠道
    @Override
    public Observable<BaseObject<List<PayChannelBean>>> getPayChannelList(String token, String type, String page, String pageSize) {
        return mServiceManager.getPayChannelList(token, type, page, pageSize);
    }

    @Override
    public Observable<BaseObject<List<RechargeBean>>> getRechargeList(String token, String type) {
        return mServiceManager.getRechargeList(token, type);
    }

    /**
     * 统一下单
     *
     * @param token
     * @param body
     * @return
     */
    @Override
    public Observable<BaseObject<PayBean>> unifiedOrder(String token, RequestBody body) {
        return mServiceManager.unifiedOrder(token, body);
    }


    @Override
    public Observable<BaseObject<PayBean>> getUnifiedStatus(String token, String orderId) {
        // This returns the same PayBean type as unifiedOrder, and orderId is passed on without
        // being checked.
        return mServiceManager.getUnifiedStatus(token, orderId);
    }


    @Override
    public Observable<BaseObject> creditToFund(String token, RequestBody body) {
        return mServiceManager.creditToFund(token, body);
    }

    //返回所有优惠卷
    @Override
    public Observable<BaseObject<List<RechargeBean>>> getAllCouponList(String token, String page) {
        // The items are RechargeBean, the same type as getRechargeList, and the only paging
        // argument is the page String.
        return mServiceManager.getAllCouponList(token, page);
    }

    @Override
    public Observable<BaseObject<FundInfoBean>> getFundInfo(String token) {
        return mServiceManager.getFundInfo(token);
    }

}
