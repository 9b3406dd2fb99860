/*
 * Pairs a view callback that receives AccountBean entries with a Model whose single method is a
 * Retrofit GET returning that list in BaseObject as an rx Observable.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.AccountBean;
import com.dalmenex.mvp.bean.BaseObject;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface AccountContract {
    interface View extends BaseView {
        /**
         * 资金列表
         *
         * @param accountBeen 资金列表
         */
        void onList(List<AccountBean> accountBeen);
    }

    /**
     * Retrofit drops a query parameter whose value is null. For example, token t, fund_type 1,
     * limit 20 and a null latest_id give wallet/fund/GetCapitalList?token=t&fund_type=1&limit=20.
     */
    interface Model {
        /**
         * 资金列表
         */
        @GET("wallet/fund/GetCapitalList")
        Observable<BaseObject<List<AccountBean>>> getCapitalList(
                @Query("token") String token,
                @Query("fund_type") String fund_type,
                @Query("limit") String limit,
                @Query("latest_id") String latest_id
        );
    }
}
