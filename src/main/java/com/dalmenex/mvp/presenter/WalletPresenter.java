/*
 * Drives the wallet and payment screens: each request method sends one call with the current
 * user's token and reports the result to the view. Most calls go through WalletModel as Rx chains
 * that apply the API transformer, the scheduler and a lifecycle binding before an
 * ErrorHandleSubscriber checks the business code in the body, where 200 passes data to a view
 * callback. The two Jf methods skip the model and send the same kinds of request straight to a
 * Retrofit service built for XApplication.BASE_URL_JF, handling HTTP and business codes in a
 * Callback. The read-only queries add retryWhen, while creditToFund, unifiedOrder and both Jf
 * methods do not.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;
import android.widget.Toast;

import com.pelrania.myutils.LogUtils2;
import com.dalmenex.base.BasePresenter;
import com.dalmenex.base.XApplication;
import com.dalmenex.http.XApi;
import com.dalmenex.http.http_client.HttpClient;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.FundInfoBean;
import com.dalmenex.mvp.bean.PayBean;
import com.dalmenex.mvp.bean.PayChannelBean;
import com.dalmenex.mvp.bean.RechargeBean;
import com.dalmenex.mvp.bean.RequestBean;
import com.dalmenex.mvp.contract.WalletContract;
import com.dalmenex.mvp.model.WalletModel;
import com.dalmenex.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.dalmenex.rxerrorhandler.handler.RetryWithDelay;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;

import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;

/**
 * Keeps no state of its own; mModel, mRootView, mContext and mErrorHandler are all inherited from
 * BasePresenter and shared by every request method.
 */
public class WalletPresenter extends BasePresenter<WalletContract.Model, WalletContract.View> {

    /**
     * Each presenter creates its own WalletModel, and the arguments are reordered for the base
     * constructor, which takes model, view, then context.
     */
    public WalletPresenter(Context mContext, WalletContract.View mView) {
        super(new WalletModel(), mView, mContext);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        // Delegates unchanged to the base class.
        super.handleResponseError(context, e);
    }

