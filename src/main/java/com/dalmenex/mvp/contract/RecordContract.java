/*
 * Declares the gold price, exchange, repayment, order-record and tax-rate endpoints, along with
 * the view callbacks for their results. GET calls send every argument as a query parameter. POST
 * calls keep the token in the query and send a caller-built RequestBody as the HTTP body.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.RecordBean;
import com.dalmenex.mvp.bean.SLBean;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import okhttp3.RequestBody;

import rx.Observable;

public interface RecordContract {

    /**
     * For exchangeGold and repayment, the caller builds the RequestBody, including its media type
     * and content; nothing here checks it.
     */
    interface Model {
        @GET("wallet/cocogc/GetGoldPrice")
        Observable<BaseObject<SLBean>> getGoldPrice(@Query("token") String token, @Query("type") String type);
        @POST("wallet/cocogc/ExchangeGold")
        Observable<BaseObject> exchangeGold(@Query("token") String token, @Body RequestBody body);
        @POST("wallet/cocogc/Repayment")
        Observable<BaseObject> repayment(@Query("token") String token, @Body RequestBody body);
        /**
         * The order list pages with latest_id and limit, filtered by assort.
         */
        @GET("wallet/cocogc/GetOrderList")
        Observable<BaseObject<List<RecordBean>>> getOrderList(@Query("token") String token, @Query("assort") String assort, @Query("limit") String limit, @Query("latest_id") String latest_id);

        /**
         * getTaxRate and getGoldPrice both yield SLBean, so either result can be shown through
         * onSLBean.
         */
        @GET("wallet/cocogc/GetTaxRate")
        Observable<BaseObject<SLBean>> getTaxRate(@Query("token") String token, @Query("assort") String assort, @Query("amount") String amount);
    }

    interface View extends BaseView {
        void onOrderList(List<RecordBean> recordList);
        void onSLBean(SLBean slBean);



    }
}
