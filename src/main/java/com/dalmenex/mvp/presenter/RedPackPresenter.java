/*
 * Fetches a single red pack and claims one by id for a view. Both methods attach the current token
 * from UserManager, retry through RetryWithDelay, apply the XApi transformers and the lifecycle
 * binding, and end in an ErrorHandleSubscriber. getSingleRedPack uses code 8005 for both success
 * and failure, and receiveRedPack uses 8006 for both. So the callback chosen, not the number,
 * tells the view the outcome.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.RedPackBean;
import com.dalmenex.mvp.bean.RequestBean;
import com.dalmenex.mvp.contract.RedPackContract;
import com.dalmenex.mvp.model.RedPackModel;
import com.dalmenex.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.dalmenex.rxerrorhandler.handler.RetryWithDelay;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;

public class RedPackPresenter extends BasePresenter<RedPackContract.Model, RedPackContract.View> {

    public RedPackPresenter(Context context, RedPackContract.View view) {
        super(new RedPackModel(), view, context);
    }

    /**
     * Forwards to BasePresenter unchanged.
     */
    @Override
    public void handleResponseError(Context context, Exception badResponseError) {
        super.handleResponseError(context, badResponseError);
    }

    public void getSingleRedPack() {
        mModel.getSingleRedPack(UserManager.getInstance().getToken()).retryWhen(new RetryWithDelay(2, 2)).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.<BaseObject<RedPackBean>>bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<RedPackBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<RedPackBean> object) {
                        // Success needs a non-null wrapper, code 200 and non-null data; then
                        // onSuccess(8005) is followed by onRedPackBean. A 200 reply with null data
                        // reports onFailure(8005).
                        if (object != null) {
                            if (200 == object.getCode()) {
                                if (object.getData() != null) {
                                    mRootView.onSuccess(8005);
                                    mRootView.onRedPackBean(object.getData());
                                } else {
                                    mRootView.onFailure(8005);
                                }
                            } else {
                                mRootView.onFailure(8005);
                            }
                        } else {
                            mRootView.onFailure(8005);
                        }
                    }

                });
    }

    public void receiveRedPack(String id) {
        // Only id is set on the RequestBean before Gson serializes it into the JSON body.
        RequestBean requestBean = new RequestBean();
        requestBean.setId(id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(requestBean));
        // Unlike the submissions in RecordPresenter, this claim request has retryWhen, so
        // RetryWithDelay can send it again after an error.
        mModel.receiveRedPack(UserManager.getInstance().getToken(), body).retryWhen(new RetryWithDelay(2, 2)).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.<BaseObject>bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject object) {
                        if (object != null) {
                            if (200 == object.getCode()) {
                                mRootView.onSuccess(8006);
                            } else {
                                // A non-200 reply toasts the server detail before reporting
                                // failure; a null wrapper reports failure without a toast.
                                T.ToastShow(object.getDetail());
                                mRootView.onFailure(8006);
                            }
                        } else {
                            mRootView.onFailure(8006);
                        }
                    }

                });
    }
}
