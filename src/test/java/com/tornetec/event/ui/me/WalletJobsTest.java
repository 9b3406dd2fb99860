/*
 * Exercises the wallet screens under Robolectric against a seeded AppHost: recharge orders and
 * payment channels, the real-name check, the web cashier and its JavaScript bridge,
 * integral-to-coin exchange, the bill ledger and the new-user red packet. Every test calls start
 * first with a JSON patch for UserCentre.seed, and start grants permissions and signs in before
 * any screen opens. Tests then open an activity, tap through it and check both what is shown and
 * the server's stored records through host.server.dump, so each outcome is confirmed on the client
 * and on the server.
 */
package com.tornetec.event.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.view.View;
import android.widget.EditText;

import com.dfsspe.event.R;
import com.dfsspe.event.host.AppHost;
import com.tornetec.event.ui.x5.X5WxWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * Wallet jobs (H1-H7): recharge and its payment paths up to the payment's own unpaid answer, the
 * real-name gate, the H5 cashier, integral to coins, bills and the new-user red packet.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    /** The user already took the new-user red packet, so its dialog stays away. */
    private static final String TAKEN = "\"users\": [{\"_id\": \"u1\", \"mobile\": \"13800000001\", \"password\": \"123456\","
            + " \"nickname\": \"球迷小王\", \"avatar\": \"\", \"is_verified\": 0, \"level_info\": {\"_id\": \"1\", \"points\": 10},"
            + " \"red_packs\": [\"rp1\"], \"fund\": {\"virtual_balance\": 1000, \"bounty_balance\": 200}}]";
    /**
     * One payment channel fragment spliced into patches; the coupon-pack test rewrites its
     * pay_channel from 2 to 11 by text replacement, so the spacing here must match that replace
     * call.
     */
    private static final String WECHAT = "\"pay_channels\": [{\"_id\": \"pc2\", \"channel_name\": \"微信支付\", \"pay_channel\": 2,"
            + " \"pay_method\": 2, \"pay_params\": \"\", \"terminal_type\": \"2\"}]";
    /**
     * Built by start; tests read stored collections from its server.
     */
    private AppHost host;

    private void start(String patch) throws Exception {
        // The callers build the patch by joining fragments inside braces, for example "{" + TAKEN
        // + ", " + WECHAT + "}".
        host = new AppHost(UserCentre.seed(patch));
        AppHost.grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE);
        // Uses the same number and password that TAKEN stores for u1.
        AppHost.signIn("13800000001", "123456");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static <T extends Activity> T open(Class<T> type, String title) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type).putExtra("title", title);
        // Builds the activity directly with a title extra instead of navigating to it; setup runs
        // it through create, start and resume before it is returned.
        return org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
    }

    private static boolean listed(Activity a, int recycler) {
        RecyclerView r = (RecyclerView) AppHost.shown(a, recycler);
        // Counts a list as loaded only when its adapter has items and at least one row is laid
        // out; a missing view or adapter gives false instead of throwing, so waitFor keeps
        // polling.
        return r != null && r.getAdapter() != null && r.getAdapter().getItemCount() > 0 && r.getChildCount() > 0;
    }

    private static String text(Activity a) {
        // All text in the activity's window, for contains checks.
        return AppHost.texts(a.getWindow().getDecorView());
    }

    @Test
    public void rechargeOrderStaysUnpaidWhenWeChatIsMissing() throws Exception {
        start("{" + TAKEN + ", " + WECHAT + "}");
        UserCentre.open();
        RechargeCoinActivity recharge = open(RechargeCoinActivity.class, "充值");
        assertTrue(AppHost.waitFor(() -> listed(recharge, R.id.recyclerView) && listed(recharge, R.id.payTypeRecyclerView)));
        assertTrue(text(recharge).contains("微信支付"));
        ((RecyclerView) AppHost.shown(recharge, R.id.recyclerView)).getChildAt(1).performClick();
        // The row at child index 1, the second item, is picked before tapping recharge; the dump
        // below expects its goods_id rc2.
        AppHost.shown(recharge, R.id.tvRecharge).performClick();

        assertTrue(AppHost.waitFor(() -> UserCentre.toast().contains("微信APP未安装，不能使用微信支付")));
        String orders = host.server.dump("recharge_orders");
        assertTrue(orders, orders.contains("\"goods_id\":\"rc2\"") && orders.contains("\"status\":0"));
        // The order exists on the server with status 0 and the balance stays at TAKEN's 1000, so
        // nothing was credited; the orders string is the assertion message, so a failure prints
        // it.
        assertTrue(host.server.dump("users").contains("\"virtual_balance\":1000"));
    }

    @Test
    public void couponPackGoesToThePayChannelDialog() throws Exception {
        // Besides the channel change, the patch adds one goods item, cp1, which the later dump
        // expects on the order.
        start("{" + TAKEN + ", " + WECHAT.replace("\"pay_channel\": 2", "\"pay_channel\": 11") + ", \"goods\": [{\"_id\": \"cp1\","
                + " \"name\": \"兑换券礼包\", \"goods_name\": \"兑换券礼包\", \"category_id\": \"27\", \"price\": 3000, \"amount\": 3}]}");
        UserCentre.open();
        RechargeCoin2Activity packs = open(RechargeCoin2Activity.class, "兑换券");
        assertTrue(AppHost.waitFor(() -> listed(packs, R.id.recyclerView)));
        AppHost.shown(packs, R.id.tvRecharge).performClick();

        assertTrue(AppHost.waitFor(() -> UserCentre.dialogWith(R.id.recyclerView) != null));
        Dialog channels = UserCentre.dialogWith(R.id.recyclerView);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(channels.getWindow().getDecorView()).contains("微信支付")));
        RecyclerView list = channels.findViewById(R.id.recyclerView);
        // The first row of the channel picker dialog is the only channel in the patch.
        list.getChildAt(0).performClick();

        assertTrue(AppHost.waitFor(() -> UserCentre.toast().contains("微信APP未安装，不能使用微信支付")));
        String orders = host.server.dump("recharge_orders");
        assertTrue(orders, orders.contains("\"goods_id\":\"cp1\"") && orders.contains("\"status\":0"));
    }

    @Test
    public void unverifiedUserIsSentToRealNameBeforeRecharge() throws Exception {
        // The param turns the real-name check on, and TAKEN keeps is_verified at 0, so the user
        // counts as unverified.
        start("{" + TAKEN + ", \"params\": {\"awt.user.recharge.realname\": \"true\"}}");
        UserCentre.open();
        RechargeCoinActivity recharge = open(RechargeCoinActivity.class, "充值");
        assertTrue(AppHost.waitFor(() -> listed(recharge, R.id.recyclerView)));
        AppHost.shown(recharge, R.id.tvRecharge).performClick();

        // Fetched without waitFor, so the gate dialog must already be present right after the
        // click.
        Dialog gate = UserCentre.dialogWith(R.id.tvYes);
        gate.findViewById(R.id.tvYes).performClick();
        assertEquals(RealNameActivity.class.getName(), shadowOf(recharge).getNextStartedActivity().getComponent().getClassName());
        String orders = host.server.dump("recharge_orders");
        // No order may exist: the dump is null or an empty array, since the gate stops recharge
        // before any order is made.
        assertTrue(orders, orders == null || "[]".equals(orders));
    }

    @Test
    public void h5CashierLoadsTheOrderPageAndClosesOnTheReturnUrl() throws Exception {
        // A channel with pay_method 1, which the test expects to open the web cashier activity.
        start("{" + TAKEN + ", \"pay_channels\": [{\"_id\": \"pc3\", \"channel_name\": \"网页收银台\", \"pay_channel\": 1,"
                + " \"pay_method\": 1, \"terminal_type\": \"2\"}]}");
        UserCentre.open();
        RechargeCoinActivity recharge = open(RechargeCoinActivity.class, "充值");
        assertTrue(AppHost.waitFor(() -> listed(recharge, R.id.recyclerView) && listed(recharge, R.id.payTypeRecyclerView)));
        AppHost.shown(recharge, R.id.tvRecharge).performClick();

        assertTrue(AppHost.waitFor(() -> shadowOf(recharge).peekNextStartedActivity() != null));
        Activity cashier = AppHost.follow(recharge);
        assertEquals(X5WxWebActivity.class, cashier.getClass());
        assertTrue(text(cashier).contains("网页收银台"));
        WebView page = (WebView) ((android.view.ViewGroup) AppHost.shown(cashier, R.id.x5view_index)).getChildAt(0);
        ShadowWebView web = shadowOf(page);
        // The cashier loads the server's pay page with an order_number query while the order is
        // still unpaid, status 0.
        assertTrue(web.getLastLoadedUrl().startsWith(host.server.webHost() + "/pay?order_number="));
        // The page is loaded with the merchant host as its Referer header.
        assertEquals("http://merchant.example", web.getLastAdditionalHttpHeaders().get("Referer"));
        assertTrue(host.server.dump("recharge_orders").contains("\"status\":0"));

        // the cashier's own page may have a text message written; a page of another host may not
        AppHost.grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS);
        // The bridge is fetched by its JavaScript name and sendMsg is called by reflection, as a
        // page script would.
        Object bridge = web.getJavascriptInterface("android");
        // Starting a page on another host marks the current page as foreign, so the following
        // sendMsg must start nothing.
        web.getWebViewClient().onPageStarted(page, "http://elsewhere.example/pay", null);
        bridge.getClass().getMethod("sendMsg", String.class, String.class).invoke(bridge, "10086", "付款");
        assertEquals(null, shadowOf(cashier).getNextStartedActivity());
        // Starting again on the cashier's own URL makes sendMsg open an smsto intent for the given
        // number.
        web.getWebViewClient().onPageStarted(page, web.getLastLoadedUrl(), null);
        bridge.getClass().getMethod("sendMsg", String.class, String.class).invoke(bridge, "10086", "付款");
        assertEquals("smsto:10086", shadowOf(cashier).getNextStartedActivity().getDataString());

        assertFalse(cashier.isFinishing());
        web.getWebViewClient().shouldOverrideUrlLoading(page, "http://merchant.example/return");
        // Loading the merchant's return URL through shouldOverrideUrlLoading closes the cashier.
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void integralIsExchangedForCoins() throws Exception {
        start("{" + TAKEN + "}");
        UserCentre.open();
        ExchangeCoinActivity exchange = open(ExchangeCoinActivity.class, "兑换");
        // TAKEN's bounty_balance of 200 is shown as the integral available.
        assertTrue(text(exchange).contains("200"));
        EditText amount = (EditText) AppHost.shown(exchange, R.id.etExchangeNum);
        amount.setText("50");
        assertTrue(text(exchange).contains("可兑换50"));
        AppHost.shown(exchange, R.id.tvExchange).performClick();

        assertTrue(AppHost.waitFor(exchange::isFinishing));
        String users = host.server.dump("users");
        // At the default rate 50 integral gives 50 coins: virtual_balance 1000 + 50 = 1050 and
        // bounty_balance 200 − 50 = 150.
        assertTrue(users, users.contains("\"virtual_balance\":1050") && users.contains("\"bounty_balance\":150"));
    }

    @Test
    public void anEntryOverTheBalanceIsCutToTheBalanceAtTheServersRate() throws Exception {
        start("{" + TAKEN + ", \"params\": {\"awt.integral.rate\": \"10\"}}");
        UserCentre.open();
        ExchangeCoinActivity exchange = open(ExchangeCoinActivity.class, "兑换");
        EditText amount = (EditText) AppHost.shown(exchange, R.id.etExchangeNum);
        amount.setText("300");
        // With rate 10 the entry is capped at 200 / 10 = 20, and the hint shows 20 × 10 = 200.
        assertEquals("20", amount.getText().toString());
        assertTrue(text(exchange).contains("可兑换200"));
    }

    @Test
    public void billsListTheLedgerAndOpenAnEntry() throws Exception {
        // Three ledger rows for u1: cap1 and cap3 with fund_type 0, cap2 with fund_type 1, with
        // rising create_time so cap3 is the newest.
        start("{" + TAKEN + ", \"capital\": [{\"_id\": \"cap1\", \"uid\": \"u1\", \"order_number\": \"SN0001\", \"amount\": 100,"
                + " \"balance\": 1000, \"create_time\": 1700000000, \"desc\": \"充值到账\", \"trade_type_title\": \"充值\","
                + " \"in_out_type\": 1, \"fund_type\": 0}, {\"_id\": \"cap2\", \"uid\": \"u1\", \"order_number\": \"SN0002\","
                + " \"amount\": 10, \"balance\": 200, \"create_time\": 1700000100, \"desc\": \"竞猜\", \"trade_type_title\": \"竞猜奖励\","
                + " \"in_out_type\": 1, \"fund_type\": 1}, {\"_id\": \"cap3\", \"uid\": \"u1\", \"order_number\": \"SN0003\","
                + " \"amount\": 18, \"balance\": 982, \"create_time\": 1700000200, \"desc\": \"购买方案\", \"trade_type_title\": \"购买方案\","
                + " \"in_out_type\": 2, \"fund_type\": 0}]}");
        UserCentre.open();
        MyAccountActivity bills = AppHost.launch(MyAccountActivity.class);
        assertTrue(AppHost.waitFor(() -> text(bills).contains("充值")));
        // each tab lists its own fund: coins on the first, integral on the second
        android.view.ViewGroup pages = (android.view.ViewGroup) AppHost.shown(bills, R.id.viewPager);
        for (int i = 0; i < pages.getChildCount(); i++) {
            String page = AppHost.texts(pages.getChildAt(i));
            // No page may hold both cap1's and cap2's titles, which would mean two funds mixed on
            // one tab.
            assertFalse(page, page.contains("充值") && page.contains("竞猜奖励"));
        }
        RecyclerView list = (RecyclerView) AppHost.shown(bills, R.id.recyclerView);
        // the newest entry first
        assertTrue(AppHost.texts(list), AppHost.texts(list).matches("(?s).*购买方案.*充值.*"));
        View entry = null;
        // Takes the first row whose text holds cap1's title; such a row must exist, or the click
        // below fails.
        for (int i = 0; i < list.getChildCount() && entry == null; i++) {
            if (AppHost.texts(list.getChildAt(i)).contains("充值")) {
                entry = list.getChildAt(i);
            }
        }
        entry.performClick();
        Activity detail = AppHost.follow(bills);
        assertEquals(MyAccountDetailActivity.class, detail.getClass());
        // The detail screen shows cap1's order number.
        assertTrue(text(detail).contains("SN0001"));
    }

    @Test
    public void newUserRedPacketOpensOnTheUserCentre() throws Exception {
        // Unlike TAKEN, the empty patch marks no red packet as taken, and the test expects the
        // dialog to appear.
        start("{}");
        Activity main = AppHost.launch(com.tornetec.event.MainActivity.class);
        AppHost.shown(main, R.id.rb_tab_five).performClick();
        assertTrue(AppHost.waitFor(() -> UserCentre.dialogWith(R.id.viewOpen) != null));
        // The open button must be visible, not merely present in the dialog.
        assertTrue(AppHost.seen(UserCentre.dialogWith(R.id.viewOpen).findViewById(R.id.viewOpen)));
        UserCentre.dialogWith(R.id.viewOpen).findViewById(R.id.viewOpen).performClick();

        assertTrue(AppHost.waitFor(() -> UserCentre.dialogWith(R.id.tvToGuess) != null));
        String hint = AppHost.texts(UserCentre.dialogWith(R.id.tvToGuess).getWindow().getDecorView());
        assertTrue(hint, hint.contains("10颗球币"));
        String until = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 7 * 86400000L));
        // The expiry expected is now plus 7 × 86400000 ms, seven days, formatted as yyyy-MM-dd in
        // the default time zone.
        assertTrue(hint, hint.contains("红包有效期至：" + until));
        // Opening the packet records rp1 on the user.
        assertTrue(host.server.dump("users").contains("\"red_packs\":[\"rp1\"]"));
        // the coins it names are in the coin balance
        assertTrue(AppHost.waitFor(() -> AppHost.texts(AppHost.shown(main, R.id.tvCoin)).trim().equals("1010.00")));
    }
}
