/*
 * Loads a list of game titles for a live news view by type and date, with no user token attached.
 * The request goes through retry, the XApi transformers and the lifecycle binding into an
 * ErrorHandleSubscriber. Success reports 2015 and passes the list to onLsGameList. A stream error,
 * a non-200 code or a null wrapper reports 2016.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.contract.NewsLiveContract;
import com.dalmenex.mvp.model.NewsLiveModel;
import com.dalmenex.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.dalmenex.rxerrorhandler.handler.RetryWithDelay;

import java.util.List;

import rx.functions.Action1;

public class NewsLivePresenter extends BasePresenter<NewsLiveContract.Model, NewsLiveContract.View> {

    public NewsLivePresenter(Context context, NewsLiveContract.View view) {
        super(new NewsLiveModel(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception badResponseError) {
        super.handleResponseError(context, badResponseError);
    }

    public void getLiveSpecial(String type, String date) {
        mModel.getLiveSpecial(type, date).retryWhen(new RetryWithDelay(2, 2)).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // doOnError sits downstream of retryWhen, so it only runs once
                        // RetryWithDelay passes the error on. The view then gets onFailure(2016)
                        // in addition to whatever mErrorHandler does.
                        mRootView.onFailure(2016);
                    }
                })
                .compose(BasePresenter.<BaseObject<List<GameTitleBean>>>bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<GameTitleBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<GameTitleBean>> object) {
                        if (object != null) {
                            // Code 200 alone decides success here; getData() is forwarded without
                            // a null check, so onLsGameList receives it exactly as returned.
                            if (200 == object.getCode()) {
                                mRootView.onSuccess(2015);
                                mRootView.onLsGameList(object.getData());
                            } else {
                                mRootView.onFailure(2016);
                            }
                        } else {
                            mRootView.onFailure(2016);
                        }
                    }

                });
    }
}
