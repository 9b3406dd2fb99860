/*
 * Gates actions on login: each method asks UserManager whether a user is logged in and, if not,
 * opens a login screen through an ARouter route and returns true so the caller stops. A return of
 * false means the user is logged in. The two throttled methods share one timestamp and skip the
 * check entirely within one second of a previous throttled call.
 */
package com.app.libs.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.dalmenex.utils.UserManager;

public class LoginChecker {
    /**
     * -1 means no throttled check has run yet. It is shared by both throttled methods, so a call
     * to one also suppresses the other.
     */
    private static long lastCheckTime = -1;

    /**
     * Returns true even when activity is null and nothing opens. The request code goes both into
     * the "request" extra and to navigation, so the result comes back to this activity's
     * onActivityResult.
     */
    public static boolean requireLogin(Activity activity, int requestCode){
        if (!UserManager.getInstance().getLoginStatus()) {
            if (activity!=null) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/login")
                        .withInt("request", requestCode)
                        .navigation(activity, requestCode);
            }
            return true;
        }
        return false;
    }

    public static boolean requireLoginThrottled(Context context){
        // Example: last check at 5000 ms, call at 5800 ms, so 6000 >= 5800 and the method returns
        // true without asking UserManager, even for a logged-in user.
        if (lastCheckTime>0 && (lastCheckTime+1000)>=System.currentTimeMillis()) {//一秒内重复调用直接返回
            return true;
        }
        // Stamped before the login test, so calls from logged-in users also open a one-second
        // window.
        lastCheckTime = System.currentTimeMillis();
        if (!UserManager.getInstance().getLoginStatus()) {
            if (context!=null) {
                // Context is only tested for null and is not passed along, and no request code is
                // given, so no result is delivered back.
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/login").navigation();
            }
            return true;
        }
        return false;
    }
    /**
     * Builds the Intent by hand from the resolved route so that fragment.startActivityForResult
     * sends the result to this fragment's onActivityResult rather than to the host activity.
     */
    public static boolean requireLoginForFragment(Fragment fragment, int requestCode){
        if (!UserManager.getInstance().getLoginStatus()) {
            if (fragment!=null) {
                Postcard postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/login2");
                com.alibaba.android.arouter.core.LogisticsCenter.completion(postcard);
                Intent intent = new Intent(fragment.getContext(), postcard.getDestination());
                intent.putExtras(postcard.getExtras());
                intent.putExtra("request", requestCode);
                fragment.startActivityForResult(intent, requestCode);
            }
            return true;
        }
        return false;
    }


    public static boolean requireSecondLogin(Activity activity, int requestCode){
        if (!UserManager.getInstance().getLoginStatus()) {
            if (activity!=null) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/login2")
                        .withInt("request", requestCode)
                        .navigation(activity, requestCode);
            }
            return true;
        }
        return false;
    }
    /**
     * Shares lastCheckTime with requireLoginThrottled.
     */
    public static boolean requireSecondLoginThrottled(Context context){
        if (lastCheckTime>0 && (lastCheckTime+1000)>=System.currentTimeMillis()) {//一秒内重复调用直接返回
            return true;
        }
        lastCheckTime = System.currentTimeMillis();
        if (!UserManager.getInstance().getLoginStatus()) {
            if (context!=null) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/login2").navigation();
            }
            return true;
        }
        return false;
    }
}
