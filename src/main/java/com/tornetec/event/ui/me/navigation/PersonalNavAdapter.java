/*
 * Binds personal-center navigation entries to list rows and turns a tap on a row into a screen
 * change. convert sets each row's title and optional icon, stores membership entry details in
 * shared preferences, and installs a click listener. That listener debounces, checks login, logs
 * an analytics event, then dispatches on the entry's type and key. Web entries (type 2) and
 * unknown native keys go to the /main/X5Pop route through openX5Pop, and three protocol pages are
 * handed to openLocalPage as an EventBus message. The contact entry runs checkCallPermission,
 * whose outcome comes back through this adapter's PermissionListener callbacks.
 */
package com.tornetec.event.ui.me.navigation;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.app.libs.base.MainApplication;
import com.app.libs.utils.LibsUtils;
import com.app.libs.utils.LoginChecker;
import com.app.libs.event.EventMessage;
import com.dfsspe.event.R;
import com.pelrania.myutils.LogUtils2;
import com.pelrania.myutils.adapter.CommonAdapter;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.NavigationBean;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.tornetec.event.FragmentActivity;
import com.tornetec.event.ui.guessing.MyGuessActivity;
import com.tornetec.event.ui.home.experts.MySchemeListActivity;
import com.tornetec.event.ui.me.AboutUsActivity;
import com.tornetec.event.ui.me.FeedBackActivity;
import com.tornetec.event.ui.me.MyAccountActivity;
import com.tornetec.event.ui.me.PersonalSettingActivity;
import com.tornetec.event.ui.me.RechargeCoinActivity;
import com.tornetec.event.ui.order.MyOrderActivity;
import com.tornetec.event.ui.service.AppKeyAndServiceIdActivity;
import com.tornetec.event.ui.service.ServerActivity;
import com.tornetec.event.ui.x5.SingleFeedBackActivity;
import com.tornetec.event.utils.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心导航适配器
 */
public class PersonalNavAdapter extends CommonAdapter<NavigationBean> implements com.example.captain_miao.grantap.listeners.PermissionListener {
    /**
     * Time in ms of the last accepted tap on any row. It is one field for the whole adapter, so a
     * tap on a different row within a second is ignored too. Starting at -1 lets the first tap
     * through because of the lastClickTime > 0 test.
     */
    private long lastClickTime = -1;

    public PersonalNavAdapter(Context context, List<NavigationBean> data, int layoutId) {
        super(context, data, layoutId);
    }


