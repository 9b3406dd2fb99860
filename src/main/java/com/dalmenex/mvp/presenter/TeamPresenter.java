/*
 * Loads team data through TeamModel and hands the results to the view: a paged team list, a team's
 * details, and its recent and upcoming match statistics. Each method builds the same RxJava chain
 * as SystemPresenter, with a retry, the XApi transformers, lifecycle binding and an
 * ErrorHandleSubscriber. Each request tags both success and failure with its own code: 6001 list,
 * 6002 info, 6003 future, 6004 recent. These model calls take only the query arguments and pass no
 * UserManager token.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.SaiChengBean;
import com.dalmenex.mvp.bean.TeamBean;
import com.dalmenex.mvp.bean.TeamObjectBean;
import com.dalmenex.mvp.contract.TeamContract;
import com.dalmenex.mvp.model.TeamModel;
import com.dalmenex.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.dalmenex.rxerrorhandler.handler.RetryWithDelay;

import java.util.List;

import rx.functions.Action1;

public class TeamPresenter extends BasePresenter<TeamContract.Model, TeamContract.View> {

    public TeamPresenter(Context context, TeamContract.View view) {
        super(new TeamModel(), view, context);
    }

    /**
     * 获取团队列表
     */
    public void getTeamList(String page, String pageSize, String nameSearch) {
        // Paging values are passed as strings, unchanged, so any parsing or validation is left to
        // the model and server.
        mModel.getTeamList(page, pageSize, nameSearch)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<TeamObjectBean>>getApiTransformer())
                .compose(XApi.<BaseObject<TeamObjectBean>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A transport error reaches the view as onFailure(6001) here and then
                        // still goes on to the error handler.
                        mRootView.onFailure(6001);
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<TeamObjectBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<TeamObjectBean> t) {
                        if (null != t) {
                            if (200 == t.getCode()) {
                                // onSuccess is sent before the data, and the data itself is not
                                // null-checked, so onObjectBean may receive null.
                                mRootView.onSuccess(6001);
                                mRootView.onObjectBean(t.getData());
                                return;
                            }
                        }
                        // Null body or non-200 code reuse the same 6001 code as the
                        // transport-error path.
                        mRootView.onFailure(6001);
                    }
                });
    }

    /**
     * 获取团队信息
     */
    public void getTeamInfo(String nameSearch) {
        mModel.getTeamInfo(nameSearch)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<TeamBean>>getApiTransformer())
                .compose(XApi.<BaseObject<TeamBean>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // 6002 identifies this request in both outcomes, so the callback
                        // (onSuccess or onFailure) is what tells the view the result.
                        mRootView.onFailure(6002);
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<TeamBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<TeamBean> t) {
                        if (null != t) {
                            if (200 == t.getCode()) {
                                mRootView.onSuccess(6002);
                                // The bean is forwarded as received; a 200 reply with no data
                                // gives onBean(null).
                                mRootView.onBean(t.getData());
                                return;
                            }
                        }
                        mRootView.onFailure(6002);
                    }
                });
    }

    /**
     * 获取团队近期统计
     */
    public void getStatisticsRecent(String nameSearch) {
        mModel.getStatisticsRecent(nameSearch)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<List<SaiChengBean>>>getApiTransformer())
                .compose(XApi.<BaseObject<List<SaiChengBean>>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Recent statistics use 6004 and future ones use 6003, the reverse of
                        // their order in this class.
                        mRootView.onFailure(6004);
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<SaiChengBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<SaiChengBean>> t) {
                        if (null != t) {
                            if (200 == t.getCode()) {
                                mRootView.onSuccess(6004);
                                // The list may be null on a 200 reply, since only the body and
                                // code are checked.
                                mRootView.onRecentList(t.getData());
                                return;
                            }
                        }
                        mRootView.onFailure(6004);
                    }
                });
    }

    /**
     * 获取团队未来统计
     */
    public void getStatisticsFuture(String nameSearch) {
        mModel.getStatisticsFuture(nameSearch)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<List<SaiChengBean>>>getApiTransformer())
                .compose(XApi.<BaseObject<List<SaiChengBean>>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mRootView.onFailure(6003);
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<SaiChengBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<SaiChengBean>> t) {
                        if (null != t) {
                            if (200 == t.getCode()) {
                                mRootView.onSuccess(6003);
                                // As in getStatisticsRecent, the list goes to the view unchecked
                                // after onSuccess(6003).
                                mRootView.onFutureList(t.getData());
                                return;
                            }
                        }
                        mRootView.onFailure(6003);
                    }
                });
    }

    /**
     * Only delegates to BasePresenter, leaving error handling to the base class.
     */
    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }
}
