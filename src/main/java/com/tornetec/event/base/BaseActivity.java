/*
 * Locks every subclass screen to portrait, then applies the shared status bar setup after the
 * library base class finishes its own onCreate.
 */
package com.tornetec.event.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.app.libs.utils.StatusBarUtils;

public abstract class BaseActivity extends com.app.libs.base.BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtils.initStatusBar(this);
    }

}
