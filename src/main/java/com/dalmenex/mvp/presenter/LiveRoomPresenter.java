/*
 * Loads live-room details and room lists for a LiveRoomContract.View and posts a quit request for
 * a room. Every request goes through the LiveRoomModel, is retried through RetryWithDelay, passes
 * through the XApi transformer and scheduler, and is bound to the view's lifecycle. The detail
 * calls report under request code 3005 and the list call under 3001. onFailure comes both from
 * doOnError on a stream error and from onNext on a null or non-200 response. The three detail
 * methods differ only in the token they send and the view callbacks they use.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.LiveVideoDataBean;
import com.dalmenex.mvp.bean.RequestBean;
import com.dalmenex.mvp.contract.LiveRoomContract;
import com.dalmenex.mvp.model.LiveRoomModel;
import com.dalmenex.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.dalmenex.rxerrorhandler.handler.RetryWithDelay;
import com.dalmenex.utils.UserManager;

import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;

public class LiveRoomPresenter extends BasePresenter<LiveRoomContract.Model, LiveRoomContract.View> {

    public LiveRoomPresenter(Context context, LiveRoomContract.View rootview) {
        super(new LiveRoomModel(), rootview, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    /**
     * Sends the stored token. On 200 the view receives the data through onLiveBean first and
     * onSuccess(3005) second, so the data is already delivered when onSuccess arrives.
     */
    public void getLiveInfo(String room_id) {
        mModel.getLiveInfo(UserManager.getInstance().getToken(), room_id)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // doOnError sits after retryWhen, so this fires only once the retries are
                        // used up. The error then still goes on to the ErrorHandleSubscriber.
                        mRootView.onFailure(3005);
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<LiveVideoDataBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<LiveVideoDataBean> object) {
                        if (object != null) {
                            if (200 == object.getCode()) {
                                mRootView.onLiveBean(object.getData());
                                mRootView.onSuccess(3005);
                            } else {
                                mRootView.onFailure(3005);
                            }
                        } else {
                            mRootView.onFailure(3005);
                        }
                    }
                });
    }

    /**
     * Same request as getLiveInfo, but the data goes to onLiveBean2 and no onSuccess is sent. A
     * null or non-200 response produces no callback, though a stream error still reports
     * onFailure(3005).
     */
    public void getLiveInfo2(String room_id) {
        mModel.getLiveInfo(UserManager.getInstance().getToken(), room_id)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mRootView.onFailure(3005);
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<LiveVideoDataBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<LiveVideoDataBean> object) {
                        if (object != null && 200 == object.getCode()) {
                            mRootView.onLiveBean2(object.getData());
                        }
                    }
                });
    }

    /**
     * Identical to getLiveInfo except that null is passed in place of the user token.
     */
    public void getLiveInfo3(String room_id) {
        mModel.getLiveInfo(null, room_id)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mRootView.onFailure(3005);
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<LiveVideoDataBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<LiveVideoDataBean> object) {
                        if (object != null) {
                            if (200 == object.getCode()) {
                                mRootView.onLiveBean(object.getData());
                                mRootView.onSuccess(3005);
                            } else {
                                mRootView.onFailure(3005);
                            }
                        } else {
                            mRootView.onFailure(3005);
                        }
                    }
                });
    }

    /**
     * Requests one page of rooms, with status, page and page_size passed through as strings. A 200
     * response gives onLiveRoomList then onSuccess(3001); every other outcome, including a stream
     * error, gives onFailure(3001).
     */
    public void getLiveRoomList(String status, String page, String page_size) {
        mModel.getLiveRoomList(UserManager.getInstance().getToken(), status, page, page_size)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mRootView.onFailure(3001);
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<LiveVideoDataBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<LiveVideoDataBean>> object) {
                        if (object != null) {
                            if (200 == object.getCode()) {
                                mRootView.onLiveRoomList(object.getData());
                                mRootView.onSuccess(3001);
                            } else {
                                mRootView.onFailure(3001);
                            }
                        } else {
                            mRootView.onFailure(3001);
                        }
                    }
                });
    }

    /**
     * Posts the room id as a JSON body together with the user token, retried like the other calls.
     */
    public void quitLiveRoom(String room_id) {
        RequestBean bean = new RequestBean();
        bean.setRoom_id(room_id);
        Gson gson = new Gson();
        // The string from Gson.a is sent as the UTF-8 JSON body.
        String requestBody = gson.toJson(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody);
        mModel.quitLiveRoom(UserManager.getInstance().getToken(), body)
                .retryWhen(new RetryWithDelay(2, 2))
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

                    }
                });
    }

}
