/*
 * Gathers the event and competition queries behind CompetitionContract, plus follow and unfollow
 * actions. Every method forwards its arguments in the same order to the same-named method on
 * mServiceManager inherited from BaseModel. It returns that Observable as is, with no caching,
 * mapping or thread switching here. Four reads, namely getBest, getEventIntro, getEventLatestList
 * and getVideoList, go out without an access token.
 */
package com.dalmenex.mvp.model;

import com.dalmenex.base.BaseModel;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.IntroBean;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.bean.LsEventListDataBean;
import com.dalmenex.mvp.bean.RankBean;
import com.dalmenex.mvp.bean.TimeBean;
import com.dalmenex.mvp.bean.VideoBean;
import com.dalmenex.mvp.contract.CompetitionContract;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public class CompetitionModel extends BaseModel implements CompetitionContract.Model {

    /**
     * follow and unfollow take the token and a caller-built body and return a raw BaseObject, so
     * no payload type is fixed here.
     */
    @Override
    public Observable<BaseObject> follow(String token, RequestBody body) {
        return mServiceManager.follow(token, body);
    }

    @Override
    public Observable<BaseObject<LsEventListBean>> getBest() {
        return mServiceManager.getBest();
    }

    @Override
    public Observable<BaseObject<List<TimeBean>>> getEventCalendar(String accessToken, String sportId) {
        return mServiceManager.getEventCalendar(accessToken, sportId);
    }

    @Override
    public Observable<BaseObject<IntroBean>> getEventIntro(String eventId) {
        return mServiceManager.getEventIntro(eventId);
    }

    @Override
    public Observable<BaseObject<LsEventListDataBean>> getEventLatestList(String sportId) {
        return mServiceManager.getEventLatestList(sportId);
    }

    /**
     * All fifteen filter values are forwarded by position, and fourteen of them are Strings.
     * Reordering parameters here or in mServiceManager would still compile while sending each
     * value in the wrong slot. pageSize is a boxed Integer and is passed through as given, null
     * included.
     */
    @Override
    public Observable<BaseObject<List<LsEventListBean>>> getEventList(String accessToken, String sortId, String eventState, String starDate, String endDate, String eventId, String competitionId, String tag, String team, String events, String game, String province, String city, String cityName, Integer pageSize) {
        return mServiceManager.getEventList(accessToken, sortId, eventState, starDate, endDate, eventId, competitionId, tag, team, events, game, province, city, cityName, pageSize);
    }

    /**
     * getFortuneList and getRankList share the same three String parameters and return type, so
     * they differ only in which mServiceManager method they call.
     */
    @Override
    public Observable<BaseObject<List<RankBean>>> getFortuneList(String accessToken, String sportId, String rankType) {
        return mServiceManager.getFortuneList(accessToken, sportId, rankType);
    }

    @Override
    public Observable<BaseObject<List<GameTitleBean>>> getGameList(String accessToken, String sportId, String competitionId) {
        return mServiceManager.getGameList(accessToken, sportId, competitionId);
    }

    @Override
    public Observable<BaseObject<LsEventListBean>> getInfoDetails(String accessToken, String eventId) {
        return mServiceManager.getInfoDetails(accessToken, eventId);
    }

    @Override
    public Observable<BaseObject<List<RankBean>>> getRankList(String accessToken, String sportId, String rankType) {
        return mServiceManager.getRankList(accessToken, sportId, rankType);
    }

    @Override
    public Observable<BaseObject<List<VideoBean>>> getVideoList(String sportId) {
        return mServiceManager.getVideoList(sportId);
    }

    @Override
    public Observable<BaseObject> unfollow(String token, RequestBody body) {
        return mServiceManager.unfollow(token, body);
    }
}
