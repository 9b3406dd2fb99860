/*
 * Forwards the video category, paged video list and view count calls to mServiceManager and
 * returns each Observable unchanged.
 */
package com.dalmenex.mvp.model;

import com.dalmenex.base.BaseModel;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.CategoryBean;
import com.dalmenex.mvp.bean.VideoBean;
import com.dalmenex.mvp.contract.VideoContract;

import java.util.List;

import rx.Observable;

/**
 * 视频
 */
public class VideoModel extends BaseModel implements VideoContract.Model {

    @Override
    public Observable<BaseObject<List<CategoryBean>>> getCategoryVideoList() {
        return mServiceManager.getCategoryVideoList();
    }

    @Override
    public Observable<BaseObject<List<VideoBean>>> getVideoList(String type, String token, String page, String pageSize) {
        // Here type comes before token, unlike the other models where token is first. Keep this
        // order matched to the service signature.
        return mServiceManager.getVideoList(type, token, page, pageSize);
    }

    @Override
    public Observable<BaseObject> updateVideoCount(String videoId) {
        // No token is sent; only videoId is passed on.
        return mServiceManager.updateVideoCount(videoId);
    }
}
