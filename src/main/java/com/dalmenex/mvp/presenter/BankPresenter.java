/*
 * Manages the user's bank cards: listing cards and available banks, reading one card, adding,
 * binding and unbinding, and setting or clearing the default card. Each request carries the token
 * from UserManager. Requests that need a body send a RequestBean serialized by Gson as UTF-8 JSON.
 * Every chain runs through XApi's transformer and scheduler and the view's lifecycle before an
 * ErrorHandleSubscriber. In that subscriber a 200 code gives a success code, and any other code
 * toasts the server's detail and gives a failure code. Each operation has its own pair of codes,
 * so the view tells results apart by the number.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.CardBean;
import com.dalmenex.mvp.bean.RequestBean;
import com.dalmenex.mvp.contract.BankContract;
import com.dalmenex.mvp.model.BankModel;
import com.dalmenex.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.dalmenex.rxerrorhandler.handler.RetryWithDelay;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;

import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;

public class BankPresenter extends BasePresenter<BankContract.Model, BankContract.View> {

    public BankPresenter(Context context, BankContract.View view) {
        super(new BankModel(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    /**
     * Success reports onSuccess(3000) and then onCardList; a null response or a non-200 code ends
     * in onFailure(3001).
     */
    public void getCardList(){
        mModel.getCardList(UserManager.getInstance().getToken())
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<List<CardBean>>>getApiTransformer())
                .compose(XApi.<BaseObject<List<CardBean>>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.<BaseObject<List<CardBean>>>bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<CardBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<CardBean>> objectBaseObject) {
                        if(null != objectBaseObject){
                            if(200 == objectBaseObject.getCode()){
                                mRootView.onSuccess(3000);
                                mRootView.onCardList(objectBaseObject.getData());
                                return;
                            }else{
                                // A detail longer than 10 characters goes to ToastShowContent and
                                // a shorter one to ToastShow; the same split is used in
                                // getCardInfo, unCardBind, getBankList and addCard.
                                if(objectBaseObject.getDetail().length() > 10){
                                    T.ToastShowContent(objectBaseObject.getDetail());
                                }else{
                                    T.ToastShow(objectBaseObject.getDetail());
                                }
                            }
                        }
                        // Reached both for a null response and after the toast for a non-200 code,
                        // since only the 200 branch returns early.
                        mRootView.onFailure(3001);
                    }
                });
    }

    /**
     * cardId is passed to the model as a separate argument, not in a JSON body. Success gives
     * onSuccess(3006) and then onCardBean, and failure gives 3007.
     */
    public void getCardInfo(String cardId){
        mModel.getCardInfo(UserManager.getInstance().getToken(), cardId)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<CardBean>>getApiTransformer())
                .compose(XApi.<BaseObject<CardBean>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.<BaseObject<CardBean>>bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<CardBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<CardBean> objectBaseObject) {
                        if(null != objectBaseObject){
                            if(200 == objectBaseObject.getCode()){
                                mRootView.onSuccess(3006);
                                mRootView.onCardBean(objectBaseObject.getData());
                                return;
                            }else{
                                if(objectBaseObject.getDetail().length() > 10){
                                    T.ToastShowContent(objectBaseObject.getDetail());
                                }else{
                                    T.ToastShow(objectBaseObject.getDetail());
                                }
                            }
                        }
                        mRootView.onFailure(3007);
                    }
                });
    }

    /**
     * The request body is declared as UTF-8 JSON, and Gson().a(bean) supplies its content. Only _id
     * is set on the RequestBean.
     */
    public void unCardBind(String cardId){
        RequestBean bean = new RequestBean();
        bean.set_id(cardId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(bean));
        // On 200 the toast shows the server's detail after an "unbind" prefix, and onSuccess(3008)
        // follows. A non-200 code or a null body ends in onFailure(3009).
        mModel.unCardBind(UserManager.getInstance().getToken(), body)
                .retryWhen(new RetryWithDelay(2, 2))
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
                    public void onNext(BaseObject objectBaseObject) {
                        if(null != objectBaseObject){
                            if(200 == objectBaseObject.getCode()){
                                T.ToastShowContent("解绑" + objectBaseObject.getDetail());
                                mRootView.onSuccess(3008);
                                return;
                            }else{
                                if(objectBaseObject.getDetail().length() > 10){
                                    T.ToastShowContent(objectBaseObject.getDetail());
                                }else{
                                    T.ToastShow(objectBaseObject.getDetail());
                                }
                            }
                        }
                        mRootView.onFailure(3009);
                    }
                });
    }

    /**
     * Shares CardBean and onCardList with getCardList, so the view can tell a bank list from a
     * card list only by the success code: 3010 here against 3000.
     */
    public void getBankList(){
        mModel.getBankList(UserManager.getInstance().getToken())
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<List<CardBean>>>getApiTransformer())
                .compose(XApi.<BaseObject<List<CardBean>>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.<BaseObject<List<CardBean>>>bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<CardBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<CardBean>> objectBaseObject) {
                        if(null != objectBaseObject){
                            if(200 == objectBaseObject.getCode()){
                                mRootView.onSuccess(3010);
                                mRootView.onCardList(objectBaseObject.getData());
                                return;
                            }else{
                                if(objectBaseObject.getDetail().length() > 10){
                                    T.ToastShowContent(objectBaseObject.getDetail());
                                }else{
                                    T.ToastShow(objectBaseObject.getDetail());
                                }
                            }
                        }
                        mRootView.onFailure(3011);
                    }
                });
    }

    /**
     * There is no retryWhen in this chain, unlike the unbind and list calls, so an error goes once
     * to doOnError and mErrorHandler without being resubscribed.
     */
    public void bindCard(String cardId){
        RequestBean bean = new RequestBean();
        bean.set_id(cardId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(bean));
        mModel.bindCard(UserManager.getInstance().getToken(), body)
                .compose(XApi.<BaseObject<CardBean>>getApiTransformer())
                .compose(XApi.<BaseObject<CardBean>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.<BaseObject<CardBean>>bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<CardBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<CardBean> objectBaseObject) {
                        // Any non-null response counts as a reply here. Code 200 gives
                        // onSuccess(3004) and any other code gives onSuccess(3005), and both then
                        // pass the detail to showMessage. Only a null response uses
                        // onFailure(3005), with the same number as the non-200 success.
                        if(null != objectBaseObject){
                            if(200 == objectBaseObject.getCode()){
                                mRootView.onSuccess(3004);
                            }else{
                                mRootView.onSuccess(3005);
                            }
                            mRootView.showMessage(objectBaseObject.getDetail());
                            return;
                        }
                        mRootView.onFailure(3005);
                    }
                });
    }

    /**
     * The card number goes in the card_number field of RequestBean, not in _id as in the other
     * card calls. Like bindCard, this chain has no retryWhen.
     */
    public void addCard(String cardId){
        RequestBean bean = new RequestBean();
        bean.setCard_number(cardId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(bean));
        mModel.addCard(UserManager.getInstance().getToken(), body)
                .compose(XApi.<BaseObject<CardBean>>getApiTransformer())
                .compose(XApi.<BaseObject<CardBean>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.<BaseObject<CardBean>>bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<CardBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<CardBean> objectBaseObject) {
                        if(null != objectBaseObject){
                            // Success gives onSuccess(3002) and then onCardBean with the returned
                            // card; a null response or a non-200 code ends in onFailure(3003)
                            // after any toast.
                            if(200 == objectBaseObject.getCode()){
                                mRootView.onSuccess(3002);
                                mRootView.onCardBean(objectBaseObject.getData());
                                return;
                            }else{
                                if(objectBaseObject.getDetail().length() > 10){
                                    T.ToastShowContent(objectBaseObject.getDetail());
                                }else{
                                    T.ToastShow(objectBaseObject.getDetail());
                                }
                            }
                        }
                        mRootView.onFailure(3003);
                    }
                });
    }

    /**
     * This chain calls no view methods. The user sees only a "set as default" toast on 200 or the
     * server's detail on another code, and a null response shows nothing at all.
     */
    public void SetDefault(String cardId){
        RequestBean bean = new RequestBean();
        bean.set_id(cardId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(bean));
        mModel.SetDefault(UserManager.getInstance().getToken(), body)
                .retryWhen(new RetryWithDelay(2, 2))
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
                    public void onNext(BaseObject objectBaseObject) {
                        if(null != objectBaseObject){
                            if(200 == objectBaseObject.getCode()){
                                T.ToastShowContent("设置默认成功");
                                return;
                            }else{
                                T.ToastShow(objectBaseObject.getDetail());
                            }
                        }
                    }
                });
    }

    /**
     * Mirrors SetDefault with the unset endpoint. On 200 it shows a "default removed" toast and
     * makes no view callback, so the view has to refresh itself.
     */
    public void UnSetDefault(String cardId){
        RequestBean bean = new RequestBean();
        bean.set_id(cardId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(bean));
        mModel.UnSetDefault(UserManager.getInstance().getToken(), body)
                .retryWhen(new RetryWithDelay(2, 2))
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
                    public void onNext(BaseObject objectBaseObject) {
                        if(null != objectBaseObject){
                            if(200 == objectBaseObject.getCode()){
                                T.ToastShowContent("取消默认成功");
                                return;
                            }else{
                                T.ToastShow(objectBaseObject.getDetail());
                            }
                        }
                    }
                });
    }
}
