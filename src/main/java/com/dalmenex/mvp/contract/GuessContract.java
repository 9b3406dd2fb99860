/*
 * Declares the contract for orders and schemes. The view takes one LsEventListBean, a list of
 * them, or a string. The Model reads an order's details, status or list, and makes a reservation.
 * getOrderInfo and getOrderStatus share one signature, a token and an order_id, and one result
 * type.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.LsEventListBean;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface GuessContract {
    /**
     * onData takes a raw string, and this contract declares no format for it.
     */
    interface View extends BaseView {
        /**
         * 活动详情
         *
         * @param lsEventListBean 活动详情
         */
        void onBean(LsEventListBean lsEventListBean);

        /**
         * @param s 数据
         */
        void onData(String s);

        /**
         * 方案列表
         *
         * @param lsEventListBeen 方案列表
         */
        void onList(List<LsEventListBean> lsEventListBeen);
    }

    /**
     * getOrderList takes no token, only a series type, paging strings, last_date and buy_type. pre
     * takes a token and a RequestBody and returns a raw BaseObject with no typed payload.
     */
    interface Model {
        /**
         * 订单详情
         */
        Observable<BaseObject<LsEventListBean>> getOrderInfo(String token,
                                                             String order_id
        );

        /**
         * 我的方案列表
         */
        Observable<BaseObject<List<LsEventListBean>>> getOrderList(String series_type_id,
                                                                   String page,
                                                                   String rows,
                                                                   String last_date,
                                                                   String buy_type
        );

        /**
         * 订单状态
         */
        Observable<BaseObject<LsEventListBean>> getOrderStatus(String token,
                                                               String order_id
        );

        /**
         * 预约
         */
        Observable<BaseObject> pre(String token,
                                   RequestBody requestBody
        );
    }
}
