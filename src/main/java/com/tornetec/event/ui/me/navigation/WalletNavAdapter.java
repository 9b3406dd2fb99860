/*
 * Binds wallet navigation entries to list rows and routes a tap to a recharge, coupon, ticket,
 * exchange, reward or expert destination. convert fills the title and icon only when they are
 * present and installs a listener. The listener ignores taps within a second of the last accepted
 * one, stops for login when the entry requires it, logs an analytics event, then branches on type
 * and key. Type 2 entries open through openX5Pop, except the reward key, which starts
 * X5PriceActivity with the same JSON. Native entries are switched on key, with unknown keys also
 * going to openX5Pop.
 */
package com.tornetec.event.ui.me.navigation;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.app.libs.utils.LoginChecker;
import com.dfsspe.event.R;
import com.pelrania.myutils.LogUtils2;
import com.pelrania.myutils.adapter.CommonAdapter;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.NavigationBean;
import com.tornetec.event.bus.PairHolder;
import com.tornetec.event.ui.me.ExchangeCoinActivity;
import com.tornetec.event.ui.me.RechargeCoin2Activity;
import com.tornetec.event.ui.me.RechargeCoinActivity;
import com.tornetec.event.ui.prize.PrizeActivity;
import com.tornetec.event.ui.x5.X5PriceActivity;
import com.tornetec.event.utils.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletNavAdapter extends CommonAdapter<NavigationBean> {
    /**
     * Time in ms of the last accepted tap across all rows of this adapter; -1 lets the first tap
     * through.
     */
    private long lastClickTime = -1;

    public WalletNavAdapter(Context context, List<NavigationBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final NavigationBean item, int position) {
        // An empty title leaves tvName unchanged. An empty icon skips loading without hiding the
        // view, and a non-empty one is loaded with context cast to Activity, so an Activity
        // context is required.
        if (!TextUtils.isEmpty(item.getTitle())) {
            holder.setText(R.id.tvName, item.getTitle());
        }
        if (!TextUtils.isEmpty(item.getIcon())) {
            ImageLoader.getInstance().loadImage((android.app.Activity) context,
                    item.getIcon(),
                    holder.getView(R.id.ivIcon));
        }
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: an accepted tap at 2000 ms followed by one at 2999 gives 3000 > 2999,
                // so it is dropped; a tap at 3000 is accepted.
                if (lastClickTime > 0 && (lastClickTime + 1000) > System.currentTimeMillis()) {
                    // 1秒内重复点击：不刷新 不产生链接 不进一步处理
                    return;
                }
                lastClickTime = System.currentTimeMillis();

                //是否需要登录才能查看
                if (item.getIs_login() == 1) {
                    // A true result means the user is not logged in, so the tap ends before
                    // analytics or navigation. Every key passes through this gate, with no early
                    // shortcuts.
                    if (LoginChecker.requireLoginThrottled(context)) {
                        LogUtils2.log("未登录");
                        return;
                    }
                }
                // 关联友盟统计事件 -> 点击个人中心 分类中的按钮
                Map<String, Object> map = new HashMap<>();
                map.put("tab", item.getTitle());
                MobclickAgent.onEventObject(context, "num_mine_portrait", map);
                // Among type 2 entries the reward key is checked first and starts X5PriceActivity
                // directly, with the location/title JSON as the json extra. Other type 2 entries
                // use the /main/X5Pop route.
                if (2 == item.getType()) {
                    if (item.getKey().equals("awt.nav.personal.reward")) {
                        //跳转到X5PriceActivity
                        try {
                            // If building the JSON fails, nothing is started, but the return below
                            // still ends the tap.
                            JSONObject json = new JSONObject();
                            json.put("location", item.getLink_url());
                            json.put("title", item.getTitle());
                            Intent intent = new Intent(context, X5PriceActivity.class);
                            intent.putExtra("json", json.toString());
                            context.startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    // 处于新内页
                    openX5Pop(item.getLink_url(), item.getTitle());
                } else {
                    // 原生
                    switch (item.getKey()) {
                        case "awt.nav.personal.recharge":
                            // 充值
                            context.startActivity(new Intent(context, RechargeCoinActivity.class)
                                    .putExtra("title", item.getTitle()));
                            break;
                        case "awt.nav.personal.coupon":
                            // 充值优惠券
                            context.startActivity(new Intent(context, RechargeCoin2Activity.class)
                                    .putExtra("title", item.getTitle()));
                            break;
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
                        case "awt.nav.personal.exchange":
                            // 兑换码
                            context.startActivity(new Intent(context, ExchangeCoinActivity.class)
                                    .putExtra("title", item.getTitle()));
                            break;
                        // As a native entry the reward key opens PrizeActivity rather than the web
                        // price page used for type 2.
                        case "awt.nav.personal.reward":
                            // 奖励
                            context.startActivity(new Intent(context, PrizeActivity.class)
                                    .putExtra("title", item.getTitle()));
                            break;
                        // No screen is started here. PairHolder(0) is posted on the default
                        // EventBus, and any subscriber decides what to show.
                        case "awt.nav.personal.expert":
                            // 专家：通过事件交给其他页面处理
                            EventBus.getDefault().post(new PairHolder(0));
                            break;
                        // Keys not listed fall back to the web container with link_url.
                        default:
                            openX5Pop(item.getLink_url(), item.getTitle());
                            break;
                    }
                }
            }
        });
    }

    /**
     * 打开新内页
     */
    public void openX5Pop(String url, String urlName) {
        // Uses the same JSON shape as the reward branch but sends it to the /main/X5Pop route; a
        // JSONException is only printed.
        try {
            JSONObject json = new JSONObject();
            json.put("location", url);
            json.put("title", urlName);
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/main/X5Pop").withString("json", json.toString()).navigation();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
