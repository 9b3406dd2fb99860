package com.app.libs.utils.onelogin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.libs.R;
import com.app.libs.event.EventMessage;
import com.app.libs.event.RefreshEvent;
import com.blankj.utilcode.util.u0;
import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.cmic.sso.sdk.utils.rglistener.CustomInterface;
import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.listener.AbstractOneLoginListener;
import com.pelrania.myutils.DimenUtils;
import com.pelrania.myutils.LogUtils2;
import com.dalmenex.base.XApplication;
import com.dalmenex.http.Api;
import com.dalmenex.http.http_client.HttpClient;
import com.dalmenex.http.http_client.fileload.IFileLoad;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.LoginBean;
import com.dalmenex.mvp.bean.RequestBean;
import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.router.RouterActivityPath;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.UserManager;

import com.alibaba.android.arouter.launcher.ARouter;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one-tap login in three steps: pre-fetch the masked number, open the auth page, then
 * exchange its token with the server and load the profile.
 */
public class OneLoginManager {

    private Context context;

    private OneLoginCallback callback;

    private Handler workHandler;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    //输入你在后台申请的appid
    public static String geetestAppId = "";

    public static final int CODE_OK = 200;
    public static final String LOG_TAG = "OneLogin";

    public String apiUrl;

    public OneLoginManager(Context context, OneLoginCallback callback) {
        // apiUrl is read only once, here, so a later change to Api.getURL does not reach an
        // existing manager.
        apiUrl = Api.getURL();
        this.context = context;
        this.callback = callback;
        // geetestAppId is static, so every new manager overwrites the app id that all instances
        // send in submitPhoneLogin.
        geetestAppId = SharedPreferencesHelper.getInstance().getString("awt.geetest.appid", "YOUR_GEETEST_APP_ID");
        // Each manager starts its own thread. getLooper waits until the started thread has a
        // looper.
        HandlerThread thread = new HandlerThread("oneLogin-demo");
        thread.start();
        workHandler = new Handler(thread.getLooper());
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 1.75 gives 17.5
     * + 0.5 = 18, not 17.
     */
    private static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 开始拉取运营商授权页面
     */
    private void requestLoginToken(Boolean fullScreen) {
        // 有两种UI，全屏授权，弹窗授权，启动授权
        if (fullScreen == null) return;

        // Execution only gets here with a non-null flag; a null flag returns above without opening
        // a page. Custom views are registered before requestToken opens the page.
        OneLoginThemeConfig config;
        if (fullScreen) {
            addSwitchButtons();
            addFullScreenLayout();
            config = buildFullScreenConfig();
        } else {
            addDialogLayout();
            config = buildDialogConfig();
        }
        OneLoginHelper.with().requestToken(config, new AbstractOneLoginListener() {
            @Override
            public void onLoginButtonClick() {
            }

            @Override
            public void onResult(JSONObject jsonObject) {
                Log.i(LOG_TAG, "取号结果为 ： " + jsonObject.toString());
                OneLoginHelper.with().stopLoading();
                try {
                    // getInt and getString throw when a key is missing, which lands in the catch
                    // and shows a failure toast.
                    int status = jsonObject.getInt("status");
                    if (status == CODE_OK) {
                        final String processId = jsonObject.getString("process_id");
                        final String token = jsonObject.getString("token");
                        // optString turns a missing authcode into an empty string instead of
                        // failing.
                        final String authcode = jsonObject.optString("authcode");
                        // The server exchange runs on the manager's own thread, not on the
                        // listener's thread.
                        workHandler.post(() -> {
                            submitPhoneLogin(processId, token, authcode);
                        });
                    } else {
                        String errorCode = jsonObject.getString("errorCode");
                        // The first two codes are ignored. The next three only refresh the
                        // pre-fetched number, without reopening the page.
                        if (errorCode.equals("-20301") || errorCode.equals("-20302")) {
                            // 这两个错误码不做处理
                        } else if (errorCode.equals("-40102") || errorCode.equals("-40202") || errorCode.equals("-40302")) {
                            // 重新请求预取号
                            preFetchToken(false, null);
                        } else {
                            // Any other code only shows a toast; callback.onLoginFailed is not
                            // called on this path.
                            ToastUtils.showToast(context, "登录失败，请更换登录方式");
                        }
                    }
                } catch (JSONException e) {
                    OneLoginHelper.with().stopLoading();
                    ToastUtils.showToast(context, "登录失败，请更换登录方式");
                }
            }

            @Override
            public void onPrivacyClick(String name, String url) {
                // 点击进入协议界面
                LogUtils2.log("当前点击了隐私条款名为：" + name + "---地址为:" + url);
                ARouter.getInstance().build("/main/SingleWeb")
                        .withString("title", name)
                        .withString("webUrl", url)
                        .navigation(context);
            }

            @Override
            public void onAuthActivityCreate(Activity activity) {
                //授权页开始拉起
                if (callback != null) {
                    // Always called with four nulls.
                    callback.onAuthPageOpened(null, null, null, null);
                }
            }

            @Override
            public void onAuthWebActivityCreate(Activity activity) {

            }

            @Override
            public void onPrivacyCheckBoxClick(boolean isChecked) {

            }
        });
    }

    /**
     * 一键登录向自家服务器提交数据，完成一键登录的业务逻辑
     */
    private void submitPhoneLogin(String processId, String token, String authCode) {
        RequestBean bean = new RequestBean();
        bean.setProcess_id(processId);
        bean.setToken(token);
        bean.setAuthcode(authCode);
        bean.setApp_id(geetestAppId);
        // The request is sent with a JSON media type and carries the stored app id along with the
        // token fields.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(bean));
        HttpClient.getIns(apiUrl).createService(IFileLoad.class).getGeeTestPhoneLogin(requestBody).enqueue(new Callback<BaseObject<LoginBean>>() {
            @Override
            public void onResponse(Call<BaseObject<LoginBean>> call, Response<BaseObject<LoginBean>> response) {
                // The body is read only when response.code() is 200. Any other value ends with no
                // toast and no callback.
                if (response.code() == 200) {
                    // Success needs code 200, non-null data and a non-empty token. The token is
                    // stored before fetchUserProfile runs, because that call reads it.
                    if (response.body().getCode() == 200 && response.body().getData() != null && !TextUtils.isEmpty(response.body().getData().getToken())) {
                        com.dalmenex.utils.T.ToastShowContent("登录成功");
                        UserManager.getInstance().setLoginStatus(true);
                        UserManager.getInstance().setToken(response.body().getData().getToken());
                        SharedPreferencesHelper.getInstance().putData("expires", response.body().getData().getExpires());
                        fetchUserProfile();
                    }
                    // Code 300 passes the returned data to openFragmentActivity. Code 305 clears
                    // the Channel-Id header.
                    if (response.body().getCode() == 300) {
                        RouterActivityPath.openFragmentActivity(1, response.body().getData());
                    }
                    if (response.body().getCode() == 305) {
                        XApplication.getHeaderMap().put("Channel-Id", "");
                    }
                    // The detail text is shown for every reply that gets this far, so a successful
                    // login shows two toasts.
                    com.dalmenex.utils.T.ToastShowContent(response.body().getDetail());

                }
            }

            @Override
            public void onFailure(Call<BaseObject<LoginBean>> call, Throwable t) {
                // A request failure notifies the callback and shows a toast.
                if (callback != null) {
                    callback.onLoginFailed();
                }
                ToastUtils.showToast(context, "一键登录失败，请更换登录方式");
            }
        });
    }

    /**
     * 预取号，返回脱敏手机号码
     *
     * @param startLogin // 预取号成功后开始拉取授权页
     * @param loginFlag  // 授权页标记，为true 为全屏授权页
     */
    private void preFetchToken(boolean startLogin, Boolean loginFlag) {
        OneLoginHelper.with().preGetToken(geetestAppId, 5000, new AbstractOneLoginListener() {
            @Override
            public void onResult(JSONObject jsonObject) {
                Log.i(LOG_TAG, "预取号结果为：" + jsonObject.toString());
                try {
                    int status = jsonObject.getInt("status");
                    if (status == CODE_OK) {
                        String number = jsonObject.getString("number");
                        // The masked number cached here is what the layouts show in tvPhone.
                        SharedPreferencesHelper.getInstance().putData("yunyingshanghaoma", number);
                        // The auth page opens only when the caller asked for it and the pre-fetch
                        // succeeded.
                        if (startLogin) {
                            requestLoginToken(loginFlag);
                        }
                    } else {
                        // A failed pre-fetch clears the cached number, so the auth page cannot
                        // show a stale one.
                        SharedPreferencesHelper.getInstance().putData("yunyingshanghaoma", "");
                        if (callback != null) {
                            callback.onLoginFailed();
                        }
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onLoginFailed();
                    }
                    SharedPreferencesHelper.getInstance().putData("yunyingshanghaoma", "");
                }
            }
        });
    }

    /**
     * 构建全屏授权页的OneLoginThemeConfig对象
     */
    private OneLoginThemeConfig buildFullScreenConfig() {
        // The full-screen and dialog configs differ only in the dialog theme, the button size and
        // offset, and the privacy layout. The protocol URL is read from preferences on every
        // build.
        return new OneLoginThemeConfig.Builder()
                // 状态栏背景颜色和是否隐藏状态栏
                .setStatusBar(Color.WHITE, 0, true)
                // 授权页导航栏背景颜色，是否隐藏导航栏，导航栏文字是否黑色
                .setAuthNavLayout(Color.WHITE, 50, true, true)
                // 授权页导航栏返回按钮图片，宽高padding
                .setAuthNavReturnImgView("ic_login_close", 16, 16, false, 22)
                // 授权页logo
                .setLogoImgView("gt_one_login_logo", 71, 71, true, 125, 0, 0)
                // 登陆按钮背景图片
                .setLogBtnLayout("btn_ff6600_r2_bg", 300, 42, 298, 0, 0)
                // 登录按钮文字内容
                .setLogBtnTextView("一键登录", Color.WHITE, 17)
                // 切换账号文字内容
                .setSwitchView("切换账号", 0xff607cab, 14, true, 300, 10, 10)
                // 手机号码下方slogan文字内容
                .setSloganView(0xffa8a8a8, 10, 1500, 0, 0)
                // 脱敏手机号文字内容
                .setNumberView(0xff3d424c, 24, 1500, 0, 0)
                // 隐私条款实际内容checkBox选中前和选中后两种状态图片，以及闭合时的间距
                .setPrivacyCheckBox("gt_one_login_unchecked", "gt_one_login_checked", true, 0, 0)
                // 自定义协议名字,请设置号前缀以及后缀
                .setPrivacyClauseText("用户协议", SharedPreferencesHelper.getInstance().getString("awt.protocol.license", "http://a.b.c"), "", "", "", "")
                // 授权页协议样式，距底部距离，协议左右两侧距屏幕距离，文字对齐方式左边对齐
                .setPrivacyLayout(260, 252, 0, 38, false)
                // 协议文字颜色以及未点击和点击高亮颜色
                .setPrivacyClauseView(0xffa8a8a8, 0xff607cab, 11)
                .setPrivacyTextView("同意《", "》与《", "", "》                      ")
                // 登录之前未勾选协议的提醒
                .setPrivacyUnCheckedToastText("请同意服务条款").build();
    }

    /**
     * 构建半屏授权页的OneLoginThemeConfig对象
     */
    private OneLoginThemeConfig buildDialogConfig() {
        // This config uses the same texts and images as the full-screen one, inside a dialog
        // theme.
        return new OneLoginThemeConfig.Builder()
                .setAuthBGImgPath("gt_one_login_bg") // 上传自己的背景图片
                .setDialogTheme(true, DimenUtils.pxToDp(context, u0.f()), 280, 0, 0, true, false)
                .setStatusBar(Color.WHITE, 0, true)
                // 授权页导航栏背景颜色，是否隐藏导航栏，导航栏文字是否黑色
                .setAuthNavLayout(Color.WHITE, 50, true, true)
                // 授权页导航栏返回按钮图片，宽高padding
                .setAuthNavReturnImgView("ic_login_close", 16, 16, false, 22)
                // 授权页logo
                .setLogoImgView("gt_one_login_logo", 71, 71, true, 125, 0, 0)
                // 登陆按钮背景图片
                .setLogBtnLayout("btn_ff6600_r2_bg", 340, 46, 203, 0, 0)
                // 登录按钮文字内容
                .setLogBtnTextView("一键登录", Color.WHITE, 17)
                // 切换账号文字内容
                .setSwitchView("切换账号", 0xff607cab, 14, true, 300, 10, 10)
                // 手机号码下方slogan文字内容
                .setSloganView(0xffa8a8a8, 10, 1500, 0, 0)
                // 脱敏手机号文字内容
                .setNumberView(0xff3d424c, 24, 1500, 0, 0)
                // 隐私条款实际内容checkBox选中前和选中后两种状态图片，以及闭合时的间距
                .setPrivacyCheckBox("gt_one_login_unchecked", "gt_one_login_checked", true, 0, 0)
                // 自定义协议名字,请设置号前缀以及后缀
                .setPrivacyClauseText("用户协议", SharedPreferencesHelper.getInstance().getString("awt.protocol.license", "http://a.b.c"), "", "", "", "")
                // 授权页协议样式，距底部距离，协议左右两侧距屏幕距离，文字对齐方式左边对齐
                .setPrivacyLayout(260, 146, 0, 14, false)
                // 协议文字颜色以及未点击和点击高亮颜色
                .setPrivacyClauseView(0xffa8a8a8, 0xff607cab, 11)
                .setPrivacyTextView("同意《", "》与《", "", "》                      ")
                // 登录之前未勾选协议的提醒
                .setPrivacyUnCheckedToastText("请同意服务条款").build();
    }

    /**
     * 授权页添加控件（全屏样式）
     */
    private void addFullScreenLayout() {
        // The layout is inflated with no parent, so its params are set here. It is centred
        // horizontally on the auth page.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_one_login, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.setLayoutParams(params);

        ImageView ivClose = layout.findViewById(R.id.ivClose);
        TextView tvYYS = layout.findViewById(R.id.tvYYS);
        TextView tvPhone = layout.findViewById(R.id.tvPhone);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OneLoginHelper.with().dismissAuthActivity();
            }
        });
        // "CT" and "CU" get their own labels. Any other value, including null, falls to the last
        // label.
        String oop = OneLoginHelper.with().getSimOperator(context);
        if ("CT".equals(oop)) {
            tvYYS.setText("中国电信为您提供认证服务");
        } else if ("CU".equals(oop)) {
            tvYYS.setText("中国联通为您提供认证服务");
        } else {
            tvYYS.setText("中国移动为您提供认证服务");
        }
        // Shows the number cached by preFetchToken. It is empty when the last pre-fetch failed or
        // none has run.
        tvPhone.setText(SharedPreferencesHelper.getInstance().getString("yunyingshanghaoma",""));
        // This registers under the same id, "title_button", as the dialog layout.
        OneLoginHelper.with().addOneLoginRegisterViewConfig("title_button", new AuthRegisterViewConfig.Builder().setView(layout).setRootViewId(0).build());

    }

    /**
     * 授权页添加控件（弹窗样式）
     */
    private void addDialogLayout() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_one_login2, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.setLayoutParams(params);

        ImageView ivClose = layout.findViewById(R.id.ivClose);
        TextView tvYYS = layout.findViewById(R.id.tvYYS);
        TextView tvPhone = layout.findViewById(R.id.tvPhone);
        TextView tvOther = layout.findViewById(R.id.tvOther);
        // "Other" leads to the same route as the full-screen switch-account button.
        tvOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/login/login3").navigation();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OneLoginHelper.with().dismissAuthActivity();
            }
        });
        String oop = OneLoginHelper.with().getSimOperator(context);
        if ("CT".equals(oop)) {
            tvYYS.setText("中国电信为您提供认证服务");
        } else if ("CU".equals(oop)) {
            tvYYS.setText("中国联通为您提供认证服务");
        } else {
            tvYYS.setText("中国移动为您提供认证服务");
        }
        // The number is empty when the last pre-fetch failed or none has run.
        tvPhone.setText(SharedPreferencesHelper.getInstance().getString("yunyingshanghaoma",""));
        OneLoginHelper.with().addOneLoginRegisterViewConfig("title_button", new AuthRegisterViewConfig.Builder().setView(layout).setRootViewId(0).build());

    }

    /**
     * 授权页添加自定义按钮
     */
    private void addSwitchButtons() {
        // These buttons use the ids "title_button1" and "text_button2", apart from the
        // "title_button" used by the layouts.
        Button switchAccount = new Button(context);
        switchAccount.setText("切换账号");
        switchAccount.setTextColor(0xff607cab);
        switchAccount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        switchAccount.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams sw1Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        sw1Params.addRule(RelativeLayout.ALIGN_PARENT_START);
        // The two buttons sit at the same 346 dp height, 36 dp in from opposite edges.
        sw1Params.setMargins(dpToPx(context, 36), dpToPx(context, 346), 0, 0);
        switchAccount.setLayoutParams(sw1Params);

        Button passwordLogin = new Button(context);
        passwordLogin.setText("密码登录");
        passwordLogin.setTextColor(0xff607cab);
        passwordLogin.setBackgroundColor(Color.TRANSPARENT);
        passwordLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        RelativeLayout.LayoutParams sw2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        sw2Params.addRule(RelativeLayout.ALIGN_PARENT_END);
        sw2Params.setMargins(0, dpToPx(context, 346), dpToPx(context, 36), 0);
        passwordLogin.setLayoutParams(sw2Params);

        // 切换按钮
        OneLoginHelper.with().addOneLoginRegisterViewConfig("title_button1", new AuthRegisterViewConfig.Builder().setView(switchAccount).setRootViewId(0).setCustomInterface(new CustomInterface() {
            @Override
            public void onClick(Context context) {
                ARouter.getInstance().build("/login/login3").navigation();
            }
        }).build()).addOneLoginRegisterViewConfig("text_button2", new AuthRegisterViewConfig.Builder().setView(passwordLogin).setRootViewId(0).setCustomInterface(new CustomInterface() {
            @Override
            public void onClick(Context context) {
                ARouter.getInstance().build("/login/login4").withInt("type", 2).navigation();
            }
        }).build());
    }

    public void fetchUserProfile() {
        // Both events are posted before the profile request, so subscribers hear of the login even
        // if the profile fails.
        EventBus.f().c(new EventMessage(23));
        EventBus.f().c(new RefreshEvent(6));
        HttpClient.getIns(apiUrl).createService(IFileLoad.class).profile(UserManager.getInstance().getToken()).enqueue(new Callback<BaseObject<UserBean>>() {
            @Override
            public void onResponse(Call<BaseObject<UserBean>> call, Response<BaseObject<UserBean>> response) {
                if (response.code() == 200) {
                    if (response.body().getData() != null) {
                        UserManager.getInstance().setUserInfo(response.body().getData());
                        SharedPreferencesHelper.getInstance().putData("uid", response.body().getData().get_id());
                        if (!TextUtils.isEmpty(response.body().getData().getChannel_id())) {
                            // A channel id of "-1" clears the stored id. Any other value except
                            // "0" is stored only if none is stored yet, so the first id wins.
                            // Empty ids change nothing.
                            if ("-1".equals(response.body().getData().getChannel_id())) {
                                SharedPreferencesHelper.getInstance().putData("Channel-Id", "");
                                XApplication.channel_id = "";
                            } else if (!"0".equals(response.body().getData().getChannel_id()) && TextUtils.isEmpty(SharedPreferencesHelper.getInstance().getString("Channel-Id", ""))) {
                                SharedPreferencesHelper.getInstance().putData("Channel-Id", response.body().getData().getChannel_id());
                                XApplication.channel_id = response.body().getData().getChannel_id();
                                XApplication.getHeaderMap().put("Channel-Id", response.body().getData().getChannel_id());
                            }
                        }
                        LogUtils2.log("4");
                        // The auth page closes only after profile data arrives. A failure or null
                        // data leaves it open.
                        OneLoginHelper.with().dismissAuthActivity();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseObject<UserBean>> call, Throwable t) {
            }
        });
    }

    public void setAuthOrientation(Activity authActivity) {
        OneLoginHelper.with().setRequestedOrientation(authActivity, true);
    }

    /**
     * 开始一键登录
     */
    public void startOneLogin(boolean fullScreen) {
        // 尚未初始化成功时先用 context 初始化
        if (!OneLoginHelper.with().isInitSuccess() && context != null) {
            // Initialise only when not yet initialised and context is present.
            OneLoginHelper.with().init(context);
        }
        // 判断预取号是否有效，有效则直接开始一键登录，无效则先拉取预取号
        if (!OneLoginHelper.with().isAccessCodeExpired()) {
            // An unexpired access code opens the page now. Otherwise the pre-fetch runs with
            // startLogin true and opens the page on success.
            requestLoginToken(fullScreen);
        } else {
            preFetchToken(true, fullScreen);
        }
    }

    /**
     * 准备一键登录，即为一键登录预取号
     */
    public void prepareOneLogin() {
        // Initialises without a check, then pre-fetches without opening the page, so a later
        // startOneLogin can skip the pre-fetch while the code is valid.
        OneLoginHelper.with().init(context);
        preFetchToken(false, null);
    }

    /**
     * Ends the work thread that the constructor started.
     */
    public void release() {
        workHandler.getLooper().quit();
    }

    public void openPrivacyPolicy() {
        // put declares JSONException; with these string values it is not expected.
        try {
            JSONObject object = new JSONObject();
            object.put("location", "/privacyagree");
            object.put("title", "隐私政策");
            ARouter.getInstance().build("/main/X5Pop").withString("json", object.toString()).navigation();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}
