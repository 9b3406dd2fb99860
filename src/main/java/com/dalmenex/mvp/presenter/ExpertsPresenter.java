/*
 * Drives the expert screens: each public method gets a call from the ExpertsModel and adds up to
 * two delayed retries, the shared XApi transformers and a binding to the view's lifecycle. It then
 * subscribes with an ErrorHandleSubscriber whose onNext turns the BaseObject reply into view
 * callbacks. A reply counts as a success only when it is non-null and its code is 200, and the
 * list and info methods also require non-null data. Follow and unfollow send a JSON body built
 * from a RequestBean, while the fetches pass their filters as separate arguments, adding the
 * UserManager token where the model call takes one. Results reach the view as numeric request
 * codes through onSuccess and onFailure, and for fetches also through typed data callbacks.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.ExpertBean;
import com.dalmenex.mvp.bean.RequestBean;
import com.dalmenex.mvp.bean.SchemeBean;
import com.dalmenex.mvp.contract.ExpertsContract;
import com.dalmenex.mvp.model.ExpertsModel;
import com.dalmenex.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.dalmenex.rxerrorhandler.handler.RetryWithDelay;
import com.dalmenex.utils.UserManager;

import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;

/**
 * 专家跟单
 */
public class ExpertsPresenter extends BasePresenter<ExpertsContract.Model, ExpertsContract.View> {
    /**
     * Each presenter builds its own ExpertsModel and hands the view and context to BasePresenter,
     * from which mModel, mRootView and mErrorHandler are inherited for every request below.
     */
    public ExpertsPresenter(Context context, ExpertsContract.View rootView) {
        super(new ExpertsModel(), rootView, context);
    }

