/*
 * Sends order-placement and order-query requests for the signed-in user and hands the results to a
 * GuessContract.View. Each public method builds an Observable from the GuessModel with the token
 * from UserManager, passes it through the XApi transformer and scheduler, and binds it to the
 * view's lifecycle. It then subscribes with an ErrorHandleSubscriber that shares the base
 * presenter's mErrorHandler. A response with code 200 goes to the view; any other code shows the
 * server's detail text and reports a failure. The three query methods retry through
 * RetryWithDelay, but pre does not.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;
import android.widget.Toast;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.bean.RequestBean;
import com.dalmenex.mvp.contract.GuessContract;
import com.dalmenex.mvp.model.GuessModel;
import com.dalmenex.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.dalmenex.rxerrorhandler.handler.RetryWithDelay;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;

import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;

public class GuessPresenter extends BasePresenter<GuessContract.Model, GuessContract.View> {

    public GuessPresenter(Context context, GuessContract.View rootview) {
        super(new GuessModel(), rootview, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    /**
     * Copies the order fields into a RequestBean, posts it as a JSON body and reports the outcome
     * under request code 3001. Unlike the query methods below, this chain has no retryWhen, so a
     * failed call is not resent.
     */
    public void pre(String event_id, String odds_id, long amount, int pay_channel, int return_type, int auto_exchange, int channel) {
        RequestBean bean = new RequestBean();
        bean.setEvent_id(event_id);
        bean.setOdds_id(odds_id);
        bean.setAmount(amount);
        bean.setPay_channel(pay_channel);
        bean.setReturn_type(return_type);
        bean.setAuto_exchange(auto_exchange);
        bean.setChannel(channel);
        Gson gson = new Gson();
        // The string from Gson.a becomes the request body, declared below as UTF-8 JSON.
        String requestBody = gson.toJson(bean);
        // OkHttp takes both the Content-Type header and the charset used to turn the string into
        // bytes from this media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody);
        mModel.pre(UserManager.getInstance().getToken(), body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject object) {
                        // On 200 the view gets onSuccess(3001) before onData. String.valueOf turns
                        // a null data field into the text "null" rather than passing null on.
                        if (object.getCode() == 200) {
                            mRootView.onSuccess(3001);
                            mRootView.onData(String.valueOf(object.getData()));
                        } else {
                            // This failure path shows the detail as a short Toast built from the
                            // presenter's context, where the other methods use T.ToastShow.
                            mRootView.onFailure(3001);
                            Toast.makeText(mContext, object.getDetail(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Fetches one order by id. retryWhen sits before the transformers, so only errors from the
     * model call itself cause a resubscription; errors raised further down by the API transformer
     * do not.
     */
    public void getOrderInfo(String id) {
        mModel.getOrderInfo(UserManager.getInstance().getToken(), id)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<LsEventListBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<LsEventListBean> object) {
                        // Success passes the data object straight to onBean, and any other code
                        // reports onFailure(0). getOrderStatus sends the same signals, so the view
                        // cannot tell which of the two calls answered.
                        if (object.getCode() == 200) {
                            mRootView.onBean(object.getData());
                        } else {
                            T.ToastShow(object.getDetail());
                            mRootView.onFailure(0);
                        }
                    }
                });
    }

    /**
     * Fetches orders filtered by status and date range. All four strings, including next_id, go to
     * the model unchanged, and a successful list goes to onList.
     */
    public void getOrderList(String status, String begin_date, String end_date, String next_id) {
        mModel.getOrderList(UserManager.getInstance().getToken(), status, begin_date, end_date, next_id)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<LsEventListBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<LsEventListBean>> object) {
                        if (object.getCode() == 200) {
                            mRootView.onList(object.getData());
                        } else {
                            T.ToastShow(object.getDetail());
                            mRootView.onFailure(0);
                        }
                    }
                });
    }

    /**
     * Same chain and callbacks as getOrderInfo, but the id is sent through the model's
     * getOrderStatus call.
     */
    public void getOrderStatus(String id) {
        mModel.getOrderStatus(UserManager.getInstance().getToken(), id)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<LsEventListBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<LsEventListBean> object) {
                        if (object.getCode() == 200) {
                            mRootView.onBean(object.getData());
                        } else {
                            T.ToastShow(object.getDetail());
                            mRootView.onFailure(0);
                        }
                    }
                });
    }

}
