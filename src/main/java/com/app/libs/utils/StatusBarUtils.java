/*
 * Static window helpers for the status bar. Window flags such as FLAG_TRANSLUCENT_STATUS and
 * FLAG_FULLSCREEN are added or cleared one at a time. initStatusBar and setSystemUiVisibility
 * overwrite the decor view's whole system-UI flag set. setDarkText changes only the
 * light-status-bar bit of the current set, so it must run after them, as setStatusBarStyle does.
 */
package com.app.libs.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;

/**
 * Status bar helpers: its height, showing and hiding it, drawing behind it, its colour and
 * whether its text is dark.
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name and returns 0 when that
        // resource is not found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setTranslucentStatus(Activity activity, boolean on) {
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void hideStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void showStatusBar(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Makes the status bar transparent with the content drawn behind it.
     */
    public static void initStatusBar(Activity activity) {
        // Replaces all system UI flags, which also clears any light-status-bar bit set earlier.
        setSystemUiVisibility(activity, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Window.setStatusBarColor needs API 21 or later.
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setSystemUiVisibility(Activity activity, int visibility) {
        // Replaces the current flags rather than adding to them.
        activity.getWindow().getDecorView().setSystemUiVisibility(visibility);
    }

    public static void setLightStatusBar(Activity activity) {
        setDarkText(true, activity);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        // Takes a colour resource id, not a colour value; ContextCompat resolves it to the colour.
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /**
     * Dark status bar text on a light background when dark is true, light text otherwise.
     */
    public static void setDarkText(boolean dark, Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR takes effect from API 23.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Transparent status bar drawn over; hidden when hide is true; dark text when darkText is true.
     */
    public static void setStatusBarStyle(Activity activity, boolean hide, boolean darkText) {
        initStatusBar(activity);
        if (hide) {
            // FLAG_FULLSCREEN is a window flag, so the system UI flag reset in initStatusBar does
            // not clear it.
            hideStatusBar(activity);
        }
        setDarkText(darkText, activity);
    }
}
