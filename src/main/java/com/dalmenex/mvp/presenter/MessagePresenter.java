/*
 * Drives message screens: deleting a message, paging the latest list, fetching the latest unread
 * item, loading one message's details and loading a typed message list. Each method reads the
 * current token from UserManager and calls MessageModel. The result runs through retry, the XApi
 * transformers and the view lifecycle binding before an ErrorHandleSubscriber backed by
 * mErrorHandler handles it. onNext turns the server wrapper into an outcome code on the view plus,
 * on success, a data callback. The codes are not unique per method: getLatestUnread and getMsgList
 * both report 2005 and 2006, and deleteMsg and getMsgInfo both use 0, so a code alone does not
 * identify which call finished.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.MessageBean;
import com.dalmenex.mvp.bean.MessageListBean;
import com.dalmenex.mvp.contract.MessageContract;
import com.dalmenex.mvp.model.MessageModel;
import com.dalmenex.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.dalmenex.rxerrorhandler.handler.RetryWithDelay;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;

import java.util.List;

import rx.functions.Action1;

public class MessagePresenter extends BasePresenter<MessageContract.Model, MessageContract.View> {

    public MessagePresenter(Context context, MessageContract.View view) {
        super(new MessageModel(), view, context);
    }

    /**
     * Forwards unchanged to BasePresenter.
     */
    @Override
    public void handleResponseError(Context context, Exception badResponseError) {
        super.handleResponseError(context, badResponseError);
    }

    public void deleteMsg(String id) {
        mModel.deleteMsg(UserManager.getInstance().getToken(), id).retryWhen(new RetryWithDelay(2, 2)).compose(XApi.getApiTransformer())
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
                        // deleteMsg has no data to check, so code 200 alone counts as success.
                        // Success shows a fixed confirmation toast and reports 0; anything else,
                        // including a null wrapper, reports failure 0 without a toast.
                        if (object != null) {
                            if (200 == object.getCode()) {
                                T.ToastShowContent("删除成功");
                                mRootView.onSuccess(0);
                            } else {
                                mRootView.onFailure(0);
                            }
                        } else {
                            mRootView.onFailure(0);
                        }
                    }

                });
    }

    /**
     * page and limit are passed straight to the model; no range check happens here.
     */
    public void getLatestList(int page, int limit) {
        mModel.getLatestList(UserManager.getInstance().getToken(), page, limit).retryWhen(new RetryWithDelay(2, 2)).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.<BaseObject<MessageListBean>>bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<MessageListBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<MessageListBean> object) {
                        if (object != null) {
                            // A 200 reply with null data reports 2004, just like a non-200 reply.
                            // Only non-null data reaches onMsgList, and onSuccess(2003) is sent
                            // first.
                            if (200 == object.getCode()) {
                                if (object.getData() != null) {
                                    mRootView.onSuccess(2003);
                                    mRootView.onMsgList(object.getData());
                                } else {
                                    mRootView.onFailure(2004);
                                }
                            } else {
                                mRootView.onFailure(2004);
                            }
                        } else {
                            mRootView.onFailure(2004);
                        }
                    }

                });
    }

    /**
     * Takes no argument beyond the token, which is read at call time.
     */
    public void getLatestUnread() {
        mModel.getLatestUnread(UserManager.getInstance().getToken()).retryWhen(new RetryWithDelay(2, 2)).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.<BaseObject<MessageBean>>bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<MessageBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<MessageBean> object) {
                        if (object != null) {
                            if (200 == object.getCode()) {
                                if (object.getData() != null) {
                                    // Success reports 2005 and then hands the bean to onMsgBean,
                                    // the same callback getMsgInfo uses.
                                    mRootView.onSuccess(2005);
                                    mRootView.onMsgBean(object.getData());
                                } else {
                                    mRootView.onFailure(2006);
                                }
                            } else {
                                mRootView.onFailure(2006);
                            }
                        } else {
                            mRootView.onFailure(2006);
                        }
                    }

                });
    }

    /**
     * Unlike the other fetches, success sends no onSuccess code: the bean goes straight to
     * onMsgBean, and every failure branch reports 0.
     */
    public void getMsgInfo(String id) {
        mModel.getMsgInfo(UserManager.getInstance().getToken(), id).retryWhen(new RetryWithDelay(2, 2)).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.<BaseObject<MessageBean>>bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<MessageBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<MessageBean> object) {
                        if (object != null) {
                            if (200 == object.getCode()) {
                                if (object.getData() != null) {
                                    mRootView.onMsgBean(object.getData());
                                } else {
                                    mRootView.onFailure(0);
                                }
                            } else {
                                mRootView.onFailure(0);
                            }
                        } else {
                            mRootView.onFailure(0);
                        }
                    }

                });
    }

    /**
     * page and size are boxed Integers passed on to the model as given.
     */
    public void getMsgList(Integer page, Integer size, String type) {
        mModel.getMsgList(UserManager.getInstance().getToken(), page, size, type).retryWhen(new RetryWithDelay(2, 2)).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.<BaseObject<List<MessageBean>>>bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<MessageBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<MessageBean>> object) {
                        if (object != null) {
                            if (200 == object.getCode()) {
                                // Shares codes 2005/2006 with getLatestUnread, but the list
                                // arrives through onMessageList rather than onMsgBean, which
                                // separates the two results.
                                if (object.getData() != null) {
                                    mRootView.onSuccess(2005);
                                    mRootView.onMessageList(object.getData());
                                } else {
                                    mRootView.onFailure(2006);
                                }
                            } else {
                                mRootView.onFailure(2006);
                            }
                        } else {
                            mRootView.onFailure(2006);
                        }
                    }

                });
    }
}
