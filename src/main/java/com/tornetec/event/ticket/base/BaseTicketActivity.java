/*
 * Base for the ticket screens that sets up portrait orientation, the status bar style and
 * swipe-back in onCreate. The style and the swipe behaviour are chosen by checking the concrete
 * subclass type, so a new screen that needs an exception must be added to these instanceof checks.
 */
package com.tornetec.event.ticket.base;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.app.libs.base.BaseActivity;
import com.app.libs.utils.StatusBarUtils;
import com.billy.android.swipe.SmartSwipe;
import com.billy.android.swipe.SmartSwipeWrapper;
import com.billy.android.swipe.SwipeConsumer;
import com.billy.android.swipe.consumer.BezierBackConsumer;
import com.billy.android.swipe.listener.SimpleSwipeListener;
import com.tornetec.event.ticket.ui.acitivity.MapActivity;
import com.tornetec.event.ticket.ui.acitivity.TicketBuyOrderActivity;
import com.tornetec.event.ticket.ui.acitivity.TicketOrderErrorActivity;
import com.tornetec.event.ticket.ui.acitivity.TicketUnpaidActivity;

public abstract class BaseTicketActivity extends BaseActivity  {

    public void setTextSafely(TextView tv, CharSequence charSequence) {
        // Null or empty text is shown as an empty string.
        tv.setText(TextUtils.isEmpty(charSequence) ? "" :  charSequence);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The order error and unpaid screens get a transparent status bar. All other screens get a
        // light status bar, but only on API 23 and up.
        if(this instanceof TicketOrderErrorActivity || this instanceof TicketUnpaidActivity){
            setTransparentStatusBar(this);//订单状态未支付和失败显示透明状态栏
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarUtils.setLightStatusBar(this);
            }
        }
        // Every other screen gets a left-edge Bezier swipe-back. When the swipe opens fully, it
        // calls onBackPressed, just as a back press would.
        if(!(this instanceof TicketBuyOrderActivity) && !(this instanceof MapActivity)) {//购买门票、查看地图不用滑动返回
            SmartSwipe.wrap(this).addConsumer(new BezierBackConsumer()).enableLeft()
                    .addListener(new SimpleSwipeListener() {
                        @Override
                        public void onSwipeOpened(SmartSwipeWrapper wrapper, SwipeConsumer consumer, int direction) {
                            onBackPressed();
                        }
                    });
        }
    }
}
