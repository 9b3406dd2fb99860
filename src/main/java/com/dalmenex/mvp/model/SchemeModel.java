/*
 * Handles scheme purchase, category, detail and list calls for SchemeContract, each forwarding its
 * arguments in order to mServiceManager and returning the Observable unchanged.
 * getSchemeCategoryList is the only one sent without an access token.
 */
package com.dalmenex.mvp.model;

import com.dalmenex.base.BaseModel;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.SchemeBean;
import com.dalmenex.mvp.contract.SchemeContract;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public class SchemeModel extends BaseModel implements SchemeContract.Model {

    @Override
    public Observable<BaseObject> buyScheme(String accessToken, RequestBody param) {
        return mServiceManager.buyScheme(accessToken, param);
    }

    @Override
    public Observable<BaseObject<List<SchemeBean>>> getMySchemeList(String accessToken, String offset, String limit) {
        return mServiceManager.getMySchemeList(accessToken, offset, limit);
    }

    @Override
    public Observable<BaseObject<List<GameTitleBean>>> getSchemeCategoryList() {
        return mServiceManager.getSchemeCategoryList();
    }

    @Override
    public Observable<BaseObject<SchemeBean>> getSchemeInfo(String accessToken, String schemeToken) {
        return mServiceManager.getSchemeInfo(accessToken, schemeToken);
    }

    /**
     * All ten filters are Strings forwarded by position, oddsMin and oddsMax included, so they
     * reach mServiceManager as text with no numeric check or min-max ordering here. Swapping
     * parameters would compile unnoticed.
     */
    @Override
    public Observable<BaseObject<List<SchemeBean>>> getSchemeList(String accessToken, String offset, String limit, String columnId, String sportId, String searchInput, String matchTime, String oddsMin, String oddsMax, String orderToken) {
        return mServiceManager.getSchemeList(accessToken, offset, limit, columnId, sportId, searchInput, matchTime, oddsMin, oddsMax, orderToken);
    }
}
