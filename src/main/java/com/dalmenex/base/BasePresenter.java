/*
 * Base class for presenters. It holds the model, the view and, optionally, a Context with an
 * RxErrorHandler that reports back to this presenter. onStart creates a Gson, and Rx subscriptions
 * are gathered into one CompositeSubscription. onDestroy cancels them all and drops the model and
 * the view, so a subclass must not use mModel or mRootView after it. bindToLifecycle offers a
 * second way to end requests, tied to the screen's lifecycle rather than to onDestroy.
 */
package com.dalmenex.base;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.dalmenex.rxerrorhandler.core.RxErrorHandler;
import com.dalmenex.rxerrorhandler.handler.listener.ResponseErroListener;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle.components.support.RxFragment;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BasePresenter<M, V extends BaseView> implements presenter, ResponseErroListener {
    /**
     * TAG is always "BasePresenter", even in subclasses, because it names this class rather than
     * getClass().
     */
    protected final String TAG = BasePresenter.class.getSimpleName();

    protected Context mContext;
    protected M mModel;
    protected V mRootView;

    protected RxErrorHandler mErrorHandler;

    /**
     * Set in onStart; a subclass that overrides onStart without calling super leaves it null.
     */
    protected Gson gson;

    /**
     * Created lazily by the first addSubscrebe call.
     */
    protected CompositeSubscription mCompositeSubscription;

    /**
     * This constructor leaves mContext and mErrorHandler null.
     */
    public BasePresenter(M model, V rootView) {
        mModel = model;
        mRootView = rootView;
        // onStart runs from the constructor, so a subclass override runs before that subclass's
        // own fields are set.
        onStart();
    }

    public BasePresenter(M model, V rootView, Context context) {
        mContext = context;
        mModel = model;
        mRootView = rootView;
        // The presenter registers itself as listener, so response errors arrive in
        // handleResponseError.
        mErrorHandler = RxErrorHandler
                .builder()
                .with(context)
                .responseErroListener(this)
                .build();
        onStart();
    }

    @Override
    public void onStart() {
        // Runs during construction, so gson is ready before any subclass method uses it.
        gson = new Gson();
    }

    @Override
    public void onDestroy() {
        // Once the CompositeSubscription is unsubscribed it stays non-null, so later addSubscrebe
        // calls add to it and RxJava unsubscribes them at once.
        unSubscribe();
        mModel = null;
        // After this, mRootView is null, so async callbacks that reach the view after destroy must
        // check it.
        mRootView = null;

    }

    /**
     * 是否使用 eventBus 默认为不使用(false)
     */
    protected boolean useEventBus() {
        return false;
    }

    /**
     * XActivity and XFragment are tested first; other Rx activities and fragments fall through to
     * the later branches, and anything else throws.
     */
    public static LifecycleTransformer bindToLifecycle(BaseView view) {
        if(view instanceof XActivity){
            return ((XActivity) view).bindToLifecycle();
        }else if(view instanceof XFragment){
            return ((XFragment) view).bindToLifecycle();
        }else if(view instanceof RxAppCompatActivity){
            return ((RxAppCompatActivity) view).bindToLifecycle();
        }else if(view instanceof RxFragment){
            return ((RxFragment) view).bindToLifecycle();
        }else {
            // Thrown for any other BaseView, such as one that is neither an activity nor a
            // fragment.
            throw new IllegalArgumentException("view isn't activity or fragment");
        }
    }

    /**
     * Does nothing here; a subclass overrides it to handle errors.
     */
    protected void handleError(Throwable e) {
    }

    /**
     * 将 {@link Subscription} 添加到 {@link CompositeSubscription} 中,
     * 点击事件产生的请求将在onDestroy调用时被取消订阅,防止Activity退出时仍然请求产生内存泄漏
     */
    protected void addSubscrebe(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }


    /**
     * 取消订阅
     */
    @Override
    public void unSubscribe(Subscription subscription) {
        // Null and already-unsubscribed subscriptions are ignored.
        if (subscription != null &&!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }


    /**
     * 只解除订阅
     */
    protected void unSubscribe() {
        if (mCompositeSubscription != null) {
            // Cancels every subscription added so far in one call.
            mCompositeSubscription.unsubscribe();
        }
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        // Only logs; the error is neither passed on nor shown.
        Log.d("BasePresenter","handleResponseError");
    }
}
