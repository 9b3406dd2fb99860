/*
 * Covers the ticket flow: the gear list, ticket and order lookups, buying, cancelling and the
 * coupon order history. Each method forwards its arguments unchanged and in order to the
 * same-named mServiceManager call and returns that Observable. The class keeps no state, so
 * nothing here fixes the order of calls.
 */
package com.dalmenex.mvp.model;

import com.dalmenex.base.BaseModel;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.mvp.bean.TicketBean;
import com.dalmenex.mvp.bean.TicketGearBean;
import com.dalmenex.mvp.contract.TicketContract;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * 购彩
 */
public class TicketModel extends BaseModel implements TicketContract.Model {

    //挡位列表
    @Override
    public Observable<BaseObject<List<TicketGearBean>>> getTicketGearList(String token) {
        return mServiceManager.getTicketGearList(token);
    }

    @Override
    public Observable<BaseObject<TicketBean>> getTicketOrderNum(String token) {
        return mServiceManager.getTicketOrderNum(token);
    }

    //购彩券列表
    @Override
    public Observable<BaseObject<List<TicketBean>>> getTicketList(String token, String size) {
        // size is passed on as a String, and nothing here limits it.
        return mServiceManager.getTicketList(token, size);
    }

    //购彩券信息
    @Override
    public Observable<BaseObject<TicketBean>> getTicketInfo(String token) {
        return mServiceManager.getTicketInfo(token);
    }

    //购彩券订单信息
    @Override
    public Observable<BaseObject<TicketBean>> getTicketOrderInfo(String token, String orderId) {
        return mServiceManager.getTicketOrderInfo(token, orderId);
    }

    //购彩券订单列表
    @Override
    public Observable<BaseObject<List<TicketBean>>> getTicketOrderList(String token, String page, String pageSize) {
        return mServiceManager.getTicketOrderList(token, page, pageSize);
    }

    //购买或充值
    @Override
    public Observable<BaseObject<TicketBean>> buyTicket(String token, RequestBody body) {
        return mServiceManager.buyTicket(token, body);
    }

    @Override
    public Observable<BaseObject> cancelTicket(String token, RequestBody body) {
        // The return type is a raw BaseObject, so the result has no typed payload, unlike the
        // TicketBean that buyTicket returns.
        return mServiceManager.cancelTicket(token, body);
    }

    @Override
    public Observable<BaseObject<List<ShopOrderBean>>> getTicketCouponOrderList(String token, String status,
                                                                                String type, String start, String end, String size,// 彩种
                                                                                String way,// 玩法 单式 复式
                                                                                String page, String pageSize) {
        // All nine String parameters go out by position, with size before way just as in the
        // signature. A reordering would still compile and send the wrong filters.
        return mServiceManager.getTicketCouponOrderList(token, status, type, start, end, size, way, page, pageSize);
    }
}
