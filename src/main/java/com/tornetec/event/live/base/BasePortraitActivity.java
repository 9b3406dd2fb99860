/*
 * Locks each activity that extends it to portrait orientation, requested right after the base
 * onCreate has run.
 */
package com.tornetec.event.live.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.app.libs.base.BaseActivity;

public abstract class BasePortraitActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 锁定屏幕为竖屏
    }

}
