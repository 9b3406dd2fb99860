/*
 * Loads the league list for a sport and type and passes it to a LeagueContract.View. The single
 * request goes through the LeagueModel without a user token and is retried through RetryWithDelay.
 * It is then transformed and scheduled by XApi and bound to the view's lifecycle before
 * subscribing.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.LeagueBean;
import com.dalmenex.mvp.contract.LeagueContract;
import com.dalmenex.mvp.model.LeagueModel;
import com.dalmenex.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.dalmenex.rxerrorhandler.handler.RetryWithDelay;

import java.util.List;

import rx.functions.Action1;

public class LeaguePresenter extends BasePresenter<LeagueContract.Model, LeagueContract.View> {

    public LeaguePresenter(Context context, LeagueContract.View rootview) {
        super(new LeagueModel(), rootview, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    /**
     * Only a non-null response with code 200 reaches onLeagueBeanList. Any other code is dropped
     * without a callback, so the view gets no signal on a server-side rejection; stream errors are
     * left to mErrorHandler.
     */
    public void getLeagueList(final String sport_id, String type) {
        mModel.getLeagueList(sport_id, type)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<LeagueBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<LeagueBean>> object) {
                        if (object != null && 200 == object.getCode()) {
                            mRootView.onLeagueBeanList(object.getData());
                        }
                    }
                });
    }

}