    // 兑换
    public void creditToFund(long amounts) {
        // The body carries only the amount; Gson turns the bean into the JSON string sent below.
        RequestBean requestBean = new RequestBean();
        requestBean.setAmounts(amounts);
        String requestBeanStr = new Gson().toJson(requestBean);
        // OkHttp encodes the string with the charset named in the media type, so the JSON goes out
        // as UTF-8.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBeanStr);
        // This chain has no retryWhen, like unifiedOrder's: every resubscription would send the
        // exchange request again.
        mModel.creditToFund(UserManager.getInstance().getToken(), requestBody)
                .compose(XApi.<BaseObject>getApiTransformer())
                .compose(XApi.<BaseObject>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    // Runs for any error raised above it, including those the API transformer
                    // emits, and before the subscriber's own error handling sees the same error.
                    @Override
                    public void call(Throwable throwable) {
                        T.ToastShow("兑换失败，请重试");
                    }
                })
                .compose(BasePresenter.<BaseObject>bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject baseObject) {
                        // Only a business code of 200 counts as success; any other code, for
                        // example 400, shows the server's detail text and calls onFailure(2002).
                        // Transport errors never reach onNext, so they produce the doOnError toast
                        // but no onFailure call.
                        if (baseObject.getCode() == 200) {
                            T.ToastShowContent("兑换成功");
                            mRootView.onSuccess(2001);
                        } else {
                            T.ToastShow(baseObject.getDetail());
                            mRootView.onFailure(2002);
                        }
                    }
                });
    }

    public void getAllCouponList(String coupon) {
        // retryWhen sits before the transformer, so it resubscribes only on errors from the
        // model's own observable, not on errors the transformer raises afterwards.
        mModel.getAllCouponList(UserManager.getInstance().getToken(),coupon)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<List<RechargeBean>>>getApiTransformer())
                .compose(XApi.<BaseObject<List<RechargeBean>>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    // Left empty, so errors are handled only by ErrorHandleSubscriber.
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.<BaseObject<List<RechargeBean>>>bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<RechargeBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<RechargeBean>> baseObject) {
                        // A non-200 business code is dropped silently: the view gets no callback
                        // at all, not even a failure.
                        if (baseObject.getCode() == 200) {
                            mRootView.onRechargeBeanList(baseObject.getData());
                        }
                    }
                });
    }

    public void getFundInfo() {
        // Refreshes the cached fund balances; unlike the list queries, every outcome that reaches
        // onNext ends in exactly one of onSuccess(1003) or onFailure(1004).
        mModel.getFundInfo(UserManager.getInstance().getToken())
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<FundInfoBean>>getApiTransformer())
                .compose(XApi.<BaseObject<FundInfoBean>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.<BaseObject<FundInfoBean>>bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<FundInfoBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<FundInfoBean> baseObject) {
                        // A null body, a non-200 code and null data all fall through the nested
                        // checks to the single onFailure(1004) at the end.
                        if (baseObject != null) {
                            if (200 == baseObject.getCode()) {
                                if (baseObject.getData() != null) {
                                    // The six values are written before the view is notified, so a
                                    // view that reads these keys inside onSuccess sees the new
                                    // figures.
                                    SharedPreferencesHelper.getInstance().putData("virtual_balance", baseObject.getData().getVirtual_balance());
                                    SharedPreferencesHelper.getInstance().putData("virtual_balance_frozen", baseObject.getData().getVirtual_frozen());
                                    SharedPreferencesHelper.getInstance().putData("bounty_balance", baseObject.getData().getBounty_balance());
                                    SharedPreferencesHelper.getInstance().putData("bounty_balance_frozen", baseObject.getData().getBounty_frozen());
                                    SharedPreferencesHelper.getInstance().putData("capital_balance", baseObject.getData().getCapital_balance());
                                    SharedPreferencesHelper.getInstance().putData("capital_balance_frozen", baseObject.getData().getCapital_frozen());
                                    mRootView.onSuccess(1003);
                                    // Returning here is what keeps the success path from also
                                    // reaching onFailure below.
                                    return;
                                }
                            }
                        }
                        mRootView.onFailure(1004);
                    }
                });
    }

    public void getPayChannelList(String unified, String goods_id,String payment_type) {
        // Same request as getPayChannelListJf but through the model and its base URL; results go
        // to the same view callback.
        mModel.getPayChannelList(UserManager.getInstance().getToken(), unified,goods_id,payment_type)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<List<PayChannelBean>>>getApiTransformer())
                .compose(XApi.<BaseObject<List<PayChannelBean>>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.<BaseObject<List<PayChannelBean>>>bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<PayChannelBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<PayChannelBean>> baseObject) {
                        if (baseObject.getCode() == 200) {
                            mRootView.onPayChannelBeanList(baseObject.getData());
                        }
                    }
                });
    }

    public void getPayChannelListJf(String unified, String goods_id,String payment_type) {
        // A service for the Jf base URL is built on each call, and the call is enqueued directly,
        // so neither bindToLifecycle nor mErrorHandler applies and all error handling lives in
        // this callback.
        HttpClient.provideHttpService(XApplication.BASE_URL_JF).getPayChannelList(UserManager.getInstance().getToken(), unified,goods_id,payment_type)
                .enqueue(new Callback<BaseObject<List<PayChannelBean>>>() {
                    @Override
                    public void onResponse(Call<BaseObject<List<PayChannelBean>>> call, Response<BaseObject<List<PayChannelBean>>> response) {
                        // Stays the default text unless the HTTP status is 200 and the body
                        // carries its own detail.
                        String err = "未知错误";
                        if (response.code() == 200) {
                            // An HTTP 200 with an empty body returns without a toast or a view
                            // callback.
                            if (response.body() == null) {
                                return;
                            }
                            if (response.body().getCode() == 200) {
                                mRootView.onPayChannelBeanList(response.body().getData());
                                return;
                            } else {
                                // Trace: HTTP 200 with business code 500 takes the detail text
                                // here, while HTTP 404 skips the block and shows the default text.
                                err = response.body().getDetail();
                            }
                        }
                        T.ToastShowContent(err);
                    }

                    @Override
                    public void onFailure(Call<BaseObject<List<PayChannelBean>>> call, Throwable t) {
                        // Reached on network or conversion failure; the exception is logged, and
                        // the user sees only the default text.
                        LogUtils2.log("onResponse : " + t.toString());
                        T.ToastShowContent("未知错误");
                    }
                });
    }

    public void getRechargeList(String coupon) {
        // Same handling as getAllCouponList, including the silent drop of non-200 codes, but
        // fetched through a different model call.
        mModel.getRechargeList(UserManager.getInstance().getToken(),coupon)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<List<RechargeBean>>>getApiTransformer())
                .compose(XApi.<BaseObject<List<RechargeBean>>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.<BaseObject<List<RechargeBean>>>bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<RechargeBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<RechargeBean>> baseObject) {
                        if (baseObject.getCode() == 200) {
                            mRootView.onRechargeBeanList(baseObject.getData());
                        }
                    }
                });
    }

    public void getUnifiedStatus(String trade_no) {
        // Looks up the order named by trade_no and passes its PayBean to onPayBeanState; non-200
        // codes give no callback.
        mModel.getUnifiedStatus(UserManager.getInstance().getToken(), trade_no)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<PayBean>>getApiTransformer())
                .compose(XApi.<BaseObject<PayBean>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.<BaseObject<PayBean>>bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<PayBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<PayBean> baseObject) {
                        if (baseObject.getCode() == 200) {
                            mRootView.onPayBeanState(baseObject.getData());
                        }
                    }
                });
    }

    public void unifiedOrder(String channel_id, String goods_id, int goods_amount, String return_url, int payment_type) {
        // The body carries channel, goods, amount, return URL and payment type, the same five
        // fields that unifiedOrderJf sends.
        RequestBean requestBean = new RequestBean();
        requestBean.setChannel_id(channel_id);
        requestBean.setGoods_id(goods_id);
        requestBean.setGoods_amount(goods_amount);
        requestBean.setReturn_url(return_url);
        requestBean.setPayment_type(payment_type);
        String requestBeanStr = new Gson().toJson(requestBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBeanStr);
        // Has no retryWhen, so a failed call is reported once and never resent.
        mModel.unifiedOrder(UserManager.getInstance().getToken(), requestBody)
                .compose(XApi.<BaseObject<PayBean>>getApiTransformer())
                .compose(XApi.<BaseObject<PayBean>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.<BaseObject<PayBean>>bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<PayBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<PayBean> baseObject) {
                        if (baseObject.getCode() == 200) {
                            mRootView.onPayBean(baseObject.getData());
                        } else {
                            // Uses an Android Toast with mContext and LENGTH_LONG, unlike the
                            // other methods, to show the server's detail on a non-200 code.
                            Toast.makeText(mContext, baseObject.getDetail(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    public void unifiedOrderJf(String channel_id, String goods_id, int goods_amount, String return_url, int payment_type) {
        RequestBean requestBean = new RequestBean();
        requestBean.setChannel_id(channel_id);
        requestBean.setGoods_id(goods_id);
        requestBean.setGoods_amount(goods_amount);
        requestBean.setReturn_url(return_url);
        requestBean.setPayment_type(payment_type);
        String requestBeanStr = new Gson().toJson(requestBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBeanStr);
        // Mirrors getPayChannelListJf: the service is built per call for the Jf base URL, and HTTP
        // status, empty body and business code are checked in that order.
        HttpClient.provideHttpService(XApplication.BASE_URL_JF).unifiedOrder(UserManager.getInstance().getToken(), requestBody)
                .enqueue(new Callback<BaseObject<PayBean>>() {
                    @Override
                    public void onResponse(Call<BaseObject<PayBean>> call, Response<BaseObject<PayBean>> response) {
                        String err = "未知错误";
                        if (response.code() == 200) {
                            if (response.body() == null) {
                                // An empty body on HTTP 200 ends the call with no toast and no
                                // onPayBean.
                                return;
                            }
                            if (response.body().getCode() == 200) {
                                mRootView.onPayBean(response.body().getData());
                                return;
                            } else {
                                err = response.body().getDetail();
                            }
                        }
                        T.ToastShowContent(err);

                    }

                    @Override
                    public void onFailure(Call<BaseObject<PayBean>> call, Throwable t) {
                        // Transport failures are logged and shown with the same default text used
                        // for a non-200 HTTP status.
                        LogUtils2.log("onResponse : " + t.toString());
                        T.ToastShowContent("未知错误");
                    }
                });
    }


}
