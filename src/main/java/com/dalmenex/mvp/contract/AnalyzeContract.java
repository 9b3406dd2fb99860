/*
 * Declares four view callbacks and four Model calls, one pair per data set: schedule, league
 * ranking, league standings and scores. Each Model call takes a matchId and returns the matching
 * bean list in BaseObject as an rx Observable.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.FractionBean;
import com.dalmenex.mvp.bean.GroupBean;
import com.dalmenex.mvp.bean.LeagueListBean;
import com.dalmenex.mvp.bean.SaiChengBean;

import java.util.List;

import rx.Observable;

public interface AnalyzeContract {
    interface View extends BaseView {
        /**
         * 得分
         *
         * @param fractionBeen 得分
         */
        void onFractionList(List<FractionBean> fractionBeen);

        /**
         * 联赛积分榜
         *
         * @param groupBeen 联赛积分榜
         */
        void onGroupList(List<GroupBean> groupBeen);

        /**
         * 联赛排名
         *
         * @param leagueListBeen 联赛排名
         */
        void onLeagueList(List<LeagueListBean> leagueListBeen);

        /**
         * 赛程
         *
         * @param saiChengBeen 赛程
         */
        void onSaiChengListBean(List<SaiChengBean> saiChengBeen);
    }

    /**
     * None of these calls takes a token. getDataEvent also takes start and end dates as plain
     * strings, so the caller sets their format.
     */
    interface Model {
        /**
         * 赛程
         */
        Observable<BaseObject<List<SaiChengBean>>> getDataEvent(String matchId,
                                                                String  startDate,
                                                                String  endDate
        );

        /**
         * 联赛排名
         */
        Observable<BaseObject<List<LeagueListBean>>> getDataLeague(String matchId
        );

        /**
         * 联赛积分榜
         */
        Observable<BaseObject<List<GroupBean>>> getDataGroup(String matchId
        );

        /**
         * 得分
         */
        Observable<BaseObject<List<FractionBean>>> getDataFraction(String matchId
        );
    }
}
