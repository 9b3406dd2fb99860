/*
 * Declares the lottery-ticket endpoints: face-value tiers, the user's tickets, single ticket and
 * order lookups, the cash-out coupon list, purchase and cancellation. All return
 * BaseObject-wrapped Observables. The View callbacks receive the unwrapped payloads by type.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.mvp.bean.TicketBean;
import com.dalmenex.mvp.bean.TicketGearBean;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * @Description: 彩票券
 */
public interface TicketContract {

    /**
     * getTicketList pages only by limit, while the order lists also take latest_id.
     * getTicketCouponOrderList adds positional filters, including start_at and end_at bounds, and
     * returns ShopOrderBean rather than TicketBean.
     */
    interface Model {

        //获取彩票券面值
        Observable<BaseObject<List<TicketGearBean>>> getTicketGearList(String site_id);

        //获取用户彩票券
        Observable<BaseObject<List<TicketBean>>> getTicketList(String token, String limit);
        //获取单张彩票卷
        Observable<BaseObject<TicketBean>> getTicketInfo(String  id);
        //获取用户可用彩票券个数
        Observable<BaseObject<TicketBean>> getTicketOrderNum(String token);
        //获取彩票卷订单列表
        Observable<BaseObject<List<TicketBean>>> getTicketOrderList(String token, String limit, String latest_id);
        //获取单张彩票卷用户订单
        Observable<BaseObject<TicketBean>> getTicketOrderInfo(String token, String ticket_order_id);

        // 提现彩票券列表
        Observable<BaseObject<List<ShopOrderBean>>> getTicketCouponOrderList(String token, String limit, String latest_id, String sort, String status, String keyword, String site_id, String start_at, String end_at);

        //下单
        Observable<BaseObject<TicketBean>> buyTicket(String token, RequestBody bodyParams);
        //取消兑现彩票券提
        Observable<BaseObject> cancelTicket(String token, RequestBody bodyParams);

    }

    /**
     * onTicketInfo and onTicketOrderInfo share the TicketBean type, so the caller routes
     * getTicketInfo and getTicketOrderInfo results by hand. getTicketOrderNum and buyTicket
     * results have no dedicated callback.
     */
    interface View extends BaseView {

        void onTicketGearList(List<TicketGearBean> ticketGearBeans);

        void onTicketList(List<TicketBean> ticketBeans);

        void onTicketInfo(TicketBean ticketBeans);

        void onTicketOrderInfo(TicketBean ticketBeans);

        //提现彩票券列表
        void onTicketCouponList(List<ShopOrderBean> ticketBeans);


    }
}
