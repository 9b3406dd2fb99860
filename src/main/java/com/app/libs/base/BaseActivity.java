/*
 * Base activity that sets up each screen's shared plumbing and offers helpers to its subclasses.
 * onCreate builds the system presenter, applies the subclass layout, creates a Gson instance and a
 * loading dialog, registers with EventBus and only then calls onInitView, so subclass setup runs
 * after those fields exist. onResume asks the presenter for system parameters every time the
 * screen returns. All navigation helpers share one lastClickTime and drop any request made within
 * two seconds of the last accepted one. initTitleBar must run before the title, right-text and
 * app-bar helpers, because they use the views it looks up.
 */
package com.app.libs.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.libs.R;
import com.app.libs.utils.LoadingDialogFactory;
import com.app.libs.utils.StatusBarUtils;
import com.app.libs.utils.dialog.MaintenanceDialog;
import com.dalmenex.base.XActivity;
import com.dalmenex.mvp.bean.AdvertBean;
import com.dalmenex.mvp.bean.NavigationListBean;
import com.dalmenex.mvp.contract.SystemContract;
import com.dalmenex.mvp.presenter.SystemPresenter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.SystemEvent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import com.pelrania.myutils.LogUtils2;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends XActivity implements SystemContract.View {
    public SystemPresenter presenter;

    protected Gson helper;
    protected ImageView backButton;
    protected TextView titleView;
    protected TextView rightButton;
    protected ImageView rightIcon;
    public RelativeLayout appBar;
    /**
     * Paging start values visible to subclasses; page counts from 1.
     */
    protected int page = 1;
    protected int pageSize = 20;
    protected Dialog loadingDialog;
    /**
     * Epoch milliseconds of the last navigation that went through; -1 means none yet, which lets
     * the first request pass the check.
     */
    private long lastClickTime = -1; // 最近一次跳转页面的时间

    /**
     * Takes a string resource id; titleView stays null until initTitleBar has run.
     */
    protected void setTitleRes(int resource) {
        titleView.setText(resource);
    }

    protected void setTransparentStatusBar(Activity activity) {
        // On API 21 and above the layout is drawn behind the status bar, which is made
        // transparent; older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0以上版本修改status状态的代码:
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    protected void openActivity(Class<? extends Activity> clazz) {
        // Debounce: after a jump accepted at t=10000, a call at 11500 gives 12000 >= 11500 and is
        // dropped, while a call at 12001 goes through. The time is stored only for jumps that
        // pass.
        if (lastClickTime > 0 && lastClickTime + (2 * 1000) >= System.currentTimeMillis()) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    public void openActivity(Class clazz, int index) {
        if (lastClickTime > 0 && lastClickTime + (2 * 1000) >= System.currentTimeMillis()) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        Intent intent = new Intent(this, clazz);
        intent.putExtra("index", index);
        startActivity(intent);
    }

    public void jumpToWithBean(Class clazz, Object bean) {
        if (lastClickTime > 0 && lastClickTime + (2 * 1000) >= System.currentTimeMillis()) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        Intent intent = new Intent(this, clazz);
        // The cast throws ClassCastException unless bean implements Serializable; the target
        // activity reads it under the key "bean".
        intent.putExtra("bean", (Serializable) bean);
        startActivity(intent);
    }

    public void openActivityWithExtra(Class clazz, String title) {
        if (lastClickTime > 0 && lastClickTime + (2 * 1000) >= System.currentTimeMillis()) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        Intent intent = new Intent(this, clazz);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    public void jumpToWithTitleAndType(Class clazz, String title, int type) {
        if (lastClickTime > 0 && lastClickTime + (2 * 1000) >= System.currentTimeMillis()) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        Intent intent = new Intent(this, clazz);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * 数据统计
     *
     * @param tabName 模块名称
     * @param itemNum 触点
     */
    public void trackEvent(String tabName, String itemNum) {
        // The map carries the module name under "tab", and itemNum is passed as the analytics
        // event id.
        Map<String, Object> map = new HashMap<>();
        map.put("tab", tabName);
        MobclickAgent.onEventObject(this, itemNum, map);
    }


    public void setTitleColor(int color) {
        // Expects a color resource id and resolves it to a color value here; a raw color int would
        // be looked up as an id.
        titleView.setTextColor(getResources().getColor(color));
    }

    protected void startForResult(Class<?> clazz, int requestCode) {
        // Shares the two-second window and timestamp with the other jumps, so a jump made just
        // before can cause this request to be dropped.
        if (lastClickTime > 0 && lastClickTime + (2 * 1000) >= System.currentTimeMillis()) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        Intent intent = new Intent(this, clazz);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 隐藏loading
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            // hide() keeps the dialog attached, so showLoading can show the same instance again.
            loadingDialog.hide();
        }
    }

    protected void setRightText(String str) {
        rightButton.setText(str);
    }

    public void closePage() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // While the loading dialog is still showing, finishing waits until its dismissal
            // completes; this replaces any dismiss listener set earlier.
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            loadingDialog.dismiss();
        } else {
            finish();
        }
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void initTitleBar() {
        // The current layout must hold these ids; a missing ivBarBack makes the listener call
        // below throw, while the other fields just stay null.
        backButton = (ImageView) findViewById(R.id.ivBarBack);
        titleView = (TextView) findViewById(R.id.tvTitle);
        rightButton = (TextView) findViewById(R.id.tvBtn);
        rightIcon = (ImageView) findViewById(R.id.ivBtn);
        appBar = (RelativeLayout) findViewById(R.id.appBar);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes first, then hides the keyboard using the clicked view's window token.
                finish();
                hideSoftInput(v);
            }
        });
    }

    /**
     * 隐藏输入法
     */
    public void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard whether or not it was opened implicitly.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void initAppBar() {
        // Needs initTitleBar first, because backButton and titleView are used below.
        findViewById(R.id.bar).setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        // 透明状态栏 并且额外设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above the bar is padded down by the status bar height so its content
            // sits below a transparent status bar.
            findViewById(R.id.bar).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }

        backButton.setImageResource(R.drawable.ic_left_18_white);
        // Passes a resource id, which setTitleColor resolves.
        setTitleColor(R.color.white);
    }

    /**
     * 显示loading
     */
    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * 切换软键盘
     */
    public void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS means a toggle that closes the keyboard leaves it open if it was shown
        // with SHOW_FORCED.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before the layout is applied, so onResume and subclass setup can use it.
        presenter = new SystemPresenter(this, this);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); // 软键盘不挡住全部页面 顶到上面去
        setContentView(getLayoutResource());
        helper = new Gson();

        //umeng数据统计 开始事件统计
        PushAgent.getInstance(this).onAppStart();

        // The check avoids EventBus throwing when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Created once per activity and reused by showLoading, dismissLoading and closePage.
        loadingDialog = LoadingDialogFactory.createLoadingDialog(this, "", true, 0);

        // Runs last, so subclass view setup can rely on presenter, helper and loadingDialog.
        onInitView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events reaching a destroyed activity and lets the bus drop its
        // reference.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Runs on each resume, not only after creation; the view callbacks below are empty
        // defaults a subclass overrides to act on results.
        presenter.getSystemParam();
    }

    @Override
    public void onSuccess(int index) {

    }

    @Override
    public void onNavigationList(NavigationListBean bean) {

    }

    @Override
    public void onAdvertList(List<AdvertBean> list) {

    }

    @Override
    public void onFailure(int index) {
    }

    /**
     * Created lazily by onSystemEvent.
     */
    MaintenanceDialog maintenanceDialog;

    @Subscribe
    public void onSystemEvent(SystemEvent systemEvent) {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Only the top activity of the current task reacts; comparing its class name with this
        // instance's runtime class keeps activities lower in the stack from handling the same
        // event.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentActivityName = cn.getClassName();
        if (currentActivityName.equals(BaseActivity.this.getClass().getName())) {
            // Only index 403 is handled; other indexes are ignored.
            if (systemEvent.getIndex() == 403) {
                LogUtils2.log("onSystemEvent " + SharedPreferencesHelper.getInstance()
                        .getString("awt.app.maintain.switch", "false"));
                // The switch is stored as a string, so only the exact text "true" counts; a
                // missing key reads as "false".
                if ("true".equals(SharedPreferencesHelper.getInstance()
                        .getString("awt.app.maintain.switch", "false"))) {
                    //维护中
                    if (maintenanceDialog == null) {
                        // Built only when none exists, and made non-cancelable so the back key and
                        // outside taps cannot close it.
                        maintenanceDialog = new MaintenanceDialog(this);
                        maintenanceDialog.setCancelable(false);
                        maintenanceDialog.setCanceledOnTouchOutside(false);
                        maintenanceDialog.show();
                    }
                } else {
                    if (maintenanceDialog != null) {
                        // Any value other than "true" dismisses a dialog that was already created.
                        maintenanceDialog.dismiss();
                    }
                }
            }
        }
    }
}
