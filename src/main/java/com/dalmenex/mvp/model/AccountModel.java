/*
 * Fetches the capital list by passing the token, offset, limit and order token unchanged, in that
 * order, to mServiceManager inherited from BaseModel, and returns its Observable as is.
 */
package com.dalmenex.mvp.model;

import com.dalmenex.base.BaseModel;
import com.dalmenex.mvp.bean.AccountBean;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.contract.AccountContract;

import java.util.List;

import rx.Observable;

public class AccountModel extends BaseModel implements AccountContract.Model {

    @Override
    public Observable<BaseObject<List<AccountBean>>> getCapitalList(String accessToken, String offset, String limit, String orderToken) {
        return mServiceManager.getCapitalList(accessToken, offset, limit, orderToken);
    }
}
