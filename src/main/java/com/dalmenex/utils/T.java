/*
 * Shows short custom toasts through one shared Toast field and one shared timestamp. Every
 * ToastShow and ToastShowContent overload cancels the toast on screen before showing a new one,
 * and drops any call made within 1500 ms of the last one shown. Each show builds a platform Toast
 * with makeText and optionally centers it. It then swaps in an inflated layout, either text only
 * or text with an icon, and calls show. The two Toast factory methods stand apart: they neither
 * throttle nor touch the shared field, and they return the toast unshown.
 */
package com.dalmenex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmenex.R;
import com.dalmenex.base.XApplication;

/**
 * 自定义Toast单例模式
 */

@SuppressLint("ShowToast")
public class T {
    /**
     * Last toast shown by any ToastShow or ToastShowContent overload, kept so the next show and
     * toastCancel can cancel it.
     */
    private static Toast toast;
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    /**
     * Time in ms of the last accepted show, where -1 means none yet, which the "> 0" checks let
     * through. Only accepted shows update it, so during a burst the window runs from the first
     * shown call. E.g. shown at 1000, a call at 2000 is dropped (1000 + 1500 > 2000) and one at
     * 2600 is shown.
     */
    private static long betClickTime = -1;

    /**
     * Builds but does not show a toast from a string resource. Only the first isCenter value
     * counts, and with none given the default position stays.
     */
    public static Toast Toast(Context context, int tvId, int duration, boolean... isCenter) {
        Toast toast = Toast.makeText(context, tvId, duration);
        if (isCenter != null && isCenter.length > 0 && isCenter[0]) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        return toast;
    }

    /**
     * Same as the resource version but for literal text, and it shares no state with the throttled
     * methods.
     */
    public static Toast Toast(Context context, CharSequence text, int duration, boolean... isCenter) {
        Toast toast = Toast.makeText(context, text, duration);
        if (isCenter != null && isCenter.length > 0 && isCenter[0]) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        return toast;
    }

    /**
     * 显示自定义toast，1.5秒内的重复调用会被忽略
     */
    public static void ToastShow(Context context, int tvStrId, int duration, boolean... isCenter) {
        // The window is shared by all show methods, so a toast with different text, or from
        // another overload, is dropped too.
        if (betClickTime > 0 && betClickTime + 1500 > System.currentTimeMillis()) {
            return;
        }
        betClickTime = System.currentTimeMillis();
        if (toast != null) {
            // Cancelling first keeps the old toast from lingering under the new one.
            toast.cancel();
        }
        toast = Toast.makeText(context, tvStrId, duration);
        if (isCenter != null && isCenter.length > 0 && isCenter[0]) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        //获得自定义布局视图
        View view = inflater.inflate(R.layout.toast_center_view, null);
        //获得视图中的TextView
        TextView toast_content = view.findViewById(R.id.toast_content);
        toast_content.setText(tvStrId);
        // The inflated layout replaces makeText's default view, so the text set on it above is
        // what appears.
        toast.setView(view);
        toast.show();
    }

