/*
 * Handles gifts in a live room. getGiftList loads the gift catalogue, and buyGift sends a purchase
 * for a gift, count, room and anchor as a JSON body with the user token. Both pass through the
 * XApi transformers, the view-lifecycle binding and an ErrorHandleSubscriber, and report to the
 * view with code 3003 for the list and 3004 for the purchase. buyGift has no retryWhen, so a
 * failed purchase is sent only once, while the list load retries twice with a delay. On a 200
 * reply the data callback runs before onSuccess.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.GiftInfoBean;
import com.dalmenex.mvp.bean.RequestBean;
import com.dalmenex.mvp.contract.GiftContract;
import com.dalmenex.mvp.model.GiftModel;
import com.dalmenex.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.dalmenex.rxerrorhandler.handler.RetryWithDelay;
import com.dalmenex.utils.UserManager;

import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;

/**
 * 礼物
 *
 */
public class GiftPresenter extends BasePresenter<GiftContract.Model, GiftContract.View> {
    public GiftPresenter(Context context, GiftContract.View rootView) {
        super(new GiftModel(), rootView, context);
    }

    /**
     * 购买礼物
     * @param id 礼物id
     * @param count 购买数量
     * @param roomId 直播id
     * @param anchorId 主播id
     */
    public void buyGift(String id,Integer count,String roomId, String anchorId) {
        // All four arguments go into one RequestBean. count is an Integer and is not checked for
        // null or for values below one.
        RequestBean requestBean = new RequestBean();
        requestBean.set_id(id);
        requestBean.setCount(count);
        requestBean.setRoom_id(roomId);
        requestBean.setAnchor_id(anchorId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(requestBean));
        // There is no retryWhen here, unlike getGiftList, so an error does not make this chain
        // send the purchase a second time.
        mModel.buyGift(UserManager.getInstance().getToken(), body)
                .compose(XApi.getApiTransformer())//统一线程处理
                .compose(XApi.getScheduler())//统一线程处理
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any error in the chain reports onFailure(3004) here, then continues down
                        // the chain toward the ErrorHandleSubscriber.
                        mRootView.onFailure(3004);
                    }
                })
                .compose(BasePresenter.<BaseObject<GiftInfoBean>>bindToLifecycle(mRootView))//当订阅Rx生命周期发生改变时自动解除订阅
                .subscribe(new ErrorHandleSubscriber<BaseObject<GiftInfoBean>>(mErrorHandler) {//用来处理Rx统一错误
                    @Override
                    public void onNext(BaseObject<GiftInfoBean> info) {
                        if (info != null) {
                            if (200 == info.getCode()) {
                                // The purchase result goes to onGiftBean before onSuccess(3004),
                                // and it may be null because the data is not checked.
                                mRootView.onGiftBean(info.getData());
                                mRootView.onSuccess(3004);
                            } else {
                                // Shows the server's detail text, then reports failure.
                                com.dalmenex.utils.T.ToastShowContent(info.getDetail());
                                mRootView.onFailure(3004);
                            }
                        } else {
                            mRootView.onFailure(3004);
                        }
                    }
                });
    }

    /**
     * No token or arguments are sent with this request.
     */
    public void getGiftList() {
        mModel.getGiftList()
                .retryWhen(new RetryWithDelay(2, 2))//遇到错误时重试,第一个参数为重试几次,第二个参数为重试的间隔
                .compose(XApi.getApiTransformer())//统一线程处理
                .compose(XApi.getScheduler())//统一线程处理
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Fires once, after the two retries are used up, and reports code 3003.
                        mRootView.onFailure(3003);
                    }
                })
                .compose(BasePresenter.<BaseObject<List<GiftInfoBean>>>bindToLifecycle(mRootView))//当订阅Rx生命周期发生改变时自动解除订阅
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<GiftInfoBean>>>(mErrorHandler) {//用来处理Rx统一错误
                    @Override
                    public void onNext(BaseObject<List<GiftInfoBean>> info) {
                        if (info != null) {
                            if (200 == info.getCode()) {
                                mRootView.onGiftList(info.getData());
                                mRootView.onSuccess(3003);
                            } else {
                                mRootView.onFailure(3003);
                            }
                        } else {
                            mRootView.onFailure(3003);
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
