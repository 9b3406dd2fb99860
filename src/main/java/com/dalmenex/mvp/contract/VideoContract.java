/*
 * Declares the video listing, view-count update and video category endpoints, plus callbacks for
 * the video and category lists.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.CategoryBean;
import com.dalmenex.mvp.bean.VideoBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface VideoContract {

    /**
     * getVideoList maps each argument to a query parameter of the same name and pages with
     * latest_id and limit.
     */
    interface Model {
        @GET ("media/video/GetList")
        Observable<BaseObject<List<VideoBean>>> getVideoList(@Query("category_id") String  category_id, @Query("is_recommend") String   is_recommend, @Query("latest_id") String  latest_id,  @Query("limit") String   limit);

        Observable<BaseObject> updateVideoCount(String token);

        @GET("media/video/GetCategoryList")
        Observable<BaseObject<List<CategoryBean>>> getCategoryVideoList();
    }

    /**
     * onCategoryList takes the CategoryBean list that getCategoryVideoList yields.
     */
    interface View extends BaseView {
        void onVideoList(List<VideoBean> videoBeanList);
        void onCategoryList(List<CategoryBean> videoBeanList);

    }
}