    public static void ToastShow(Context context, CharSequence tvStrId, int duration, boolean... isCenter) {
        if (betClickTime > 0 && betClickTime + 1500 > System.currentTimeMillis()) {
            return;
        }
        betClickTime = System.currentTimeMillis();

        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, tvStrId, duration);
        if (isCenter != null && isCenter.length > 0 && isCenter[0]) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        //获得自定义布局视图
        View view = inflater.inflate(R.layout.toast_center_view, null);
        //获得视图中的TextView
        TextView toast_content = view.findViewById(R.id.toast_content);
        toast_content.setText(tvStrId);
        toast.setView(view);
        toast.show();
    }

    /**
     * Like the text version but inflates the hint layout and puts the icon from iconRes beside the
     * text.
     */
    public static void ToastShow(Context context, int iconRes, CharSequence tvStrId, int duration, boolean... isCenter) {
        if (betClickTime > 0 && betClickTime + 1500 > System.currentTimeMillis()) {
            return;
        }
        betClickTime = System.currentTimeMillis();

        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, tvStrId, duration);
        if (isCenter != null && isCenter.length > 0 && isCenter[0]) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        //获得自定义布局视图
        View view = inflater.inflate(R.layout.dialog_new_hint, null);
        //获得视图中的TextView
        TextView tvContent = view.findViewById(R.id.tvContent);
        ImageView ivIcon = view.findViewById(R.id.ivIcon);
        tvContent.setText(tvStrId);
        ivIcon.setImageResource(iconRes);
        toast.setView(view);
        toast.show();
    }

    /**
     * Variant with no context parameter, built on the application instance, always centered and
     * short.
     */
    public static void ToastShow(int iconRes, CharSequence tvStrId) {
        if (betClickTime > 0 && betClickTime + 1500 > System.currentTimeMillis()) {
            return;
        }
        betClickTime = System.currentTimeMillis();

        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(XApplication.getInstance(), tvStrId, LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);

        LayoutInflater inflater = LayoutInflater.from(XApplication.getInstance());
        //获得自定义布局视图
        View view = inflater.inflate(R.layout.dialog_new_hint, null);
        //获得视图中的TextView
        TextView tvContent = view.findViewById(R.id.tvContent);
        ImageView ivIcon = view.findViewById(R.id.ivIcon);
        tvContent.setText(tvStrId);
        ivIcon.setImageResource(iconRes);
        toast.setView(view);
        toast.show();
    }

    /**
     * 显示自定义toast
     */
    public static void ToastShow(CharSequence tvStrId) {
        // 长文本交给ToastShowContent显示，由它自己做防重复判断
        if (tvStrId != null && tvStrId.length() > 10) {
            ToastShowContent(tvStrId);
            return;
        }
        // Null text and texts of ten characters or fewer land here and get the default hint icon.
        // A 12-character text instead shows without an icon.
        if (betClickTime > 0 && betClickTime + 1500 > System.currentTimeMillis()) {
            return;
        }
        betClickTime = System.currentTimeMillis();
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(XApplication.getInstance(), tvStrId, LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);

        LayoutInflater inflater = LayoutInflater.from(XApplication.getInstance());
        //获得自定义布局视图
        View view = inflater.inflate(R.layout.dialog_new_hint, null);
        //获得视图中的TextView
        TextView tvContent = view.findViewById(R.id.tvContent);
        ImageView ivIcon = view.findViewById(R.id.ivIcon);
        tvContent.setText(tvStrId);
        ivIcon.setImageResource(R.drawable.ic_dialog_hint);
        toast.setView(view);
        toast.show();
    }


    /**
     * Resource-id variant of the centered, text-only toast, built on the application instance.
     */
    public static void ToastShowContent(int tvStrId) {
        if (betClickTime > 0 && betClickTime + 1500 > System.currentTimeMillis()) {
            return;
        }
        betClickTime = System.currentTimeMillis();

        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(XApplication.getInstance(), tvStrId, LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);

        LayoutInflater inflater = LayoutInflater.from(XApplication.getInstance());
        //获得自定义布局视图
        View view = inflater.inflate(R.layout.toast_center_view, null);
        //获得视图中的TextView
        TextView toast_content = view.findViewById(R.id.toast_content);
        toast_content.setText(tvStrId);
        toast.setView(view);
        toast.show();
    }

    /**
     * 显示自定义toast
     */
    public static void ToastShowContent(CharSequence tvStrId) {
        // Null or empty text returns before the throttle check, so it neither shows nor starts a
        // new window.
        if (TextUtils.isEmpty(tvStrId)) return;
        if (betClickTime > 0 && betClickTime + 1500 > System.currentTimeMillis()) {
            return;
        }
        betClickTime = System.currentTimeMillis();

        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(XApplication.getInstance(), tvStrId, LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);

        LayoutInflater inflater = LayoutInflater.from(XApplication.getInstance());
        //获得自定义布局视图
        View view = inflater.inflate(R.layout.toast_center_view, null);
        //获得视图中的TextView
        TextView toast_content = view.findViewById(R.id.toast_content);
        toast_content.setText(tvStrId);
        toast.setView(view);
        toast.show();
    }

    /**
     * Hides the current shared toast, if any, and leaves the throttle window unchanged.
     */
    public static void toastCancel() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
