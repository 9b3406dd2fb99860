package com.dalmenex.base;

import rx.Subscription;

/**
 * BasePresenter calls onStart from its constructors, not from a view lifecycle.
 */
public interface presenter {

    void onStart();

    void onDestroy();

    void unSubscribe(Subscription subscription);

}
