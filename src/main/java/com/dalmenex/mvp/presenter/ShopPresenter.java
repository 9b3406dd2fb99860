/*
 * Loads shop items, the user's shop orders, an order's details, its logistics track and its card
 * pass for a ShopContract.View. Each public method builds one pipeline: a ShopModel request is
 * retried through RetryWithDelay(2, 2), passed through XApi's API transformer and scheduler, bound
 * to the view, and subscribed with an ErrorHandleSubscriber over mErrorHandler. The onNext body
 * either forwards the payload to a single view callback or calls onFailure with a code chosen per
 * method; no method here calls onSuccess. The order methods read the token from UserManager when
 * they are called.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.LogisticsBean;
import com.dalmenex.mvp.bean.ShopItemBean;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.mvp.contract.ShopContract;
import com.dalmenex.mvp.model.ShopModel;
import com.dalmenex.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.dalmenex.rxerrorhandler.handler.RetryWithDelay;
import com.dalmenex.utils.UserManager;

import java.util.List;

public class ShopPresenter extends BasePresenter<ShopContract.Model, ShopContract.View> {

    /**
     * Creates its own ShopModel and hands model, view and context to BasePresenter.
     */
    public ShopPresenter(Context c, ShopContract.View rootView) {
        super(new ShopModel(), rootView, c);
    }

    /**
     * The item list for a category id succeeds on a non-null reply with code 200 and non-null
     * data, even when that list is empty. Anything else reports onFailure(7000).
     */
    public void getShopCategoryList(String categoryId) {
        mModel.getShopCategoryList(categoryId).retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(throwable -> {

                })
                .compose(bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<ShopItemBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<ShopItemBean>> datas) {
                        if (datas != null) {
                            if (200 == datas.getCode()) {
                                if (datas.getData() != null) {
                                    mRootView.onShopItemList(datas.getData());
                                    return;
                                }
                            }
                        }
                        mRootView.onFailure(7000);
                    }
                });
    }

    /**
     * Paging, keyword, date range and type are sent as strings with the token. Only the code is
     * checked here, so onShopOrderList receives getData() as it is, including null. Only a null
     * reply or a code other than 200 reaches onFailure(7001).
     */
    public void getShopOrderList(String page, String limit, String keyword, String date_start, String date_end, String type) {
        mModel.getShopOrderList(UserManager.getInstance().getToken(), page, limit, keyword, date_start, date_end, type).retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(throwable -> {

                })
                .compose(bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<ShopOrderBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<ShopOrderBean>> datas) {
                        if (datas != null) {
                            if (200 == datas.getCode()) {
                                mRootView.onShopOrderList(datas.getData());
                                return;
                            }
                        }
                        mRootView.onFailure(7001);
                    }
                });
    }

    /**
     * Order details need code 200 and non-null data; a failure reports 7002.
     */
    public void getShopOrderInfo(String order_id) {
        mModel.getShopOrderInfo(UserManager.getInstance().getToken(),order_id).retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(throwable -> {

                })
                .compose(bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<ShopOrderBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<ShopOrderBean> datas) {
                        if (datas != null) {
                            if (200 == datas.getCode()) {
                                if (datas.getData() != null) {
                                    mRootView.onShopOrderInfo(datas.getData());
                                    return;
                                }
                            }
                        }
                        mRootView.onFailure(7002);
                    }
                });
    }

    /**
     * A failure uses 7002, the same code as getShopOrderInfo, so a view that loads details and
     * track together gets one failure code for either request.
     */
    public void getShopOrderTrack(String order_id) {
        mModel.getShopOrderTrack(UserManager.getInstance().getToken(),order_id).retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(throwable -> {

                })
                .compose(bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<LogisticsBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<LogisticsBean>> datas) {
                        if (datas != null) {
                            if (200 == datas.getCode()) {
                                if (datas.getData() != null) {
                                    mRootView.onLogisticsList(datas.getData());
                                    return;
                                }
                            }
                        }
                        mRootView.onFailure(7002);
                    }
                });
    }

    /**
     * The card pass reply is a ShopOrderBean and is delivered through onShopOrderInfo, the same
     * callback used for order details. Only its failure code, 7003, sets it apart.
     */
    public void getShopCardPass(String order_id) {
        mModel.getShopCardPass(UserManager.getInstance().getToken(),order_id).retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(throwable -> {

                })
                .compose(bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<ShopOrderBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<ShopOrderBean> datas) {
                        if (datas != null) {
                            if (200 == datas.getCode()) {
                                if (datas.getData() != null) {
                                    mRootView.onShopOrderInfo(datas.getData());
                                    return;
                                }
                            }
                        }
                        mRootView.onFailure(7003);
                    }
                });
    }

    /**
     * Passes straight to BasePresenter with the same context and exception.
     */
    @Override
    public void handleResponseError(Context mContext, Exception e) {
        super.handleResponseError(mContext, e);
    }
}