    // 显示权限设置弹窗
    private static void showPermissionSettingsDialog(final Context context, String content) {
        // The positive button takes the user to this app's system details page, where permissions
        // can be changed by hand; the URI is package:<own package name>.
        showPermissionDialog(context, content, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                context.startActivity(intent);
            }
        });
    }

    // 显示权限弹窗
    private static void showPermissionDialog(Context context, String content, DialogInterface.OnClickListener onClickListener) {
        // A null negative listener means the close button only dismisses the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setMessage(content)
                .setPositiveButton("设置", onClickListener)
                .setNegativeButton("关闭", null)
                .create();
        alertDialog.show();
    }

    /**
     * Runs for each row as the list binds it; the position argument is not used, so behaviour
     * depends only on the item.
     */
    @Override
    public void convert(ViewHolder holder, final NavigationBean item, final int position) {
        holder.setText(R.id.tvServiceName, item.getTitle());
        // An empty or null icon hides the image view, so a recycled row does not show another
        // entry's icon. Otherwise the image is loaded with context cast to Activity, so the
        // adapter must be built with an Activity context.
        if (TextUtils.isEmpty(item.getIcon())) {
            holder.setVisible(R.id.ivServiceIcon, false);
        } else {
            holder.setVisible(R.id.ivServiceIcon, true);
            ImageLoader.getInstance().loadImage((android.app.Activity) context,
                    item.getIcon(),
                    holder.getView(R.id.ivServiceIcon));
        }

        // Any entry whose title contains the member keyword writes its title and link to
        // preferences on every bind; if several titles match, the last one bound wins.
        if (item.getTitle().contains("会员")) {
            //  存放会员名称与地址
            SharedPreferencesHelper.getInstance().putData("user_vip_name", item.getTitle());
            SharedPreferencesHelper.getInstance().putData("user_vip_url", item.getLink_url());
        }

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: an accepted tap at 5000 ms and a next tap at 5800 give 5000 + 1000 >
                // 5800, so the tap is dropped and lastClickTime stays 5000. A tap at 6000 passes
                // because 6000 > 6000 is false.
                if (lastClickTime > 0 && (lastClickTime + 1000) > System.currentTimeMillis()) {
                    // 1秒内重复点击：不刷新 不产生链接 不进一步处理
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // The two server-switch keys are handled before the login check and the analytics
                // event, so they open even when logged out and are not counted. item.getKey() must
                // be non-null here and in the switch below.
                if (item.getKey().equals("switch_server")) {
                    context.startActivity(new Intent(context, ServerActivity.class));
                    return;
                }
                if (item.getKey().equals("switch_server_id_app_key")) {
                    context.startActivity(new Intent(context, AppKeyAndServiceIdActivity.class));
                    return;
                }


                // 是否需要登录才能查看
                if (item.getIs_login() == 1) {
                    // A true result means the user is not logged in, and the tap stops here with
                    // lastClickTime already updated.
                    if (LoginChecker.requireLoginThrottled(context)) {
                        LogUtils2.log("未登录");
                        return;
                    }
                }
                // 关联友盟统计事件 -> 点击个人中心 分类中的按钮
                Map<String, Object> map = new HashMap<>();
                map.put("tab", item.getTitle());
                // Every tap that passes the login gate is reported under the same event id, with
                // the entry title as the tab value.
                MobclickAgent.onEventObject(context, "num_mine_portrait", map);

                // Type 2 entries show web content from link_url; every other type is treated as
                // native and dispatched on the key.
                if (2 == item.getType()) {
                    // As a web entry, the feedback key opens its own web activity with the link as
                    // webUrl. The same key as a native entry opens FeedBackActivity instead.
                    if (item.getKey().equals("awt.nav.personal.feedback")) {
                        context.startActivity(new Intent(context, SingleFeedBackActivity.class)
                                .putExtra("title", "用户反馈")
                                .putExtra("webUrl", item.getLink_url()));
                        return;
                    }

                    // 处于新内页
                    openX5Pop(item.getLink_url(), item.getTitle());
                } else {
                    // 原生
                    LogUtils2.log(item.getKey());
                    switch (item.getKey()) {
                        case "awt.nav.personal.about":
                            context.startActivity(new Intent(context, AboutUsActivity.class));
                            break;
                        case "awt.nav.personal.feedback":
                            context.startActivity(new Intent(context, FeedBackActivity.class)
                                    .putExtra("title", item.getTitle()));
                            break;
                        // These three protocol pages are not started here but handed to
                        // openLocalPage with a path such as /license and a title string resource.
                        case "awt.nav.personal.protocol.releasenotes":
                            // 版本说明
                            openLocalPage("/releasenotes", R.string.title_versionExplain);
                            break;
                        case "awt.nav.personal.protocol.license":
                            openLocalPage("/license", R.string.title_license);
                            break;
                        case "awt.nav.personal.protocol.privacyagree":
                            openLocalPage("/privacyagree", R.string.title_policy);
                            break;
                        // The cache is cleared through the application context, not the row's
                        // context.
                        case "awt.nav.personal.clear.cache":
                            T.ToastShowContent("清除成功");
                            // 清除缓存
                            LibsUtils.getInstance().clearCache(MainApplication.getAppContext());
                            T.ToastShowContent(R.string.cacheClearSuccessPrompt);
                            break;
                        // checkCallPermission either calls at once or asks for CALL_PHONE and
                        // continues in permissionGranted or permissionDenied.
                        case "awt.nav.personal.contact":
                            // 联系我们
                            checkCallPermission();
                            break;
                        case "awt.nav.personal.bill":
                            // 交易明细
                            context.startActivity(new Intent(context, MyAccountActivity.class));
                            break;
                        case "awt.nav.personal.support":
                            // 我的竞猜
                            context.startActivity(new Intent(context, MyGuessActivity.class));
                            break;
                        // The numbered keys pass an index one higher than their suffix: support.0
                        // sends 1, support.1 sends 2 and support.2 sends 3. Plain support sends no
                        // index.
                        case "awt.nav.personal.support.0":
                            context.startActivity(new Intent(context, MyGuessActivity.class)
                                    .putExtra("index", 1));
                            break;
                        case "awt.nav.personal.support.1":
                            context.startActivity(new Intent(context, MyGuessActivity.class)
                                    .putExtra("index", 2));
                            break;
                        case "awt.nav.personal.support.2":
                            context.startActivity(new Intent(context, MyGuessActivity.class)
                                    .putExtra("index", 3));
                            break;
                        // Ticket pages are opened by ARouter path with the title as an extra, not
                        // through an Intent.
                        case "awt.nav.personal.ticket":
                            // 我的预测单
                            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/ticket/TicketListContent")
                                    .withString("title", item.getTitle())
                                    .navigation();
                            break;
                        case "awt.nav.personal.ticket.order":
                            // 我的预测方案
                            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/ticket/TicketFolderList")
                                    .withString("title", item.getTitle())
                                    .navigation();
                            break;
                        case "awt.nav.personal.account":
                            // 账号设置
                            context.startActivity(new Intent(context, PersonalSettingActivity.class)
                                    .putExtra("title", item.getTitle()));
                            break;
                        case "awt.nav.personal.order":
                            //订购记录
                            context.startActivity(new Intent(context, MyOrderActivity.class));
                            break;
                        case "awt.nav.personal.scheme":
                            // 我的跟单
                            context.startActivity(new Intent(context, MySchemeListActivity.class));
                            break;
                        case "awt.nav.personal.recharge":
                            // 充值
                            context.startActivity(new Intent(context, RechargeCoinActivity.class)
                                    .putExtra("title", item.getTitle()));
                            break;
                        // Both follow entries open the same FragmentActivity and differ only in
                        // the index constant they pass.
                        case "awt.nav.personal.scheme.follow":
                            context.startActivity(new Intent(context, FragmentActivity.class)
                                    .putExtra("title", item.getTitle())
                                    .putExtra("index", FragmentActivity.secondIndex));
                            break;
                        case "awt.nav.personal.event.follow":
                            // 关注赛事
                            context.startActivity(new Intent(context, FragmentActivity.class)
                                    .putExtra("title", item.getTitle())
                                    .putExtra("index", FragmentActivity.thirdIndex));
                            break;
                        // Native keys not listed here fall back to the web container with
                        // link_url.
                        default:
                            openX5Pop(item.getLink_url(), item.getTitle());
                            break;
                    }
                }
            }
        });
    }


    /**
     * 配置跳转参数
     */
    public void openLocalPage(String url, int urlName) {
        // Builds {"location": url, "title": text of resource urlName, "style": "default"} and
        // posts it as an EventMessage with code 3. Nothing is started here, so the page appears
        // only if a subscriber handles that code. On JSONException nothing is posted.
        JSONObject json = new JSONObject();
        try {
            json.put("location", url);
            json.put("title", context.getString(urlName));
            json.put("style", "default");
            EventBus.getDefault().post(new EventMessage(3, json.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开新内页
     */
    public void openX5Pop(String url, String urlName) {
        // Passes the location/title JSON as the json string extra to the /main/X5Pop route. On
        // JSONException the stack trace is printed and no navigation happens.
        try {
            JSONObject json = new JSONObject();
            json.put("location", url);
            json.put("title", urlName);
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/main/X5Pop").withString("json", json.toString()).navigation();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * ====================================== 以下代码用于拨打电话权限管理 =====================================================================
     **/
    @Override
    public void permissionDenied() {
        // 显示权限设置弹窗
        showPermissionSettingsDialog(context, "该功能需要开启权限，点击“设置”-“权限管理”打开所需权限");
    }

    /**
     * permissionGranted() places the call without checking CALL_PHONE itself, and
     * permissionDenied() only shows the settings dialog. This adapter is the listener passed in
     * checkCallPermission.
     */
    @Override
    public void permissionGranted() {
        // 执行拨打电话动作
        callServicePhone();
    }

    /**
     * Below API 23, CALL_PHONE is granted at install, so the call is placed directly. From 23 on,
     * it is checked at run time. If it is missing, it is requested with this adapter as listener,
     * so the result continues in permissionGranted or permissionDenied.
     */
    public void checkCallPermission() {
        // 拨打电话
        if (Build.VERSION.SDK_INT >= 23) {
            if (com.example.captain_miao.grantap.utils.PermissionUtils.hasSelfPermissions(context, Manifest.permission.CALL_PHONE)) {
                // 执行拨打电话动作
                callServicePhone();
            } else {
                // 申请权限
                com.example.captain_miao.grantap.CheckPermission.from(context)
                        // 设置权限，可以添加多个权限
                        .setPermissions(new String[]{Manifest.permission.CALL_PHONE})
                        //监听申请权限结果
                        .setPermissionListener(this)
                        // 请求权限
                        .check();
            }
        } else {
            // 执行拨打电话动作
            callServicePhone();
        }
    }


    // 执行拨打电话动作
    private void callServicePhone() {
        // The number is read from preferences under awt.service.phone at tap time. ACTION_CALL
        // dials without user confirmation and needs CALL_PHONE, which is why this is reached only
        // through checkCallPermission or permissionGranted.
        String mobile = SharedPreferencesHelper.getInstance().getString("awt.service.phone", "");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL); //拨号
        intent.setData(Uri.parse("tel:" + mobile)); //设置要拨打的号码
        context.startActivity(intent);
    }
}
