/*
 * Loads ticket data and runs ticket order actions for a TicketContract view, one method per server
 * endpoint. Every method follows the same order: call the TicketModel (most calls carry the
 * UserManager token), retry read calls, apply the API and scheduler transformers, report stream
 * errors to the view, bind to the view's lifecycle, and subscribe. In onNext, a code of 200 means
 * success. Each request has its own numeric tag, passed to onSuccess and onFailure, so the view
 * can match results to requests. Some view callbacks serve two requests. Only the order-creating
 * call skips retries.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.RequestBean;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.mvp.bean.TicketBean;
import com.dalmenex.mvp.bean.TicketGearBean;
import com.dalmenex.mvp.contract.TicketContract;
import com.dalmenex.mvp.model.TicketModel;
import com.dalmenex.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.dalmenex.rxerrorhandler.handler.RetryWithDelay;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;

import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;

public class TicketPresenter extends BasePresenter<TicketContract.Model, TicketContract.View> {

    /**
     * The model is created here per presenter; the context goes up to BasePresenter alongside the
     * view.
     */
    public TicketPresenter(Context mContext, TicketContract.View view) {
        super(new TicketModel(), view, mContext);
    }


    /**
     * 购买门票,生成订单
     *
     * @param ticketId
     * @param gearId
     * @param number
     * @param couponId
     */
    public void buyTicket(String ticketId, String gearId, Integer number, String couponId) {
        // Every argument is copied as given; with a default Gson, a null couponId or number is
        // left out of the JSON instead of being sent as null.
        RequestBean bean = new RequestBean();
        bean.setTicket_id(ticketId);
        bean.setGear_id(gearId);
        bean.setNumber(number);
        bean.setCoupon_id(couponId);

        // Serialized as UTF-8 JSON, the same body format the other write calls use.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(bean));

        // No retryWhen here: every resubscription would place the order again.
        mModel.buyTicket(UserManager.getInstance().getToken(), body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    // Sees the final error only. The subscriber, built with mErrorHandler, still
                    // receives the same error afterwards.
                    @Override
                    public void call(Throwable throwable) {
                        mRootView.onFailure(5004);
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<TicketBean>>(mErrorHandler) {
                    // Example: code 200 gives onSuccess(5004), then onTicketOrderInfo(data). Code
                    // 500 gives onFailure(5004) and passes getDetail() on. A null object gives
                    // onFailure(5004) only. onTicketOrderInfo is shared with getTicketOrderInfo,
                    // which tags with 5005.
                    @Override
                    public void onNext(BaseObject<TicketBean> ticketBeanBaseObject) {
                        if (ticketBeanBaseObject != null) {
                            if (200 == ticketBeanBaseObject.getCode()) {
                                mRootView.onSuccess(5004);
                                mRootView.onTicketOrderInfo(ticketBeanBaseObject.getData());
                            } else {
                                mRootView.onFailure(5004);
                                T.ToastShowContent(ticketBeanBaseObject.getDetail());
                            }
                        } else {
                            mRootView.onFailure(5004);
                        }
                    }
                });
    }

    /**
     * 取消门票
     *
     * @param orderId
     */
    public void cancelTicket(String orderId) {
        // Only order_id is set in the request body.
        RequestBean bean = new RequestBean();
        bean.setOrder_id(orderId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(bean));

        // Unlike buyTicket, this write is retried. retryWhen wraps the model call, so each retry
        // sends the same body again.
        mModel.cancelTicket(UserManager.getInstance().getToken(), body)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    // Below retryWhen, this runs once, after the retries are used up.
                    @Override
                    public void call(Throwable throwable) {
                        mRootView.onFailure(5007);
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<TicketBean>>(mErrorHandler) {
                    // The response data is not used; only the code decides between onSuccess(5007)
                    // and onFailure(5007) plus getDetail().
                    @Override
                    public void onNext(BaseObject<TicketBean> ticketBeanBaseObject) {
                        if (ticketBeanBaseObject != null) {
                            if (200 == ticketBeanBaseObject.getCode()) {
                                mRootView.onSuccess(5007);
                            } else {
                                mRootView.onFailure(5007);
                                T.ToastShowContent(ticketBeanBaseObject.getDetail());
                            }
                        } else {
                            mRootView.onFailure(5007);
                        }
                    }
                });
    }

    /**
     * 我的票券
     *
     * @param couponStatus
     * @param startTime
     * @param endTime
     * @param shopId
     * @param orderNumber
     * @param keyword
     * @param type
     * @param sort
     */
    public void getTicketCouponOrderList(String couponStatus, String startTime, String endTime, String shopId, String orderNumber,
                                         String keyword, String type, String sort) {
        // All eight filters go to the model as given, after the token and in this method's
        // parameter order; null or empty filters are not checked here.
        mModel.getTicketCouponOrderList(UserManager.getInstance().getToken(), couponStatus, startTime,
                endTime, shopId, orderNumber, keyword, type, sort)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    // Below retryWhen; the action is empty, so a stream error reaches the view
                    // only through the subscriber, not through onFailure(7001).
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<ShopOrderBean>>>(mErrorHandler) {
                    // Success calls only onTicketCouponList, with no onSuccess tag. A non-200 code
                    // and a null object both fall through to onFailure(7001). No detail text is
                    // passed on.
                    @Override
                    public void onNext(BaseObject<List<ShopOrderBean>> respBeanBaseObject) {
                        if (respBeanBaseObject != null) {
                            if (200 == respBeanBaseObject.getCode()) {
                                mRootView.onTicketCouponList(respBeanBaseObject.getData());
                                return;
                            }
                        }
                        mRootView.onFailure(7001);
                    }
                });
    }

    /**
     * 获取门票档次列表
     */
    public void getTicketGearList(String ticketId) {
        // Sent without a token. retryWhen wraps the bare model call, so a retry repeats only that
        // request.
        mModel.getTicketGearList(ticketId)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    // Fires once, after retries, with the same tag that onNext uses for a bad
                    // response.
                    @Override
                    public void call(Throwable throwable) {
                        mRootView.onFailure(5003);
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<TicketGearBean>>>(mErrorHandler) {
                    // The early return keeps a 200 reply from also reaching the onFailure(5003)
                    // below. A non-200 code and a null object share that line, and neither passes
                    // getDetail() on.
                    @Override
                    public void onNext(BaseObject<List<TicketGearBean>> respBeanBaseObject) {
                        if (respBeanBaseObject != null) {
                            if (200 == respBeanBaseObject.getCode()) {
                                mRootView.onSuccess(5003);
                                mRootView.onTicketGearList(respBeanBaseObject.getData());
                                return;
                            }
                        }
                        mRootView.onFailure(5003);
                    }
                });
    }

    /**
     * 获得一个门票信息
     *
     * @param ticketId
     */
    public void getTicketInfo(String ticketId) {
        // Sent without a token, like getTicketGearList.
        mModel.getTicketInfo(ticketId)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    // Same tag as the onNext failure path, so the view cannot tell a network error
                    // from a rejected reply.
                    @Override
                    public void call(Throwable throwable) {
                        mRootView.onFailure(5002);
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<TicketBean>>(mErrorHandler) {
                    // On 200, onSuccess(5002) comes first, then onTicketInfo. getTicketOrderNum
                    // shares onTicketInfo but calls no onSuccess before it.
                    @Override
                    public void onNext(BaseObject<TicketBean> respBeanBaseObject) {
                        if (respBeanBaseObject != null) {
                            if (200 == respBeanBaseObject.getCode()) {
                                mRootView.onSuccess(5002);
                                mRootView.onTicketInfo(respBeanBaseObject.getData());
                                return;
                            }
                        }
                        mRootView.onFailure(5002);
                    }
                });
    }

    /**
     * 获得门票列表
     *
     * @param type
     * @param delete_tag
     */
    public void getTicketList(String type, String delete_tag) {
        // The arguments reach the model in the reverse of this method's order: delete_tag first,
        // then type. getTicketOrderList passes type first.
        mModel.getTicketList(delete_tag, type)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Fires once, after retries have given up.
                        mRootView.onFailure(5001);
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<TicketBean>>>(mErrorHandler) {
                    // The early return skips the shared onFailure(5001) line, which covers both a
                    // non-200 code and a null object.
                    @Override
                    public void onNext(BaseObject<List<TicketBean>> respBeanBaseObject) {
                        if (respBeanBaseObject != null) {
                            if (200 == respBeanBaseObject.getCode()) {
                                mRootView.onSuccess(5001);
                                mRootView.onTicketList(respBeanBaseObject.getData());
                                return;
                            }
                        }
                        mRootView.onFailure(5001);
                    }
                });
    }

    /**
     * 获取门票订单信息
     *
     * @param orderId
     */
    public void getTicketOrderInfo(String orderId) {
        // Reads one order by id with the token taken when this method runs. Unlike buyTicket, a
        // read can safely be retried.
        mModel.getTicketOrderInfo(UserManager.getInstance().getToken(), orderId)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    // Runs after retryWhen has given up.
                    @Override
                    public void call(Throwable throwable) {
                        mRootView.onFailure(5005);
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<TicketBean>>(mErrorHandler) {
                    // Delivers through onTicketOrderInfo, the same callback buyTicket uses; the
                    // tag before it is 5005 here and 5004 there.
                    @Override
                    public void onNext(BaseObject<TicketBean> ticketBeanBaseObject) {
                        if (ticketBeanBaseObject != null) {
                            if (200 == ticketBeanBaseObject.getCode()) {
                                mRootView.onSuccess(5005);
                                mRootView.onTicketOrderInfo(ticketBeanBaseObject.getData());
                            } else {
                                mRootView.onFailure(5005);
                                T.ToastShowContent(ticketBeanBaseObject.getDetail());
                            }
                        } else {
                            mRootView.onFailure(5005);
                        }
                    }
                });
    }

    /**
     * 获取门票订单列表
     *
     * @param type
     * @param delete_tag
     */
    public void getTicketOrderList(String type, String delete_tag) {
        // Here type goes before delete_tag, the opposite of getTicketList's model call.
        mModel.getTicketOrderList(UserManager.getInstance().getToken(), type, delete_tag)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    // Fires once, when retries are exhausted.
                    @Override
                    public void call(Throwable throwable) {
                        mRootView.onFailure(5006);
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<TicketBean>>>(mErrorHandler) {
                    // The list goes to onTicketList, shared with getTicketList; the onSuccess tag
                    // (5006 here, 5001 there) is what differs. Non-200 replies also pass
                    // getDetail() on.
                    @Override
                    public void onNext(BaseObject<List<TicketBean>> listBaseObject) {
                        if (listBaseObject != null) {
                            if (200 == listBaseObject.getCode()) {
                                mRootView.onSuccess(5006);
                                mRootView.onTicketList(listBaseObject.getData());
                            } else {
                                mRootView.onFailure(5006);
                                T.ToastShowContent(listBaseObject.getDetail());
                            }
                        } else {
                            mRootView.onFailure(5006);
                        }
                    }
                });
    }

    /**
     * 获取门票订单数量
     */
    public void getTicketOrderNum() {
        // Takes only the token; the count comes back inside a TicketBean.
        mModel.getTicketOrderNum(UserManager.getInstance().getToken())
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    // Same 5008 tag as the onNext failure path.
                    @Override
                    public void call(Throwable throwable) {
                        mRootView.onFailure(5008);
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<TicketBean>>(mErrorHandler) {
                    // Success goes straight to onTicketInfo, the callback getTicketInfo also uses,
                    // without an onSuccess call. Non-200 and null both end in onFailure(5008).
                    @Override
                    public void onNext(BaseObject<TicketBean> tickBeanBaseObject) {
                        if (tickBeanBaseObject != null) {
                            if (200 == tickBeanBaseObject.getCode()) {
                                mRootView.onTicketInfo(tickBeanBaseObject.getData());
                                return;
                            }
                        }
                        mRootView.onFailure(5008);
                    }
                });
    }

    /**
     * Only delegates to BasePresenter's handling.
     */
    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }
}
