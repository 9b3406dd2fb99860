/*
 * Gives presenters team data: the team's info, a paged team list, and the future and recent
 * SaiChengBean lists. Each method only forwards its arguments to the same-named mServiceManager
 * call and returns that Observable unchanged.
 */
package com.dalmenex.mvp.model;

import com.dalmenex.base.BaseModel;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.SaiChengBean;
import com.dalmenex.mvp.bean.TeamBean;
import com.dalmenex.mvp.bean.TeamObjectBean;
import com.dalmenex.mvp.contract.TeamContract;

import java.util.List;

import rx.Observable;

/**
 * 球队
 */
public class TeamModel extends BaseModel implements TeamContract.Model {

    @Override
    public Observable<BaseObject<TeamBean>> getTeamInfo(String token) {
        return mServiceManager.getTeamInfo(token);
    }

    @Override
    public Observable<BaseObject<TeamObjectBean>> getTeamList(String token, String type, String page) {
        // page is a String and is not parsed here. The result is a single TeamObjectBean, not a
        // list.
        return mServiceManager.getTeamList(token, type, page);
    }

    @Override
    public Observable<BaseObject<List<SaiChengBean>>> getStatisticsFuture(String token) {
        return mServiceManager.getStatisticsFuture(token);
    }

    @Override
    public Observable<BaseObject<List<SaiChengBean>>> getStatisticsRecent(String token) {
        return mServiceManager.getStatisticsRecent(token);
    }
}
