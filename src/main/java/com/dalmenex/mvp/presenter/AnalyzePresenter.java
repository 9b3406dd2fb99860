/*
 * Loads four kinds of match data for the analysis view: groups, score tables and fixtures for an
 * ssId, and a league list. No token is sent on any of these requests. Each method builds the same
 * chain: retry through RetryWithDelay(2, 2), XApi transformer and scheduler, lifecycle binding,
 * then an ErrorHandleSubscriber. The methods differ in what they tell the view when the code is
 * not 200, so a view waiting on one of them may get no callback at all.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.FractionBean;
import com.dalmenex.mvp.bean.GroupBean;
import com.dalmenex.mvp.bean.LeagueListBean;
import com.dalmenex.mvp.bean.SaiChengBean;
import com.dalmenex.mvp.contract.AnalyzeContract;
import com.dalmenex.mvp.model.AnalyzeModel;
import com.dalmenex.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.dalmenex.rxerrorhandler.handler.RetryWithDelay;
import com.dalmenex.utils.T;

import java.util.List;

import rx.functions.Action1;

public class AnalyzePresenter extends BasePresenter<AnalyzeContract.Model, AnalyzeContract.View> {

    public AnalyzePresenter(Context context, AnalyzeContract.View view) {
        super(new AnalyzeModel(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    /**
     * Only code 200 calls onGroupList. A null response or any other code leaves the view without a
     * callback, and a network error reaches only mErrorHandler.
     */
    public void getDataGroup(String ssId) {
        mModel.getDataGroup(ssId)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<List<GroupBean>>>getApiTransformer())
                .compose(XApi.<BaseObject<List<GroupBean>>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.<BaseObject<List<GroupBean>>>bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<GroupBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<GroupBean>> bean) {
                        if (bean != null) {
                            if ((200 == bean.getCode())) {
                                mRootView.onGroupList(bean.getData());
                            }
                        }
                    }
                });
    }

    public void getDataFraction(String ssId) {
        mModel.getDataFraction(ssId)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<List<FractionBean>>>getApiTransformer())
                .compose(XApi.<BaseObject<List<FractionBean>>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.<BaseObject<List<FractionBean>>>bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<FractionBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<FractionBean>> bean) {
                        // A null response calls nothing, but a non-200 code calls onFailure(4001).
                        if (bean != null) {
                            if ((200 == bean.getCode())) {
                                mRootView.onFractionList(bean.getData());
                            } else {
                                mRootView.onFailure(4001);
                            }
                        }
                    }
                });
    }

    /**
     * ssId, history and future are passed to the model as given; on a non-200 code the view
     * receives the same 4001 failure code that getDataFraction uses.
     */
    public void getDataEvent(String ssId, String history, String future) {
        mModel.getDataEvent(ssId, history, future)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<List<SaiChengBean>>>getApiTransformer())
                .compose(XApi.<BaseObject<List<SaiChengBean>>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.<BaseObject<List<SaiChengBean>>>bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<SaiChengBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<SaiChengBean>> listBaseObject) {
                        if (listBaseObject != null) {
                            if ((200 == listBaseObject.getCode())) {
                                // The view gets the list of SaiChengBean from getData(); nothing
                                // here checks whether it is null or empty.
                                mRootView.onSaiChengListBean(listBaseObject.getData());
                            } else {
                                mRootView.onFailure(4001);
                            }
                        }
                    }
                });
    }


    public void getDataLeague(String history) {
        mModel.getDataLeague(history)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<List<LeagueListBean>>>getApiTransformer())
                .compose(XApi.<BaseObject<List<LeagueListBean>>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        T.ToastShowContent("网络异常，请检查网络连接");
                        mRootView.onFailure(500);
                    }
                })
                .compose(BasePresenter.<BaseObject<List<LeagueListBean>>>bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<LeagueListBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<LeagueListBean>> listBaseJson) {
                        // A non-200 or null response triggers no callback, so onFailure(500) is
                        // only ever reported for stream errors, never for a bad code.
                        if (listBaseJson != null) {
                            if (200 == listBaseJson.getCode()) {
                                mRootView.onLeagueList(listBaseJson.getData());
                            }
                        }
                    }
                });

    }
}
