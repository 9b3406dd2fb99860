/*
 * Serves the article queries for MediaContract: categories, one article and filtered lists. Each
 * is forwarded in argument order to mServiceManager, and the Observable is returned unchanged.
 */
package com.dalmenex.mvp.model;

import com.dalmenex.base.BaseModel;
import com.dalmenex.mvp.bean.ArticleBean;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.contract.MediaContract;

import java.util.List;

import rx.Observable;

public class MediaModel extends BaseModel implements MediaContract.Model {

    /**
     * Returns a raw BaseObject and takes no token, so the category payload is not typed here.
     */
    @Override
    public Observable<BaseObject> getCategoryList() {
        return mServiceManager.getCategoryList();
    }

    @Override
    public Observable<BaseObject<ArticleBean>> getMediaInfo(String accessToken, String newsId) {
        return mServiceManager.getMediaInfo(accessToken, newsId);
    }

    @Override
    public Observable<BaseObject<List<ArticleBean>>> getMediaList(String accessToken, String offset, String limit, String type, String category, String isRecommend, String days) {
        return mServiceManager.getMediaList(accessToken, offset, limit, type, category, isRecommend, days);
    }
}
