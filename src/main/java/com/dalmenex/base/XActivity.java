/*
 * Abstract activity base built on RxLifecycle's support activity. Its onCreate injects
 * ARouter-routed fields, and subclasses supply a layout id and their view setup.
 */
package com.dalmenex.base;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

public abstract class XActivity  extends RxAppCompatActivity{
    protected abstract int getLayoutResource();
    protected abstract void onInitView();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);//初始化依赖注入

    }


}
