/*
 * Declares the league list contract: the Model fetches LeagueBean items for a token and team_id,
 * and the view's one callback takes that list.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.LeagueBean;

import java.util.List;

import rx.Observable;

public interface LeagueContract {
    interface View extends BaseView {
        /**
         * 联盟列表
         *
         * @param leagueBeen 联盟列表
         */
        void onLeagueBeanList(List<LeagueBean> leagueBeen);
    }

    interface Model {
        /**
         * 联盟列表
         */
        Observable<BaseObject<List<LeagueBean>>> getLeagueList(String token,
                                                               String team_id
        );
    }
}
