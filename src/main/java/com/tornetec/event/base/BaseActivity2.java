/*
 * Picks status bar and swipe-back behavior in onCreate from the concrete subclass type.
 * MainActivity and DataDayDeatilsV4Activity get a transparent bar with the light status bar flag
 * and no swipe-back. A listed set of detail screens gets the inherited transparent status bar plus
 * a left-edge swipe that finishes the page. All other screens get the default status bar setup and
 * the same swipe. Every subclass except X5GuessLiveActivity is locked to portrait.
 */
package com.tornetec.event.base;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.app.libs.utils.StatusBarUtils;
import com.billy.android.swipe.SmartSwipe;
import com.billy.android.swipe.SmartSwipeWrapper;
import com.billy.android.swipe.SwipeConsumer;
import com.tornetec.event.MainActivity;
import com.tornetec.event.ui.competition.CompetitionDetailsActivity;
import com.tornetec.event.ui.guessing.MyGuessDetailActivity;
import com.tornetec.event.ui.me.ExchangeCoinActivity;
import com.tornetec.event.ui.me.RechargeCoin2Activity;
import com.tornetec.event.ui.prize.PrizeActivity;
import com.tornetec.event.ui.x5.X5GuessLiveActivity;
import com.tornetec.event.ui.x5.X5PopActivity;
import com.tornetec.event.ui2.data.DataDayDeatilsV4Activity;
import com.tornetec.event.ui2.expert.ExpertsDetailsActivity;

public abstract class BaseActivity2 extends com.app.libs.base.BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!(this instanceof X5GuessLiveActivity)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // instanceof also matches subclasses of these types, and only the first matching branch
        // runs.
        if (this instanceof MainActivity || this instanceof DataDayDeatilsV4Activity) {
            // Below API 23 these two screens get neither a status bar change nor swipe-back, since
            // the light status bar flag only exists from API 23.
            if (Build.VERSION.SDK_INT >= 23) {
                setTransparentStatusBar(this);
                StatusBarUtils.setSystemUiVisibility(this, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else if (this instanceof CompetitionDetailsActivity
                || this instanceof PrizeActivity
                || this instanceof ExpertsDetailsActivity
                || this instanceof MyGuessDetailActivity
                || this instanceof ExchangeCoinActivity
                || this instanceof RechargeCoin2Activity
                || this instanceof X5PopActivity) {
            // Unlike the other two branches, this one runs without an API level check.
            this.setTransparentStatusBar(this);
            SmartSwipe.wrap(this).addConsumer(new com.billy.android.swipe.consumer.BezierBackConsumer())
                    .enableLeft()
                    .addListener(new com.billy.android.swipe.listener.SimpleSwipeListener() {
                        @Override
                        public void onSwipeOpened(SmartSwipeWrapper wrapper, SwipeConsumer consumer, int percent) {
                            finish();
                        }
                    });
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                StatusBarUtils.initStatusBar(this);
            }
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

}
