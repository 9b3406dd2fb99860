package com.tornetec.event.ui.x5;

import com.app.libs.utils.LoginChecker;
import com.tornetec.event.base.BaseActivity3;

/**
 * Base of the JavaScript bridges of BaseActivity3 web pages: the calls each page answers, and
 * the login they share. rechargeType 1 tells the page to close when it comes back.
 */
public abstract class X5LiteWebBridge {
    protected BaseActivity3 activity;
    public int rechargeType;

    public X5LiteWebBridge(BaseActivity3 activity) {
        this.activity = activity;
    }

    public abstract void guide();

    public abstract void showBar(String title);

    public abstract void showBarNo();

    public abstract void showBarNo(String title);

    protected void goLogin() {
        LoginChecker.requireSecondLogin(activity, 1);
    }
}
