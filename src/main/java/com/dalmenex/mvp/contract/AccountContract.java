package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.AccountBean;
import com.dalmenex.mvp.bean.BaseObject;

import java.util.List;

import n.r.f_2;
import n.r.t;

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
     * Every query argument is a String, limit and latest_id included, so callers turn numbers into
     * text first. The path has no leading slash.
     */
    interface Model {
        /**
         * 资金列表
         */
        @f_2("wallet/fund/GetCapitalList")
        Observable<BaseObject<List<AccountBean>>> getCapitalList(
                @t("token") String token,
                @t("fund_type") String fund_type,
                @t("limit") String limit,
                @t("latest_id") String latest_id
        );
    }
}
