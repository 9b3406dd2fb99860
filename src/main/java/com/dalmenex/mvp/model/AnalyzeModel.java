/*
 * Backs AnalyzeContract with four read calls. Each passes its arguments in order to the same-named
 * method on mServiceManager from BaseModel and returns that Observable untouched, so nothing is
 * cached or combined here.
 */
package com.dalmenex.mvp.model;

import com.dalmenex.base.BaseModel;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.FractionBean;
import com.dalmenex.mvp.bean.GroupBean;
import com.dalmenex.mvp.bean.LeagueListBean;
import com.dalmenex.mvp.bean.SaiChengBean;
import com.dalmenex.mvp.contract.AnalyzeContract;

import java.util.List;

import rx.Observable;

public class AnalyzeModel extends BaseModel implements AnalyzeContract.Model {

    /**
     * getDataEvent is the only call here that takes an access token; the other three send just an
     * event id or a competition id.
     */
    @Override
    public Observable<BaseObject<List<SaiChengBean>>> getDataEvent(String accessToken, String competitionId, String seasonId) {
        return mServiceManager.getDataEvent(accessToken, competitionId, seasonId);
    }

    @Override
    public Observable<BaseObject<List<FractionBean>>> getDataFraction(String eventId) {
        return mServiceManager.getDataFraction(eventId);
    }

    @Override
    public Observable<BaseObject<List<GroupBean>>> getDataGroup(String eventId) {
        return mServiceManager.getDataGroup(eventId);
    }

    @Override
    public Observable<BaseObject<List<LeagueListBean>>> getDataLeague(String competitionId) {
        return mServiceManager.getDataLeague(competitionId);
    }
}
