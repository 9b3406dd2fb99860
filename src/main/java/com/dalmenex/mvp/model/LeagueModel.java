/*
 * Fetches the league list for a sport by passing the access token and sport id, in order, to
 * mServiceManager and returning its Observable unchanged.
 */
package com.dalmenex.mvp.model;

import com.dalmenex.base.BaseModel;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.LeagueBean;
import com.dalmenex.mvp.contract.LeagueContract;

import java.util.List;

import rx.Observable;

public class LeagueModel extends BaseModel implements LeagueContract.Model {

    @Override
    public Observable<BaseObject<List<LeagueBean>>> getLeagueList(String accessToken, String sportId) {
        return mServiceManager.getLeagueList(accessToken, sportId);
    }
}
