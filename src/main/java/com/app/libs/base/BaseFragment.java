package com.app.libs.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalmenex.base.XFragment;

/**
 * Inflates the subclass's layout into rootView, then lets it set up its views.
 */
public abstract class BaseFragment extends XFragment {
    protected View rootView;
    protected int page = 1;

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        return rootView;
    }
}
