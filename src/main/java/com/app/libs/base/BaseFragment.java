/*
 * Gives the app's fragments one shared lifecycle. onCreateView inflates getLayoutId() into
 * rootView and then calls initView, so initView can already look up views through rootView.
 * onCreate puts the page on the default EventBus only when subscribes() finds an @Subscribe
 * method, and onDestroy takes off whatever is registered.
 */
package com.app.libs.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalmenex.base.XFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Inflates the subclass's layout into rootView, then lets it set up its views. A page with
 * {@code @Subscribe} methods is on EventBus from its creation to its destruction, as the
 * activities are (EventBus refuses a class without any).
 */
public abstract class BaseFragment extends XFragment {
    protected View rootView;
    protected int page = 1;

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered guard stops a second onCreate on the same instance from registering
        // twice, which EventBus rejects with an exception.
        if (subscribes() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private boolean subscribes() {
        // Walks from the concrete class up to BaseFragment, leaving BaseFragment out, so only
        // subclass methods count. The walk is needed because getDeclaredMethods sees private
        // methods but not inherited ones.
        for (Class<?> c = getClass(); c != BaseFragment.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        return rootView;
    }
}
