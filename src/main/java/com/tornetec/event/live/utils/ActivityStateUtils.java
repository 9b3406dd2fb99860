/*
 * Wraps LoginChecker calls as inverted checks: each method returns the negation of the
 * LoginChecker result it delegates to, so a false from LoginChecker becomes true here.
 */
package com.tornetec.event.live.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.app.libs.utils.LoginChecker;

/**
 * 页面状态判断
 */

public class ActivityStateUtils {
    /**
     * 页面是否处于无效状态
     *
     * @return true-无效，false-有效
     */
    public static boolean isInvalidState() {
        // Casting null to Activity fixes the null argument's type, so the call resolves to the
        // Activity overload of requireLogin.
        return !LoginChecker.requireLogin((Activity) null, 0);
    }

    /**
     * activity页面是否处于无效状态
     *
     * @return true-无效，false-有效
     */
    public static boolean isActivityInvalid(Activity activity) {
        return !LoginChecker.requireLogin(activity, 0x11);
    }

    /**
     * activity页面是否处于无效状态
     *
     * @return true-无效，false-有效
     */
    public static boolean isContextInvalid(Context activity) {
        // Unlike the Activity variant, this takes any Context and calls the throttled check, which
        // takes no extra code.
        return !LoginChecker.requireLoginThrottled(activity);
    }

    /**
     * Fragment页面是否可以继续：未登录时打开登录页
     *
     * @return true-已登录，false-未登录
     */
    public static boolean isFragmentInvalid(Fragment fragment, int actionId) {
        return !LoginChecker.requireLoginForFragment(fragment, actionId);
    }

    /**
     * Fragment页面是否处于无效状态
     *
     * @return true-无效，false-有效
     */
    public static boolean isFragmentStateInvalid() {
        // The cast gives the null argument the Fragment type expected by requireLoginForFragment.
        return !LoginChecker.requireLoginForFragment((Fragment) null, 0);
    }
}
