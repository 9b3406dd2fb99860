/*
 * Shows the about screen: app name, logo, version line and current cache size, plus rows that open
 * web pages, feedback, cache clearing and a phone call. onClick drops taps within 1500 ms of the
 * last accepted one. It then either handles the row itself or picks a title and path for openPage,
 * which posts them as JSON on EventBus for a subscriber to open. The call row checks CALL_PHONE on
 * Android M and later and requests it through CheckPermission when it is missing. The
 * PermissionListener callbacks then either dial the stored service number or offer a dialog
 * leading to the app's system settings.
 */
package com.tornetec.event.ui.me;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.libs.base.MainApplication;
import com.app.libs.event.EventMessage;
import com.app.libs.utils.LibsUtils;
import com.app.libs.utils.LoginChecker;
import com.dfsspe.event.R;
import com.example.captain_miao.grantap.CheckPermission;
import com.example.captain_miao.grantap.listeners.PermissionListener;
import com.example.captain_miao.grantap.utils.PermissionUtils;
import com.pelrania.myutils.AppInfoUtils;
import com.pelrania.myutils.LogUtils2;
import com.dalmenex.base.XApplication;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.tornetec.event.base.BaseActivity2;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity2 implements View.OnClickListener, PermissionListener {
    private TextView versionText, appNameText, cacheText;
    private ImageView logoImage;
    /**
     * Time of the last accepted tap in milliseconds. Zero means no tap has been accepted yet,
     * which lets the first tap through.
     */
    private long lastClickTime;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_about_us;
    }

    @Override
    public void onClick(View v) {
        // With the last accepted tap at t, taps up to and including t+1500 are dropped. For
        // example, t=10000 blocks taps until 11500 and accepts them from 11501. Only taps that
        // pass update the time, including taps on views that hit the default branch.
        if (lastClickTime > 0 && (lastClickTime + 1500 >= System.currentTimeMillis())) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        int titleId = 0;
        String location = null;
        // The four page rows only set titleId and location and then reach openPage after the
        // switch. Every other case returns early.
        switch (v.getId()) {
            case R.id.viewWelcome://欢迎
                titleId = R.string.title_welcome;
                location = "/welcome_coral";
                break;
            case R.id.viewVersionExplain://版本说明
                titleId = R.string.title_versionExplain;
                location = "/releasenotes";
                break;
            case R.id.viewLicense://许可协议
                titleId = R.string.title_license;
                location = "/license";
                break;
            case R.id.viewPolicy://隐私政策
                titleId = R.string.title_policy;
                location = "/privacyagree";
                break;
            case R.id.viewFeedback://意见反馈
                openFeedback();
                return;
            case R.id.viewCacheClear://缓存清除
                // Logs the size before clearing, clears through the application instance, then
                // reads the size again so the row shows the new value.
                LogUtils2.log("缓存 : " + LibsUtils.getInstance().getCacheSize(this));
                LibsUtils.getInstance().clearCache(MainApplication.getInstance());
                T.ToastShowContent(R.string.cacheClearSuccessPrompt);
                cacheText.setText(LibsUtils.getInstance().getCacheSize(this));
                return;
            case R.id.viewContact:
                requestCallPermission();
                return;
            default:
                return;
        }
        openPage(location, titleId);
    }

    public void openFeedback() {
        // Feedback opens only when requireLoginThrottled returns false.
        if (!LoginChecker.requireLoginThrottled(this)) {
            openActivityWithExtra(FeedBackActivity.class, "意见反馈");
        }
    }

    @Override
    protected void onInitView() {
        initTitleBar();
        initViews();
    }

    public void initViews() {
        versionText = findViewById(R.id.textVersion);
        appNameText = findViewById(R.id.tvAppName);
        logoImage = findViewById(R.id.imgLogo);
        cacheText = findViewById(R.id.tvCache);
        findViewById(R.id.viewWelcome).setOnClickListener(this);
        findViewById(R.id.viewVersionExplain).setOnClickListener(this);
        findViewById(R.id.viewLicense).setOnClickListener(this);
        findViewById(R.id.viewPolicy).setOnClickListener(this);
        findViewById(R.id.viewFeedback).setOnClickListener(this);
        findViewById(R.id.viewCacheClear).setOnClickListener(this);
        findViewById(R.id.viewContact).setOnClickListener(this);
        cacheText.setText(LibsUtils.getInstance().getCacheSize(this));
        logoImage.setBackgroundResource(R.mipmap.ic_launcher_cndj);
        TextView titleText = findViewById(R.id.tvTitle);
        titleText.setText(R.string.title_about);
        String versionName = AppInfoUtils.getVersionName(this);
        // Joins the version name, version code and XApplication.buding with no separator between
        // them.
        versionText.setText(versionName + AppInfoUtils.getVersionCode(this) + XApplication.buding);
    }


    /**
     * Builds a JSON object with location, title and style "default" and posts its text as an
     * EventMessage of type 3 on the default EventBus. If a JSONException is thrown, its stack
     * trace is printed and nothing is posted.
     */
    public void openPage(String location, int titleId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("location", location);
            jsonObject.put("title", getString(titleId));
            jsonObject.put("style", "default");
            EventBus.getDefault().post(new EventMessage(3, jsonObject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void requestCallPermission() {
        // Before Android M, permissions are granted at install time, so the call goes out
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.hasSelfPermissions(this, new String[]{Manifest.permission.CALL_PHONE})) {
                callPhone();
            } else {
                CheckPermission.from(this)
                        .setPermissions(new String[]{Manifest.permission.CALL_PHONE})
                        .setPermissionListener(this)
                        .check();
            }
        } else {
            callPhone();
        }
    }

    private void callPhone() {
        // The number is read from shared preferences under "awt.service.phone", with an empty
        // default. ACTION_CALL dials straight away, which is why CALL_PHONE is checked first.
        String content = SharedPreferencesHelper.getInstance().getString("awt.service.phone", "");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + content));
        startActivity(intent);
    }

    /**
     * 同意
     */
    @Override
    public void permissionGranted() {  // 拨打电话
        callPhone();
    }

    /**
     * 拒绝
     */
    @Override
    public void permissionDenied() { // 设置权限
        // Reached when CALL_PHONE is refused. Instead of calling, it offers a route to the
        // settings screen.
        showPermissionDialog(this,"该功能需要开启权限，点击“设置”-“权限管理”打开所需权限");
    }

    /**
     * The positive button opens this app's details page in system settings, addressed by its
     * package name. The negative button only closes the dialog.
     */
    private static void showPermissionDialog(final Activity activity, String message) {
        showAlertDialog(activity, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            }
        });
    }
    private static void showAlertDialog(Activity activity, String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton("设置", onClickListener)
                    .setNegativeButton("关闭", null)
                    .create()
                    .show();
    }
}
