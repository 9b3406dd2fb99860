/*
 * Declares the scheme endpoints: detail, filtered list, the user's own list, category navigation
 * and purchase. Results arrive as BaseObject-wrapped Observables, and the View callbacks receive
 * the unwrapped beans and lists.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.SchemeBean;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface SchemeContract {

    interface Model {
        Observable<BaseObject<SchemeBean>> getSchemeInfo(String token, String scheme_id);
        /**
         * Arguments are positional Strings, so the caller must keep the order exactly as declared:
         * limit, latest_id, sort, category, status, keyword, storage_id, site_id, result_id.
         */
        Observable<BaseObject<List<SchemeBean>>> getSchemeList(String token, String limit, String latest_id, String sort, String category, String status, String keyword, String storage_id, String site_id, String result_id);
        Observable<BaseObject<List<SchemeBean>>> getMySchemeList(String token, String limit, String latest_id);

        //方案彩种导航列表
        Observable<BaseObject<List<GameTitleBean>>> getSchemeCategoryList();

        Observable<BaseObject> buyScheme(String token, RequestBody body);

    }

    interface View extends BaseView {
        void onSchemeInfo(SchemeBean schemeBean);
        void onSchemeList(List<SchemeBean> schemeList);

        void onListNvg(List<GameTitleBean> nvgList);

        /**
         * Takes the same element type as onSchemeList, so a list from any of the three list calls
         * fits either callback.
         */
        void onSchemeListTop(List<SchemeBean> topList);

    }
}
