/*
 * Base screen for pages built on XActivity. onCreate locks portrait, pans the window for the
 * keyboard, inflates the subclass layout, reports app start to the push agent, then calls
 * onInitView. Except for X5WebEventActivity, it also adds a left-edge swipe that finishes the
 * page. Subclasses that call initTitleBar get the back, title and right-side views bound, and only
 * after that do the title and right-text setters work. The three start helpers share one click
 * timestamp, and pause and resume are reported to analytics.
 */
package com.tornetec.event.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.billy.android.swipe.SmartSwipe;
import com.billy.android.swipe.SmartSwipeWrapper;
import com.billy.android.swipe.SwipeConsumer;
import com.dfsspe.event.R;
import com.dalmenex.base.XActivity;
import com.tornetec.event.ui.x5.X5WebEventActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity3 extends XActivity {
    protected ImageView appBarBack, rightImageView;
    public View contentView;
    public RelativeLayout appBarLayout;
    private TextView titleView;
    protected TextView rightTextView;

    /**
     * 上一次点击的时间
     */
    private long lastClickTime = -1;

    public void setTitleText(String title) {
        // initTitleBar() must run first, or titleView is still null.
        this.titleView.setText(title);
    }

    protected void setTitleRes(int title) {
        this.titleView.setText(title);
    }

    /**
     * 设置透明状态栏，内容延伸到状态栏下
     */
    protected void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected abstract int getLayoutResource();

    @Override
    protected abstract void onInitView();

    /**
     * 启动页面，带2秒防抖
     */
    protected void startActivityThrottled(Class<? extends Activity> cls) {
        // Example: a launch at t=10000 stores 10000. A tap at t=11500 gives 12000 >= 11500 and is
        // dropped, while a tap at t=12001 goes through.
        if (lastClickTime > 0 && (lastClickTime + 2000) >= System.currentTimeMillis()) {
            return;
        }
        // The timestamp is stored before the start call, so the two-second window begins even if
        // the start itself throws.
        lastClickTime = System.currentTimeMillis();
        startActivity(new Intent(this, cls));
    }

    /**
     * 启动页面，带2秒防抖
     */
    protected void startActivityForResultThrottled(Class<? extends Activity> cls, int result) {
        if (lastClickTime > 0 && (lastClickTime + 2000) >= System.currentTimeMillis()) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        startActivityForResult(new Intent(this, cls), result);
    }

    public void startActivityWithTitle(Class cls, String title) {
        if (lastClickTime > 0 && (lastClickTime + 2000) >= System.currentTimeMillis()) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        Intent intent = new Intent(this, cls);
        // The title travels to the target as the "title" string extra.
        intent.putExtra("title", title);
        startActivity(intent);
    }

    public void trackEvent(String tab, String event) {
        Map<String, Object> map = new HashMap<>();
        map.put("tab", tab);
        MobclickAgent.onEventObject(this, event, map);
    }

    /**
     * Views are looked up in the layout that onCreate sets before onInitView, so call this from
     * onInitView or later. If the layout lacks ivBarBack, appBarBack is null and the listener
     * setup throws.
     */
    public void initTitleBar() {
        appBarBack = (ImageView) findViewById(R.id.ivBarBack);
        titleView = (TextView) findViewById(R.id.tvTitle);
        rightTextView = (TextView) findViewById(R.id.tvBtn);
        rightImageView = (ImageView) findViewById(R.id.ivBtn);

        appBarLayout = (RelativeLayout) findViewById(R.id.appBar);
        // The back arrow finishes the page first, then hides the keyboard using the clicked view's
        // window token.
        appBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                hideSoftInput(v);
            }
        });
    }

    /**
     * rightTextView is only set by initTitleBar.
     */
    protected void setRightText(String conetnt) {
        rightTextView.setText(conetnt);
    }

    /**
     * 显示软键盘
     */
    public void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current keyboard state, so calling this while the keyboard is
        // shown hides it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput(View v) {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard no matter how it was shown.
        manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Pan keeps the layout size fixed and shifts the window so the focused field stays visible
        // above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The layout is set before onInitView so subclasses can find their views there.
        setContentView(getLayoutResource());
        PushAgent.getInstance(this).onAppStart();
        onInitView();
        if (!(this instanceof X5WebEventActivity)) {
            SmartSwipe.wrap(this).addConsumer(new com.billy.android.swipe.consumer.BezierBackConsumer())
                    .enableLeft()
                    .addListener(new com.billy.android.swipe.listener.SimpleSwipeListener() {
                        @Override
                        public void onSwipeOpened(SmartSwipeWrapper wrapper, SwipeConsumer consumer, int percent) {
                            finish();
                        }
                    });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume so analytics can measure page time.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
