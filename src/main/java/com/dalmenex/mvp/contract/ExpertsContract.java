/*
 * Declares the expert contract. The view has callbacks for one expert, an expert list and scheme
 * lists. The Model has seven calls for expert details, lists, rankings, schemes and follow state.
 * Only followExpert and unFollowExpert take a token and a RequestBody, and both return a raw
 * BaseObject.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.ExpertBean;
import com.dalmenex.mvp.bean.SchemeBean;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface ExpertsContract {
    /**
     * onSchemeList is overloaded: one form also receives the is_buy string and the other only the
     * list, so an implementer must provide both.
     */
    interface View extends BaseView {
        /**
         * 专家信息
         *
         * @param info 专家信息
         */
        void onExpertInfo(ExpertBean info);

        /**
         * 专家列表
         *
         * @param type       专家类型
         * @param expertBeen 专家列表
         */
        void onExpertList(String type, List<ExpertBean> expertBeen);

        /**
         * 方案列表
         *
         * @param is_buy     是否已经购买
         * @param schemeBeen 方案列表
         */
        void onSchemeList(String is_buy, List<SchemeBean> schemeBeen);

        /**
         * @param schemeBeen 方案列表
         */
        void onSchemeList(List<SchemeBean> schemeBeen);
    }

    /**
     * getFollowExpertList returns SchemeBean items rather than ExpertBean, so its element type is
     * that of onSchemeList, not onExpertList. getExpertList and getExpertSchemeList take both page
     * and cur_page, passed as separate strings.
     */
    interface Model {
        /**
         * 关注专家
         */
        Observable<BaseObject> followExpert(String token,
                                            RequestBody requestBody
        );

        /**
         * 专家信息
         */
        Observable<BaseObject<ExpertBean>> getExpertInfo(String expert_id,
                                                                   String state
        );

        /**
         * 专家列表
         */
        Observable<BaseObject<List<ExpertBean>>> getExpertList(String page,
                                                               String rows,
                                                               String expert_type,
                                                               String cur_page,
                                                               String high_quality
        );

        /**
         * 专家排行
         */
        Observable<BaseObject<List<ExpertBean>>> getExpertRankingList(String page
        );

        /**
         * 专家方案
         */
        Observable<BaseObject<List<SchemeBean>>> getExpertSchemeList(String expert_id,
                                                                              String page,
                                                                              String rows,
                                                                              String cur_page
        );

        /**
         * 获取关注专家列表
         */
        Observable<BaseObject<List<SchemeBean>>> getFollowExpertList(String page,
                                                                     String rows,
                                                                     String state
        );

        /**
         * 取消关注专家
         */
        Observable<BaseObject> unFollowExpert(String token,
                                              RequestBody requestBody
        );
    }
}
