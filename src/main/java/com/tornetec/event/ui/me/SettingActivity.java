/*
 * Runs the settings screen, with rows for feedback, license, privacy policy, about, update check
 * and logout. Feedback, license and policy share one 1.5-second click throttle through
 * lastClickTime. License and policy do not open a page directly; they post a JSON payload on the
 * default EventBus. The update check fetches version.json and compares version codes as integers.
 * Logout clears the user, zeroes the stored balances, releases the one-login manager, posts a
 * refresh event and closes the screen.
 */
package com.tornetec.event.ui.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.libs.base.MainApplication;
import com.app.libs.event.EventMessage;
import com.app.libs.event.RefreshEvent;
import com.app.libs.utils.LoginChecker;
import com.app.libs.utils.onelogin.OneLoginManager;
import com.dfsspe.event.R;
import com.pelrania.myutils.AppInfoUtils;
import com.pelrania.myutils.LogUtils2;
import com.dalmenex.mvp.bean.VersionBean;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.BaseActivity2;
import com.tornetec.event.utils.http.ApiClient;
import com.tornetec.event.utils.service.service.VersionUpdateService;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity2 implements View.OnClickListener {

    private LinearLayout feedbackView;
    private LinearLayout licenseView;
    private LinearLayout aboutView;
    private LinearLayout updateView;
    private TextView exitView;
    private LinearLayout policyView;

    /**
     * This field is shared, so a tap on any of the three throttled rows also blocks the other two
     * for 1500 ms.
     */
    private long lastClickTime;

    private void initViews(){
        initTitleBar();
        feedbackView = findViewById(R.id.viewFeedback);
        licenseView = findViewById(R.id.viewLicense);
        aboutView = findViewById(R.id.viewAbout);
        updateView = findViewById(R.id.viewUpdate);
        exitView = findViewById(R.id.tvExit);
        policyView = findViewById(R.id.viewPolicy);
        feedbackView.setOnClickListener(this);
        licenseView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        updateView.setOnClickListener(this);
        exitView.setOnClickListener(this);
        policyView.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_setting;
    }
    public void openFeedback() {
        // The feedback screen opens only when requireLoginThrottled returns false; otherwise
        // nothing more happens here.
        if (!LoginChecker.requireLoginThrottled(this)) {
            this.openActivityWithExtra(FeedBackActivity.class, "意见反馈");
        }
    }
    public void openWebPage(String path,int title) {
        // The title is resolved from the given string resource id. The payload is posted as an
        // EventMessage with type 3, and a JSONException is only printed.
        JSONObject json = new JSONObject();
        try {
            json.put("location", path);
            json.put("title", getString(title));
            json.put("style", "default");
            EventMessage message = new EventMessage(3, json.toString());
            EventBus.getDefault().post(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    VersionBean latestVersion;
    public void checkUpdate() {
        String mobileBaseUrl = MainApplication.mobileBaseUrl;
        // Milliseconds divided by 1000 gives whole seconds, for example 5,250 ms becomes 5.
        // Requests made in different seconds therefore use different URLs.
        ApiClient.getApiService(mobileBaseUrl).create("version.json?time="+System.currentTimeMillis()/1000).enqueue(new Callback<List<VersionBean>>() {
            @Override
            public void onResponse(Call<List<VersionBean>> call, Response<List<VersionBean>> response) {
                // Only HTTP 200 with a body is handled, and the first list entry is taken as the
                // latest version. Other codes are ignored silently, and network failures are only
                // logged.
                if(response.code()==200 && response.body()!=null){
                    VersionBean v = response.body().get(0);
                    latestVersion = v;
                    String curVersion = AppInfoUtils.getVersionCode(SettingActivity.this);
                    // Both codes are parsed and compared as integers. For example, current "9" and
                    // new "10" give 9 < 10 and show the dialog, whereas a string comparison would
                    // not.
                    int nowVersionCode = Integer.parseInt(curVersion);
                    int newVersionCode = Integer.parseInt(latestVersion.getVersion_code());
                    if(nowVersionCode < newVersionCode){
                        VersionUpdateService versionService=new VersionUpdateService(SettingActivity.this);
                        versionService.showUpdateDialog(latestVersion);
                    }else{
                        T.ToastShowContent("当前是最新版本："+AppInfoUtils.getVersionName(SettingActivity.this));
                    }
                }
            }

            @Override
            public void onFailure(Call<List<VersionBean>> call, Throwable t) {
                LogUtils2.logInfo("onResponse : " + t.toString());
            }
        });
    }
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.viewFeedback) {//意见反馈
            // A click is ignored if the last accepted one was at most 1500 ms ago. lastClickTime
            // starts at 0, so the first click always passes. Example: last accepted at 10,000 ms;
            // a click at 11,200 is ignored, and one at 11,600 is accepted.
            if (lastClickTime > 0 && lastClickTime + 1500 >= System.currentTimeMillis()) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            openFeedback();
        }else if(v.getId() == R.id.viewLicense) {//服务协议
            if (lastClickTime > 0 && lastClickTime + 1500 >= System.currentTimeMillis()) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            openWebPage("/license",R.string.title_license);
        }else if(v.getId() == R.id.viewPolicy) {//隐私政策
            if (lastClickTime > 0 && lastClickTime + 1500 >= System.currentTimeMillis()) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            openWebPage("/privacyagree",R.string.title_policy);
        }else if(v.getId() == R.id.viewAbout) {//关于我们
            // The about and update rows skip the throttle.
            openActivity(AboutUsActivity.class);
        }else if(v.getId() == R.id.viewUpdate) {//检查版本
            checkUpdate();
        }else if(v.getId()==R.id.tvExit){
            // The six balance keys are overwritten with a Long zero after logout, so a later
            // session starts from zero values.
            Long zero = Long.valueOf(0);
            UserManager.getInstance().logoutUserInfo();//退出
            SharedPreferencesHelper.getInstance().putData("virtual_balance",zero);
            SharedPreferencesHelper.getInstance().putData("virtual_balance_frozen",zero);
            SharedPreferencesHelper.getInstance().putData("bounty_balance",zero);
            SharedPreferencesHelper.getInstance().putData("bounty_balance_frozen",zero);
            SharedPreferencesHelper.getInstance().putData("capital_balance",zero);
            SharedPreferencesHelper.getInstance().putData("capital_balance_frozen",zero);
            new OneLoginManager(this, null).release();
            // The RefreshEvent with code 4 is posted before finish, so subscribers learn of the
            // logout while this screen closes.
            EventBus.getDefault().post(new RefreshEvent(4));//退出通知
            finish();
        }
    }

    @Override
    protected void onInitView() {
        // initViews already calls initTitleBar, so setting the title text must come after it.
        initViews();
        setTitleText("设置");
    }
}
