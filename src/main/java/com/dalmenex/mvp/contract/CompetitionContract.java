/*
 * Declares the contract for events and related lists: a view with eight callbacks and a Model with
 * twelve calls, each returning an rx Observable of BaseObject. Only follow and unfollow take a
 * token and a RequestBody, and both return a raw BaseObject. The rest are reads keyed by ids,
 * paging strings or filters. Several results share a type: getBest and getInfoDetails both give
 * LsEventListBean, and getRankList and getFortuneList both give RankBean lists.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.IntroBean;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.bean.LsEventListDataBean;
import com.dalmenex.mvp.bean.RankBean;
import com.dalmenex.mvp.bean.TimeBean;
import com.dalmenex.mvp.bean.VideoBean;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface CompetitionContract {
    /**
     * By parameter type, the callbacks match Model results as follows: onIntroBean takes
     * getEventIntro's type, onLsHomeList takes getEventLatestList's, onLsList takes
     * getEventList's, onLsGameList takes getGameList's, onTimeList takes getEventCalendar's and
     * onVideoList takes getVideoList's. onLsBean and onRankList each fit two calls.
     */
    interface View extends BaseView {
        /**
         * 活动介绍
         *
         * @param introBean 活动介绍
         */
        void onIntroBean(IntroBean introBean);

        /**
         * 活动详情
         *
         * @param lsEventListBean 活动详情
         */
        void onLsBean(LsEventListBean lsEventListBean);

        /**
         * 游戏列表
         *
         * @param gameTitleBeen 游戏列表
         */
        void onLsGameList(List<GameTitleBean> gameTitleBeen);

        /**
         * 首页列表
         *
         * @param lsEventListDataBean 首页列表
         */
        void onLsHomeList(LsEventListDataBean lsEventListDataBean);

        /**
         * 活动列表
         *
         * @param lsEventListBeen 活动列表
         */
        void onLsList(List<LsEventListBean> lsEventListBeen);

        /**
         * @param rankBeen 排名榜
         */
        void onRankList(List<RankBean> rankBeen);

        /**
         * @param timeBeen 日历列表
         */
        void onTimeList(List<TimeBean> timeBeen);

        /**
         * 视频
         *
         * @param videoBeen 视频
         */
        void onVideoList(List<VideoBean> videoBeen);
    }

    /**
     * Paging is passed as page and rows strings, and the rank and fortune calls add last_date.
     * getEventList takes fifteen positional arguments: fourteen Strings and a trailing Integer,
     * buy_again, which may be null. Swapping two of the Strings still compiles, so callers must
     * keep this order: longitude, latitude, page, rows, game_type_id, competition_id, title,
     * event_datetimerange, is_hot, is_if_recommend, is_subscribe, active_type_id, active_size_id,
     * active_level_id, buy_again.
     */
    interface Model {
        /**
         * 关注活动
         */
        Observable<BaseObject> follow(String token,
                                      RequestBody requestBody
        );

        /**
         * 最佳活动
         */
        Observable<BaseObject<LsEventListBean>> getBest();

        /**
         * 赛事日历
         */
        Observable<BaseObject<List<TimeBean>>> getEventCalendar(String page,
                                                                String rows
        );

        /**
         * 活动介绍
         */
        Observable<BaseObject<IntroBean>> getEventIntro(String event_id
        );

        /**
         * 活动首页列表
         */
        Observable<BaseObject<LsEventListDataBean>> getEventLatestList(String event_id
        );

        /**
         * 活动列表
         */
        Observable<BaseObject<List<LsEventListBean>>> getEventList(String longitude,
                                                                   String latitude,
                                                                   String page,
                                                                   String rows,
                                                                   String game_type_id,
                                                                   String competition_id,
                                                                   String title,
                                                                   String event_datetimerange,
                                                                   String is_hot,
                                                                   String is_if_recommend,
                                                                   String is_subscribe,
                                                                   String active_type_id,
                                                                   String active_size_id,
                                                                   String active_level_id,
                                                                   Integer buy_again
        );

        /**
         * 财神榜
         */
        Observable<BaseObject<List<RankBean>>> getFortuneList(String page,
                                                              String rows,
                                                              String last_date
        );

        /**
         * 游戏列表
         */
        Observable<BaseObject<List<GameTitleBean>>> getGameList(String page,
                                                                String rows,
                                                                String plate_id
        );

        /**
         * 资讯详情
         */
        Observable<BaseObject<LsEventListBean>> getInfoDetails(String event_id,
                                                               String news_id
        );

        /**
         * 排名榜
         */
        Observable<BaseObject<List<RankBean>>> getRankList(String page,
                                                           String rows,
                                                           String last_date
        );

        /**
         * 视频列表
         */
        Observable<BaseObject<List<VideoBean>>> getVideoList(String category_id
        );

        /**
         * 取消关注活动
         */
        Observable<BaseObject> unfollow(String token,
                                        RequestBody requestBody
        );
    }
}
