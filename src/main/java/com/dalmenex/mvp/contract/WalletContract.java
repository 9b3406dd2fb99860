/*
 * Declares the wallet endpoints: fund info, recharge and coupon methods, the payment channel list,
 * unified ordering and status polling, and credit-to-fund transfer. Subscribers unwrap each
 * BaseObject and pass the payload to the View callback that takes the matching type.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.FundInfoBean;
import com.dalmenex.mvp.bean.PayBean;
import com.dalmenex.mvp.bean.PayChannelBean;
import com.dalmenex.mvp.bean.RechargeBean;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface WalletContract {

    /**
     * getRechargeList takes (token, site_id), while getAllCouponList takes (site_id, token), so
     * callers must keep the argument order straight.
     */
    interface Model {
        //获取用户资金信息
        Observable<BaseObject<FundInfoBean>> getFundInfo(String token);
        //充值方式
        Observable<BaseObject<List<RechargeBean>>> getRechargeList(String token, String site_id);
        //游客充值方式
        Observable<BaseObject<List<RechargeBean>>> getAllCouponList(String site_id, String token);

        // 渠道列表
        Observable<BaseObject<List<PayChannelBean>>> getPayChannelList(String token, String limit, String latest_id, String keyword);

        //统一下单
        Observable<BaseObject<PayBean>> unifiedOrder(String token, RequestBody body);

         //查询订单状态
        Observable<BaseObject<PayBean>> getUnifiedStatus(String token, String order_no);

        /**
         * Returns an untyped BaseObject, and no View callback takes its result.
         */
        Observable<BaseObject> creditToFund(String token, RequestBody body);
    }

    /**
     * unifiedOrder and getUnifiedStatus both yield PayBean, so the caller picks onPayBean for a
     * new order and onPayBeanState for a status check.
     */
    interface View extends BaseView {
        void onPayBeanState(PayBean payBean);

        void onPayBean(PayBean payBean);
        //充值方式
        void onRechargeBeanList(List<RechargeBean> bankBeans);
        //支付渠道列表
        void onPayChannelBeanList(List<PayChannelBean> channelBeans);

    }
}