    /**
     * 关注专家
     *
     * @param expert_id
     */
    public void followExpert(String expert_id) {
        // Only expert_id is set on the bean, and the Gson JSON becomes the request body with a
        // UTF-8 JSON media type.
        RequestBean requestBean = new RequestBean();
        requestBean.setExpert_id(expert_id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(requestBean));
        // retryWhen sits before the transformers, so each retry resubscribes to the model's call
        // and sends the request again. An error that outlasts the retries passes the empty
        // doOnError and goes on to the ErrorHandleSubscriber.
        mModel.followExpert(UserManager.getInstance().getToken(), body)
                .retryWhen(new RetryWithDelay(2, 2))//遇到错误时重试,第一个参数为重试几次,第二个参数为重试的间隔
                .compose(XApi.getApiTransformer())//统一线程处理
                .compose(XApi.getScheduler())//统一线程处理
                .doOnError(new Action1<Throwable>() {
                    // Left empty, so this step adds nothing and failure handling rests with the
                    // ErrorHandleSubscriber below.
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.<BaseObject>bindToLifecycle(mRootView))//当订阅Rx生命周期发生改变时自动解除订阅
                .subscribe(new ErrorHandleSubscriber<BaseObject>(mErrorHandler) {//用来处理Rx统一错误
                    @Override
                    public void onNext(BaseObject info) {
                        // A null reply only shows a failure toast, and a non-200 reply only shows
                        // the server's detail text; the view hears of this request only through
                        // onSuccess(2019).
                        if (info != null) {
                            if (200 == info.getCode()) {
                                com.dalmenex.utils.T.ToastShowContent("关注成功");
                                mRootView.onSuccess(2019);
                            } else {
                                com.dalmenex.utils.T.ToastShow(info.getDetail());
                            }
                        } else {
                            com.dalmenex.utils.T.ToastShow("关注失败");
                        }
                    }
                });
    }

    /**
     * Same body and pipeline as followExpert, but for removing a follow. On code 200 the view gets
     * onSuccess(2021) before the toast, and the distinct code lets one view tell follow and
     * unfollow outcomes apart.
     */
    public void unFollowExpert(String expert_id) {
        RequestBean requestBean = new RequestBean();
        requestBean.setExpert_id(expert_id);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(requestBean));
        mModel.unFollowExpert(UserManager.getInstance().getToken(), body)
                .retryWhen(new RetryWithDelay(2, 2))//遇到错误时重试,第一个参数为重试几次,第二个参数为重试的间隔
                .compose(XApi.getApiTransformer())//统一线程处理
                .compose(XApi.getScheduler())//统一线程处理
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.<BaseObject>bindToLifecycle(mRootView))//当订阅Rx生命周期发生改变时自动解除订阅
                .subscribe(new ErrorHandleSubscriber<BaseObject>(mErrorHandler) {//用来处理Rx统一错误
                    @Override
                    public void onNext(BaseObject info) {
                        if (info != null) {
                            if (200 == info.getCode()) {
                                mRootView.onSuccess(2021);
                                com.dalmenex.utils.T.ToastShowContent("已取消关注");
                            } else {
                                com.dalmenex.utils.T.ToastShow(info.getDetail());
                            }
                        } else {
                            com.dalmenex.utils.T.ToastShow("取消关注失败");
                        }
                    }
                });
    }

    /**
     * 专家列表
     *
     * @param sort
     * @param keyword
     * @param order
     * @param assort
     */
    public void getExpertList(String sort, String keyword, String order, String assort) {
        // Sends the token plus the four filters exactly as given; null or empty filters go to the
        // model unchanged.
        mModel.getExpertList(UserManager.getInstance().getToken(), sort, keyword, order, assort)
                .retryWhen(new RetryWithDelay(2, 2))//遇到错误时重试,第一个参数为重试几次,第二个参数为重试的间隔
                .compose(XApi.getApiTransformer())//统一线程处理
                .compose(XApi.getScheduler())//统一线程处理
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.<BaseObject<List<ExpertBean>>>bindToLifecycle(mRootView))//当订阅Rx生命周期发生改变时自动解除订阅
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<ExpertBean>>>(mErrorHandler) {//用来处理Rx统一错误
                    @Override
                    public void onNext(BaseObject<List<ExpertBean>> info) {
                        if (info != null) {
                            if (200 == info.getCode()) {
                                // Success needs non-null data as well as code 200. Every failing
                                // branch reports the same code 8003 with no detail, so the view
                                // cannot tell a server error from an empty payload.
                                if (info.getData() != null) {
                                    // onSuccess comes before onExpertList, so the view is told of
                                    // success before it holds the new list.
                                    mRootView.onSuccess(8003);
                                    // The category argument is null here, while
                                    // getExpertRankingList passes its assort, so a null category
                                    // marks the list as coming from getExpertList.
                                    mRootView.onExpertList(null, info.getData());
                                } else {
                                    mRootView.onFailure(8003);
                                }
                            } else {
                                mRootView.onFailure(8003);
                            }
                        } else {
                            mRootView.onFailure(8003);
                        }
                    }
                });
    }

    /**
     * 专家榜单
     *
     * @param assort
     */
    public void getExpertRankingList(String assort) {
        // Unlike getExpertList, this call sends no token, only the category. Reply handling is the
        // same and uses the same request code 8003.
        mModel.getExpertRankingList(assort)
                .retryWhen(new RetryWithDelay(2, 2))//遇到错误时重试,第一个参数为重试几次,第二个参数为重试的间隔
                .compose(XApi.getApiTransformer())//统一线程处理
                .compose(XApi.getScheduler())//统一线程处理
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.<BaseObject<List<ExpertBean>>>bindToLifecycle(mRootView))//当订阅Rx生命周期发生改变时自动解除订阅
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<ExpertBean>>>(mErrorHandler) {//用来处理Rx统一错误
                    @Override
                    public void onNext(BaseObject<List<ExpertBean>> info) {
                        if (info != null) {
                            if (200 == info.getCode()) {
                                if (info.getData() != null) {
                                    mRootView.onSuccess(8003);
                                    // Passing assort back lets a view that shows several ranking
                                    // categories route each reply to the matching one, since
                                    // replies from calls made in parallel can arrive in any order.
                                    mRootView.onExpertList(assort, info.getData());
                                } else {
                                    mRootView.onFailure(8003);
                                }
                            } else {
                                mRootView.onFailure(8003);
                            }
                        } else {
                            mRootView.onFailure(8003);
                        }
                    }
                });
    }

    /**
     * 专家方案
     *
     * @param assort
     * @param keyword
     * @param sale_status
     * @param sort
     */
    public void getExpertSchemeList(String assort, String keyword, String sale_status, String sort) {
        // Sent without a token; the four filters go to the model as given.
        mModel.getExpertSchemeList(assort, keyword, sale_status, sort)
                .retryWhen(new RetryWithDelay(2, 2))//遇到错误时重试,第一个参数为重试几次,第二个参数为重试的间隔
                .compose(XApi.getApiTransformer())//统一线程处理
                .compose(XApi.getScheduler())//统一线程处理
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.<BaseObject<List<SchemeBean>>>bindToLifecycle(mRootView))//当订阅Rx生命周期发生改变时自动解除订阅
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<SchemeBean>>>(mErrorHandler) {//用来处理Rx统一错误
                    @Override
                    public void onNext(BaseObject<List<SchemeBean>> info) {
                        if (info != null) {
                            if (200 == info.getCode()) {
                                if (info.getData() != null) {
                                    mRootView.onSuccess(8003);
                                    // sale_status is echoed to the view so it can place the list
                                    // under the sale state it asked for. Success and failure still
                                    // share code 8003 with the expert lists.
                                    mRootView.onSchemeList(sale_status, info.getData());
                                } else {
                                    mRootView.onFailure(8003);
                                }
                            } else {
                                mRootView.onFailure(8003);
                            }
                        } else {
                            mRootView.onFailure(8003);
                        }
                    }
                });
    }


    /**
     * 专家信息
     *
     * @param expert_id
     */
    public void getExpertInfo(String expert_id) {
        // Fetches one expert by id with the token. Its outcomes use code 8004, distinct from the
        // list calls.
        mModel.getExpertInfo(UserManager.getInstance().getToken(), expert_id)
                .retryWhen(new RetryWithDelay(2, 2))//遇到错误时重试,第一个参数为重试几次,第二个参数为重试的间隔
                .compose(XApi.getApiTransformer())//统一线程处理
                .compose(XApi.getScheduler())//统一线程处理
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.<BaseObject<ExpertBean>>bindToLifecycle(mRootView))//当订阅Rx生命周期发生改变时自动解除订阅
                .subscribe(new ErrorHandleSubscriber<BaseObject<ExpertBean>>(mErrorHandler) {//用来处理Rx统一错误
                    @Override
                    public void onNext(BaseObject<ExpertBean> info) {
                        if (info != null) {
                            if (200 == info.getCode()) {
                                if (info.getData() != null) {
                                    mRootView.onSuccess(8004);
                                    mRootView.onExpertInfo(info.getData());
                                } else {
                                    mRootView.onFailure(8004);
                                }
                            } else {
                                mRootView.onFailure(8004);
                            }
                        } else {
                            mRootView.onFailure(8004);
                        }
                    }
                });
    }

    /**
     * page and page_size are strings passed straight to the model, and the reply is typed as a
     * list of SchemeBean, not ExpertBean.
     */
    public void getFollowExpertList(String page, String page_size) {
        mModel.getFollowExpertList(UserManager.getInstance().getToken(), page, page_size)
                .retryWhen(new RetryWithDelay(2, 2))//遇到错误时重试,第一个参数为重试几次,第二个参数为重试的间隔
                .compose(XApi.getApiTransformer())//统一线程处理
                .compose(XApi.getScheduler())//统一线程处理
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.<BaseObject<List<SchemeBean>>>bindToLifecycle(mRootView))//当订阅Rx生命周期发生改变时自动解除订阅
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<SchemeBean>>>(mErrorHandler) {//用来处理Rx统一错误
                    @Override
                    public void onNext(BaseObject<List<SchemeBean>> info) {
                        if (info != null) {
                            if (200 == info.getCode()) {
                                if (info.getData() != null) {
                                    mRootView.onSuccess(8003);
                                    // This one-argument onSchemeList carries no sale status, which
                                    // is how the view can tell this reply from
                                    // getExpertSchemeList's, since both use code 8003.
                                    mRootView.onSchemeList(info.getData());
                                } else {
                                    mRootView.onFailure(8003);
                                }
                            } else {
                                mRootView.onFailure(8003);
                            }
                        } else {
                            mRootView.onFailure(8003);
                        }
                    }
                });
    }

    /**
     * Adds nothing beyond BasePresenter's handling.
     */
    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }
}
