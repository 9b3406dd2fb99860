/*
 * Sends two coupon-order requests to the view: a one-step payment for an order number and a lookup
 * of how many coupon orders are usable. Each method builds an Rx chain from a Ticket3Model call,
 * notifies the view of stream errors, and in onNext maps the server code to view callbacks. A code
 * of 200 means success; any other code, or a null response object, means failure. Both outcomes
 * carry the same numeric tag (5009 for payment, 5008 for the count), so one view can tell which
 * request finished.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.BaseRespBean;
import com.dalmenex.mvp.bean.RequestBean;
import com.dalmenex.mvp.contract.Ticket3Contract;
import com.dalmenex.mvp.model.Ticket3Model;
import com.dalmenex.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.dalmenex.rxerrorhandler.handler.RetryWithDelay;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;

public class Ticket3Presenter extends BasePresenter<Ticket3Contract.Model, Ticket3Contract.View> {

    /**
     * Each presenter builds its own Ticket3Model, so no model state is shared with other
     * presenters.
     */
    public Ticket3Presenter(Context mContext, Ticket3Contract.View view) {
        super(new Ticket3Model(), view, mContext);
    }

    /**
     * 订单一键支付(优惠券订单使用)
     *
     * @param orderNumber
     */
    public void couponUnifiedOrder(String orderNumber) {
        // Only the order number and a fixed payment type are set; a default Gson leaves
        // null-valued fields out of the JSON body.
        RequestBean bean = new RequestBean();
        bean.setOrder_number(orderNumber);
        bean.setPayment_type(2);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(bean));

        // No retryWhen here: every resubscription would place the order again.
        mModel.couponUnifiedOrder(UserManager.getInstance().getToken(), body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    // Sees only the final stream error; the error still travels on to the
                    // subscriber built with mErrorHandler.
                    @Override
                    public void call(Throwable throwable) {
                        mRootView.onFailure(5009);
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject>(mErrorHandler) {
                    // Example: code 200 gives onSuccess(5009); code 400 gives onFailure(5009) and
                    // passes getDetail() on; a null object gives onFailure(5009) alone.
                    @Override
                    public void onNext(BaseObject obj) {
                        if (obj != null) {
                            if (200 == obj.getCode()) {
                                mRootView.onSuccess(5009);
                            } else {
                                mRootView.onFailure(5009);
                                T.ToastShowContent(obj.getDetail());
                            }
                        } else {
                            mRootView.onFailure(5009);
                        }
                    }
                });
    }

    /**
     * 获取可用优惠券订单数量
     *
     * @param orderNumber
     */
    public void getUsableOrderNum(String orderNumber) {
        // retryWhen sits directly on the model call, so each retry repeats the read-only count
        // lookup with the token taken once, when this method ran.
        mModel.getUsableOrderNum(UserManager.getInstance().getToken(), orderNumber)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    // Placed below retryWhen, so it fires once, after retries give up, not for
                    // each failed attempt.
                    @Override
                    public void call(Throwable throwable) {
                        mRootView.onFailure(5008);
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<BaseRespBean>>(mErrorHandler) {
                    // On 200, onSuccess(5008) comes before onUsableOrderNum, which gets usable_num
                    // from the response data.
                    @Override
                    public void onNext(BaseObject<BaseRespBean> respBeanBaseObject) {
                        if (respBeanBaseObject != null) {
                            if (200 == respBeanBaseObject.getCode()) {
                                mRootView.onSuccess(5008);
                                mRootView.onUsableOrderNum(respBeanBaseObject.getData().getUsable_num());
                            } else {
                                mRootView.onFailure(5008);
                                T.ToastShowContent(respBeanBaseObject.getDetail());
                            }
                        } else {
                            mRootView.onFailure(5008);
                        }
                    }
                });
    }

    /**
     * Adds nothing to the base handling; it only forwards to BasePresenter.
     */
    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }
}
