/*
 * Declares the team endpoints: recent and upcoming statistics keyed by a created-time string, team
 * info, and a paged team listing. Subscribers unwrap each BaseObject and pass the payload to the
 * View callback of the same type.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.SaiChengBean;
import com.dalmenex.mvp.bean.TeamBean;
import com.dalmenex.mvp.bean.TeamObjectBean;

import java.util.List;

import rx.Observable;

public interface TeamContract {

    interface Model {
        Observable<BaseObject<List<SaiChengBean>>> getStatisticsRecent(String createdTime);

        Observable<BaseObject<List<SaiChengBean>>> getStatisticsFuture(String createdTime);

        Observable<BaseObject<TeamBean>> getTeamInfo(String token);

        /**
         * Paged with limit and latest_id, but it returns a TeamObjectBean wrapper rather than a
         * bare list, which onObjectBean receives.
         */
        Observable<BaseObject<TeamObjectBean>> getTeamList(String token, String limit, String latest_id);
    }

    /**
     * onRecentList and onFutureList take the same element type, so the caller must route each
     * statistics call to the right one.
     */
    interface View extends BaseView {
        //获取当前用户的近几天赛程总结
        void onRecentList(List<SaiChengBean> saiChengBeanList);
        //获取当前用户的近几天赛程总结
        void onFutureList(List<SaiChengBean> saiChengBeanList);
        //获取团队信息
        void onBean(TeamBean teamBean);
        //获取团队列表
        void onObjectBean(TeamObjectBean teamObjectBean);

    }
}
