/*
 * Declares a usable-ticket count query and a one-click bet order, plus a callback that receives
 * the count as a number.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.BaseRespBean;

import okhttp3.RequestBody;

import rx.Observable;

public interface Ticket3Contract {

    interface Model {

         //获取用户可用彩票券个数
        Observable<BaseObject<BaseRespBean>> getUsableOrderNum(String token, String userId);

        //一键投注
        Observable<BaseObject<BaseRespBean>> couponUnifiedOrder(String token, RequestBody bodyParams);
    }

    /**
     * onUsableOrderNum takes a long, so the subscriber has to pull the count out of the
     * BaseRespBean returned by getUsableOrderNum.
     */
    interface View extends BaseView {

        //获取用户可用彩票券个数
        void onUsableOrderNum(long num);



    }
}
