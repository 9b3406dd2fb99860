/*
 * Handles a view's money screens: two JSON submissions (exchangeGold, repayment) and three lookups
 * (gold price, order list, tax rate). Submissions fill a RequestBean, serialize it with Gson into
 * an application/json body and post it with the current token; lookups pass plain arguments. All
 * results go through the XApi transformers and view lifecycle binding into an
 * ErrorHandleSubscriber. onNext maps the server code to onSuccess or onFailure with a
 * method-specific number and, for some calls, a toast of the server's detail text. Only the
 * lookups use retryWhen, so this code never re-sends a failed submission.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.RecordBean;
import com.dalmenex.mvp.bean.RequestBean;
import com.dalmenex.mvp.bean.SLBean;
import com.dalmenex.mvp.contract.RecordContract;
import com.dalmenex.mvp.model.RecordModel;
import com.dalmenex.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.dalmenex.rxerrorhandler.handler.RetryWithDelay;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;

public class RecordPresenter extends BasePresenter<RecordContract.Model, RecordContract.View> {

    public RecordPresenter(Context context, RecordContract.View view) {
        super(new RecordModel(), view, context);
    }

    /**
     * Forwards to BasePresenter unchanged.
     */
    @Override
    public void handleResponseError(Context context, Exception badResponseError) {
        super.handleResponseError(context, badResponseError);
    }

    /**
     * Field mapping in the request body: amount goes to number, bank_id to card_id, who_bank to
     * code and sl_id to type; pay_channel keeps its name.
     */
    public void exchangeGold(Integer amount, Integer pay_channel, String bank_id, String who_bank, String sl_id) {
        RequestBean requestBean = new RequestBean();
        requestBean.setPay_channel(pay_channel);
        requestBean.setCard_id(bank_id);
        requestBean.setCode(who_bank);
        requestBean.setType(sl_id);
        requestBean.setNumber(amount);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(requestBean));
        // There is no retryWhen here, unlike the lookups, so an error is passed on after one
        // attempt.
        mModel.exchangeGold(UserManager.getInstance().getToken(), body).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Shown when the error reaches this step, in addition to the subscriber's
                        // own error handling.
                        T.ToastShow("提交失败，请重试");
                    }
                })
                .compose(BasePresenter.<BaseObject>bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject object) {
                        // This fixed message is only shown when the wrapper is null; otherwise it
                        // is replaced by the server's detail.
                        String msg = "兑换并回购失败！";
                        if (object != null) {
                            if (200 == object.getCode()) {
                                // Success and failure both use code 4003, so only the callback
                                // that fires tells the view the outcome.
                                mRootView.onSuccess(4003);
                            } else {
                                mRootView.onFailure(4003);
                            }
                            msg = object.getDetail();
                            // Longer messages go to ToastShowContent. A 12-character detail uses
                            // it, while one of exactly 10 characters uses ToastShow, because the
                            // test is strictly greater than 10.
                            if (msg.length() > 10) T.ToastShowContent(msg);
                            else T.ToastShow(msg);
                        } else {
                            T.ToastShow(msg);
                        }
                    }

                });
    }

    public void getGoldPrice(String sl_id) {
        mModel.getGoldPrice(UserManager.getInstance().getToken(), sl_id).retryWhen(new RetryWithDelay(2, 2)).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.<BaseObject<SLBean>>bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<SLBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<SLBean> object) {
                        // Code 200 reports 4007 and forwards the SLBean; any other code toasts the
                        // server detail and reports 4008.
                        if (object.getCode() == 200) {
                            mRootView.onSuccess(4007);
                            mRootView.onSLBean(object.getData());
                        } else {
                            T.ToastShow(object.getDetail());
                            mRootView.onFailure(4008);
                        }
                    }

                });
    }

    public void getOrderList(String beginDate, String endDate, String type) {
        mModel.getOrderList(UserManager.getInstance().getToken(), beginDate, endDate, type).retryWhen(new RetryWithDelay(2, 2)).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.<BaseObject<List<RecordBean>>>bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<RecordBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<RecordBean>> object) {
                        if (object != null) {
                            if (200 == object.getCode()) {
                                mRootView.onSuccess(3010);
                                // onSuccess(3010) comes before the list. Failure also reports
                                // 3010, with the same 10-character toast split as exchangeGold
                                // applied to the server detail.
                                mRootView.onOrderList(object.getData());
                            } else {
                                String msg = object.getDetail();
                                if (msg.length() > 10) T.ToastShowContent(msg);
                                else T.ToastShow(msg);
                                mRootView.onFailure(3010);
                            }
                        } else {
                            mRootView.onFailure(3010);
                        }
                    }

                });
    }

    /**
     * Shares the SLBean type and the onSLBean callback with getGoldPrice, but reports 4005/4006
     * instead of 4007/4008.
     */
    public void getTaxRate(String cardType, String cardId) {
        mModel.getTaxRate(UserManager.getInstance().getToken(), cardType, cardId).retryWhen(new RetryWithDelay(2, 2)).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.<BaseObject<SLBean>>bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<SLBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<SLBean> object) {
                        if (object.getCode() == 200) {
                            mRootView.onSuccess(4005);
                            mRootView.onSLBean(object.getData());
                        } else {
                            T.ToastShow(object.getDetail());
                            mRootView.onFailure(4006);
                        }
                    }

                });
    }

    /**
     * Unlike exchangeGold, the sum goes into the amount field, both pay_channel and amount are
     * long, and no type is set.
     */
    public void repayment(long pay_channel, String bank_id, long amount, String who_bank) {
        RequestBean requestBean = new RequestBean();
        requestBean.setPay_channel(pay_channel);
        requestBean.setAmount(amount);
        requestBean.setCard_id(bank_id);
        requestBean.setCode(who_bank);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(requestBean));
        mModel.repayment(UserManager.getInstance().getToken(), body).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        T.ToastShow("提交失败，请重试");
                    }
                })
                .compose(BasePresenter.<BaseObject>bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject object) {
                        // Code 200 reports 4001 and any other code reports failure 4001. In both
                        // cases the server detail is then toasted.
                        if (object.getCode() == 200) {
                            mRootView.onSuccess(4001);
                        } else {
                            mRootView.onFailure(4001);
                        }
                        T.ToastShow(object.getDetail());
                    }

                });
    }

}
