/*
 * Fetches media articles for a view. Each public method reads the current user token from
 * UserManager and calls the matching MediaModel request. The result then goes through retry, the
 * XApi response and scheduler transformers and the view lifecycle binding before an
 * ErrorHandleSubscriber backed by mErrorHandler receives it. Its onNext reports an outcome code to
 * the view and, on success, hands over the payload. Both requests share one success rule: the
 * wrapper is non-null, its code is 200 and its data is non-null, and every other case reports
 * 2008.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.bean.ArticleBean;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.contract.MediaContract;
import com.dalmenex.mvp.model.MediaModel;
import com.dalmenex.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.dalmenex.rxerrorhandler.handler.RetryWithDelay;
import com.dalmenex.utils.UserManager;

import java.util.List;

import rx.functions.Action1;

public class MediaPresenter extends BasePresenter<MediaContract.Model, MediaContract.View> {

    public MediaPresenter(Context context, MediaContract.View view) {
        super(new MediaModel(), view, context);
    }

    /**
     * Only forwards to BasePresenter, so error handling here is the base class's.
     */
    @Override
    public void handleResponseError(Context context, Exception badResponseError) {
        super.handleResponseError(context, badResponseError);
    }

    public void getMediaInfo(String id) {
        // retryWhen sits directly on the model observable, so RetryWithDelay wraps the raw request
        // before the API transformer and scheduler are applied.
        mModel.getMediaInfo(UserManager.getInstance().getToken(), id).retryWhen(new RetryWithDelay(2, 2)).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.<BaseObject<ArticleBean>>bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<ArticleBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<ArticleBean> object) {
                        if (object != null) {
                            // For example, a response with code 200 but null data falls to the
                            // inner else and reports 2008, the same code as a non-200 reply or a
                            // null wrapper.
                            if (200 == object.getCode()) {
                                if (object.getData() != null) {
                                    // onSuccess(2007) is sent before the payload, so the view sees
                                    // the success code first.
                                    mRootView.onSuccess(2007);
                                    mRootView.onMediaBean(object.getData());
                                } else {
                                    mRootView.onFailure(2008);
                                }
                            } else {
                                mRootView.onFailure(2008);
                            }
                        } else {
                            mRootView.onFailure(2008);
                        }
                    }

                });
    }

    public void getMediaList(String type, String categoryId, String classify, String theme, String key) {
        // The sixth model argument is a fixed "1"; only type, categoryId, classify, theme and key
        // come from the caller.
        mModel.getMediaList(UserManager.getInstance().getToken(), type, categoryId, classify, theme, "1", key).retryWhen(new RetryWithDelay(2, 2)).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.<BaseObject<List<ArticleBean>>>bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<ArticleBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<ArticleBean>> object) {
                        if (object != null) {
                            if (200 == object.getCode()) {
                                // Same checks as getMediaInfo, with the list delivered through
                                // onMediaList. An empty list still counts as success, since only
                                // null data is rejected.
                                if (object.getData() != null) {
                                    mRootView.onSuccess(2007);
                                    mRootView.onMediaList(object.getData());
                                } else {
                                    mRootView.onFailure(2008);
                                }
                            } else {
                                mRootView.onFailure(2008);
                            }
                        } else {
                            mRootView.onFailure(2008);
                        }
                    }

                });
    }
}
