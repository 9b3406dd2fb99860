package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.RecordBean;
import com.dalmenex.mvp.bean.SLBean;

import java.util.List;

import n.r.a_2;
import n.r.f_2;
import n.r.o;
import n.r.t;

import okhttp3.RequestBody;

import rx.Observable;

public interface RecordContract {

    interface Model {
        @f_2("wallet/cocogc/GetGoldPrice")
        Observable<BaseObject<SLBean>> getGoldPrice(@t("token") String token, @t("type") String type);
        /**
         * The token goes separately from the request body; repayment uses the same split.
         */
        @o("wallet/cocogc/ExchangeGold")
        Observable<BaseObject> exchangeGold(@t("token") String token, @a_2 RequestBody body);
        @o("wallet/cocogc/Repayment")
        Observable<BaseObject> repayment(@t("token") String token, @a_2 RequestBody body);
        @f_2("wallet/cocogc/GetOrderList")
        Observable<BaseObject<List<RecordBean>>> getOrderList(@t("token") String token, @t("assort") String assort, @t("limit") String limit, @t("latest_id") String latest_id);

        @f_2("wallet/cocogc/GetTaxRate")
        Observable<BaseObject<SLBean>> getTaxRate(@t("token") String token, @t("assort") String assort, @t("amount") String amount);
    }

    interface View extends BaseView {
        void onOrderList(List<RecordBean> recordList);
        /**
         * getGoldPrice and getTaxRate both return SLBean, so this one callback serves both and
         * cannot tell them apart by type.
         */
        void onSLBean(SLBean slBean);



    }
}
