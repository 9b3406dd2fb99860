/*
 * Empty abstract fragment base on RxLifecycle's support fragment, giving subclasses
 * lifecycle-bound subscriptions.
 */
package com.dalmenex.base;

import com.trello.rxlifecycle.components.support.RxFragment;

public abstract class XFragment extends RxFragment {

}
