/*
 * Pairs a data-side interface, whose calls return RxJava Observables of article data wrapped in
 * BaseObject, with a view-side callback interface. Whatever subscribes to the Model results
 * unwraps the articles and passes them to onMediaBean or onMediaList.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.ArticleBean;
import com.dalmenex.mvp.bean.BaseObject;

import java.util.List;

import retrofit2.http.GET;

import rx.Observable;

public interface MediaContract {

    /**
     * Each call is tagged with a Retrofit GET path relative to the service base URL, and the
     * request only runs once the returned Observable is subscribed.
     */
    interface Model {
        //获取单文章
        @GET("media/article/GetInfo")
        Observable<BaseObject<ArticleBean>> getMediaInfo(String token, String media_id);
        //获取文章列表
        @GET("media/article/GetList")
        Observable<BaseObject<List<ArticleBean>>> getMediaList(String token,  String category_id, String is_recommend,
                                                                String latest_id, String  limit, String sort, String keyword);

        //文章类别列表
        @GET("media/article/GetCategoryList")
        Observable<BaseObject> getCategoryList();
    }

    interface View extends BaseView {
        void onMediaBean(ArticleBean articleBean);
        void onMediaList(List<ArticleBean> articleBeans);
    }
}
