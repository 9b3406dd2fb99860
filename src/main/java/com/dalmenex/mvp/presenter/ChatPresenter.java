/*
 * Sends one chat message to a room and tells the chat view whether the server accepted it. The
 * room id, send type and content go into a RequestBean, which Gson serializes as a UTF-8 JSON body
 * and which is posted with the user's token. The chain uses RetryWithDelay(0, 0) instead of the
 * (2, 2) used elsewhere, then XApi's transformer and scheduler and lifecycle binding. The reply
 * code picks the view callback.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.RequestBean;
import com.dalmenex.mvp.contract.ChatContract;
import com.dalmenex.mvp.model.ChatModel;
import com.dalmenex.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.dalmenex.rxerrorhandler.handler.RetryWithDelay;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;

public class ChatPresenter extends BasePresenter<ChatContract.Model, ChatContract.View> {

    public ChatPresenter(Context context, ChatContract.View view) {
        super(new ChatModel(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    /**
     * type is final because the anonymous subscriber reads it in onNext, to tell gift messages
     * from the rest.
     */
    public void sendMsg(String roomId, final String type, String content){
        RequestBean bean = new RequestBean();
        bean.setRoom_id(roomId);
        bean.setSend_type(type);
        bean.setContent(content);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(bean));
        mModel.sendMsg(UserManager.getInstance().getToken(), body)
                .retryWhen(new RetryWithDelay(0, 0))
                .compose(XApi.<BaseObject>getApiTransformer())
                .compose(XApi.<BaseObject>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                })
                .compose(BasePresenter.<BaseObject>bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject data) {
                        if(null != data){
                            if(200 == data.getCode()){
                                // A 200 reply to a "GIFT" message calls onSuccess(3004) and then
                                // also onSuccess(3002), so the view gets two success calls. Other
                                // types get only 3002.
                                if("GIFT".equals(type)){
                                    mRootView.onSuccess(3004);
                                }
                                mRootView.onSuccess(3002);
                                return;
                            }
                            // A non-200 reply toasts the server's detail and calls
                            // onFailure(3002), the same number a success uses. The view must tell
                            // them apart by the callback. A null reply calls nothing.
                            T.ToastShowContent(data.getDetail());
                            mRootView.onFailure(3002);
                        }
                    }
                });
    }

}
