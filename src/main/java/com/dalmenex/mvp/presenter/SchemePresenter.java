/*
 * Fetches scheme lists, scheme details and categories, and submits scheme purchases for a
 * SchemeContract.View, turning each server reply into view callbacks. Every public method builds
 * the same pipeline. A SchemeModel call returns an observable, which passes through XApi's API
 * transformer and scheduler, is bound to the view with bindToLifecycle, and is subscribed with an
 * ErrorHandleSubscriber built on the shared mErrorHandler. Only onNext calls onFailure, so
 * onFailure is reached only for replies that actually arrive, and stream errors are left to the
 * subscriber. Calls that need a user read the token from UserManager at the moment of the call.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.RequestBean;
import com.dalmenex.mvp.bean.SchemeBean;
import com.dalmenex.mvp.contract.SchemeContract;
import com.dalmenex.mvp.model.SchemeModel;
import com.dalmenex.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.dalmenex.rxerrorhandler.handler.RetryWithDelay;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SchemePresenter extends BasePresenter<SchemeContract.Model, SchemeContract.View> {

    /**
     * The presenter creates its own SchemeModel, so callers supply only the context and the view.
     * Model, view and context all go to BasePresenter, and the methods below use them as mModel
     * and mRootView.
     */
    public SchemePresenter(Context c, SchemeContract.View rootView) {
        super(new SchemeModel(), rootView, c);
    }

    /**
     * Every filter and the paging values are passed to the model unchanged as strings. A reply
     * counts as success only when it is non-null, has code 200 and carries a non-null list, so an
     * empty list still succeeds. On success the view gets onSuccess(8001) first and then the list.
     */
    public void getSchemeList(String titleId, String isHot, String isTop, String recommend, String categoryId, String king_award, String status, String title, String pageNum, String pageSize) {
        // retryWhen with RetryWithDelay(2, 2) resubscribes to the model's observable when it
        // fails. Because it sits before the compose steps, each retry repeats only the raw
        // request.
        mModel.getSchemeList(titleId, isHot, isTop, recommend, categoryId, king_award, status, title, pageNum, pageSize).retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(throwable -> {

                })
                .compose(bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<SchemeBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<SchemeBean>> datas) {
                        if (datas != null) {
                            if (200 == datas.getCode()) {
                                if (datas.getData() != null) {
                                    mRootView.onSuccess(8001);
                                    mRootView.onSchemeList(datas.getData());
                                    return;
                                }
                            }
                        }
                        // Any other outcome (a null reply, a code other than 200, or null data) is
                        // reported as onFailure(8001) with no payload.
                        mRootView.onFailure(8001);
                    }
                });
    }

    /**
     * Sends the same model request as getSchemeList and uses the same 8001 codes. The only
     * difference is that the data goes to onSchemeListTop, so one view can fill two lists from the
     * same model call.
     */
    public void getSchemeListTop(String titleId, String isHot, String isTop, String recommend, String categoryId, String king_award, String status, String title, String pageNum, String pageSize) {
        mModel.getSchemeList(titleId, isHot, isTop, recommend, categoryId, king_award, status, title, pageNum, pageSize).retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(throwable -> {

                })
                .compose(bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<SchemeBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<SchemeBean>> datas) {
                        if (datas != null) {
                            if (200 == datas.getCode()) {
                                if (datas.getData() != null) {
                                    mRootView.onSuccess(8001);
                                    mRootView.onSchemeListTop(datas.getData());
                                    return;
                                }
                            }
                        }
                        mRootView.onFailure(8001);
                    }
                });
    }

    /**
     * The scheme id is sent together with the current user's token. Success needs the same three
     * checks as the lists, and the method reports code 8002 whether it succeeds or fails.
     */
    public void getSchemeInfo(String schemeId) {
        mModel.getSchemeInfo(UserManager.getInstance().getToken(), schemeId).retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(throwable -> {

                })
                .compose(bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<SchemeBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<SchemeBean> datas) {
                        if (datas != null) {
                            if (200 == datas.getCode()) {
                                if (datas.getData() != null) {
                                    mRootView.onSuccess(8002);
                                    mRootView.onSchemeInfo(datas.getData());
                                    return;
                                }
                            }
                        }
                        mRootView.onFailure(8002);
                    }
                });
    }

    /**
     * Unlike the list methods, this one calls no onSuccess and requires the category list to be
     * non-empty as well as non-null. It reports failure with code 0, so a 200 reply with an empty
     * list ends in onFailure(0).
     */
    public void getSchemeCategoryList() {
        mModel.getSchemeCategoryList().retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(throwable -> {

                })
                .compose(bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<GameTitleBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<GameTitleBean>> datas) {
                        if (datas != null) {
                            if (200 == datas.getCode()) {
                                if (datas.getData() != null && datas.getData().size() > 0) {
                                    mRootView.onListNvg(datas.getData());
                                    return;
                                }
                            }
                        }
                        mRootView.onFailure(0);
                    }
                });
    }

    /**
     * Builds a RequestBean holding only the scheme id and serialises it with Gson into the body
     * that is posted with the user's token.
     */
    public void buyScheme(String scheme_id) {
        RequestBean bean = new RequestBean();
        bean.setScheme_id(scheme_id);
        // the request is sent as a JSON body rather than form fields
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(bean));
        // Unlike the other requests, this one has no retryWhen, so a failed purchase request is
        // not resubscribed.
        mModel.buyScheme(UserManager.getInstance().getToken(), body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(throwable -> {

                })
                .compose(bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<SchemeBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<SchemeBean> datas) {
                        if (datas != null) {
                            // Success here depends only on code 200; the data in the reply is
                            // neither checked nor passed on.
                            if (200 == datas.getCode()) {
                                mRootView.onSuccess(8007);
                                return;
                            } else {
                                // A non-200 reply shows the server's detail text as a toast and
                                // then falls through to onFailure(8007). A null reply skips the
                                // toast and only reports the failure.
                                T.ToastShow(datas.getDetail());
                            }
                        }
                        mRootView.onFailure(8007);
                    }
                });
    }

    /**
     * Lists the current user's schemes, filtered by status and draw_status. It reports through the
     * same onSuccess(8001), onSchemeList and onFailure(8001) calls as getSchemeList, so a view
     * that issues both cannot tell the replies apart by code.
     */
    public void getMySchemeList(String status, String draw_status) {
        mModel.getMySchemeList(UserManager.getInstance().getToken(), status, draw_status).retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(throwable -> {

                })
                .compose(bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<SchemeBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<SchemeBean>> datas) {
                        if (datas != null) {
                            if (200 == datas.getCode()) {
                                if (datas.getData() != null) {
                                    mRootView.onSuccess(8001);
                                    mRootView.onSchemeList(datas.getData());
                                    return;
                                }
                            }
                        }
                        mRootView.onFailure(8001);
                    }
                });
    }

    /**
     * Delegates straight to BasePresenter with the same arguments.
     */
    @Override
    public void handleResponseError(Context mContext, Exception e) {
        super.handleResponseError(mContext, e);
    }
}
