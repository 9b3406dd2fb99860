/*
 * Hosts the order screen: it sets the title bar, adds one OrderTabsFragment into the frame
 * container unless one is already there, and closes itself on the back key.
 */
package com.tornetec.event.ui.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.dfsspe.event.R;
import com.tornetec.event.base.BaseActivity2;

public class MyOrderActivity extends BaseActivity2 {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_title_frame;
    }

    @Override
    protected void onInitView() {
        initTitleBar();
        setTitleText("我的订单");
        // After recreation the fragment manager restores the earlier fragment, so returning here
        // avoids stacking a second tabs fragment on top of it.
        if (getSupportFragmentManager().findFragmentById(R.id.fl) != null) return;
        OrderTabsFragment tabsFragment = new OrderTabsFragment();
        addFragment(getSupportFragmentManager().beginTransaction(), tabsFragment);
    }

    private void addFragment(FragmentTransaction fragmentTransaction, Fragment mFragment) {
        fragmentTransaction.add(R.id.fl, mFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Finishing on key-down closes the screen as soon as back is pressed; the event still goes
        // on to the default dispatch afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {//判断是否是返回键的点击事件
            finish();
        }
        return super.dispatchKeyEvent(event);
    }

}
