/*
 * Groups the expert calls for ExpertsContract: listings, details, scheme lists, and follow or
 * unfollow. Each method passes its arguments unchanged and in order to the same-named
 * mServiceManager method, and returns that Observable without change.
 */
package com.dalmenex.mvp.model;

import com.dalmenex.base.BaseModel;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.ExpertBean;
import com.dalmenex.mvp.bean.SchemeBean;
import com.dalmenex.mvp.contract.ExpertsContract;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public class ExpertsModel extends BaseModel implements ExpertsContract.Model {

    @Override
    public Observable<BaseObject> followExpert(String accessToken, RequestBody param) {
        return mServiceManager.followExpert(accessToken, param);
    }

    @Override
    public Observable<BaseObject<ExpertBean>> getExpertInfo(String accessToken, String expertId) {
        return mServiceManager.getExpertInfo(accessToken, expertId);
    }

    /**
     * offset, limit, type and streak are Strings passed as given, with no parsing or range check
     * here, so a value such as an empty offset reaches mServiceManager untouched.
     */
    @Override
    public Observable<BaseObject<List<ExpertBean>>> getExpertList(String accessToken, String offset, String limit, String type, String streak) {
        return mServiceManager.getExpertList(accessToken, offset, limit, type, streak);
    }

    @Override
    public Observable<BaseObject<List<ExpertBean>>> getExpertRankingList(String accessToken) {
        return mServiceManager.getExpertRankingList(accessToken);
    }

    @Override
    public Observable<BaseObject<List<SchemeBean>>> getExpertSchemeList(String accessToken, String expertId, String offset, String limit) {
        return mServiceManager.getExpertSchemeList(accessToken, expertId, offset, limit);
    }

    /**
     * The result is typed as a list of SchemeBean, like getExpertSchemeList, rather than the
     * ExpertBean lists above.
     */
    @Override
    public Observable<BaseObject<List<SchemeBean>>> getFollowExpertList(String accessToken, String offset, String limit) {
        return mServiceManager.getFollowExpertList(accessToken, offset, limit);
    }

    @Override
    public Observable<BaseObject> unFollowExpert(String accessToken, RequestBody param) {
        return mServiceManager.unFollowExpert(accessToken, param);
    }
}
