/*
 * Submits user feedback. feedBack packs the contact, content and images into a RequestBean,
 * serializes it with Gson into a JSON body and sends it with the user token through FeedBackModel.
 * It uses the same chain of retries, transformers and lifecycle binding as the other presenters.
 * The view hears every outcome through code 0: onSuccess after a 200 reply, and onFailure after
 * any other code or after an error that survives the retries.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.RequestBean;
import com.dalmenex.mvp.contract.FeedBackContract;
import com.dalmenex.mvp.model.FeedBackModel;
import com.dalmenex.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.dalmenex.rxerrorhandler.handler.RetryWithDelay;
import com.dalmenex.utils.UserManager;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;

/**
 * 反馈
 */
public class FeedBackPresenter extends BasePresenter<FeedBackContract.Model, FeedBackContract.View> {
    public FeedBackPresenter(Context context, FeedBackContract.View rootView) {
        super(new FeedBackModel(), rootView, context);
    }

    /**
     * 反馈
     *
     * @param contact
     * @param content
     * @param images
     */
    public void feedBack(String contact, String content, Object images) {
        RequestBean requestBean = new RequestBean();
        requestBean.setContact(contact);
        requestBean.setContent(content);
        requestBean.setImages(images);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(requestBean));
        mModel.feedBack(UserManager.getInstance().getToken(), body)
                .retryWhen(new RetryWithDelay(2, 2))//遇到错误时重试,第一个参数为重试几次,第二个参数为重试的间隔
                .compose(XApi.getApiTransformer())//统一线程处理
                .compose(XApi.getScheduler())//统一线程处理
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // This step sits after retryWhen, so it runs only once the retries are
                        // used up; the view gets one onFailure(0) per submission rather than one
                        // per attempt.
                        mRootView.onFailure(0);
                    }
                })
                .compose(BasePresenter.<BaseObject>bindToLifecycle(mRootView))//当订阅Rx生命周期发生改变时自动解除订阅
                .subscribe(new ErrorHandleSubscriber<BaseObject>(mErrorHandler) {//用来处理Rx统一错误
                    @Override
                    public void onNext(BaseObject info) {
                        // A non-200 reply shows the server's detail text and then reports
                        // onFailure(0), the same code the error path uses.
                        if (200 == info.getCode()) {
                            com.dalmenex.utils.T.ToastShowContent("提交成功");
                            mRootView.onSuccess(0);
                        } else {
                            com.dalmenex.utils.T.ToastShowContent(info.getDetail());
                            mRootView.onFailure(0);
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
