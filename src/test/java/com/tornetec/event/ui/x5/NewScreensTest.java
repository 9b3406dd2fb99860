/*
 * Opens each web and service screen the way a user reaches it, and checks both the screen's title
 * and the URL its web view loaded. Here start only creates the host from a full seed and grants
 * permissions; tests that need a user sign in and open the user centre themselves. Rows are found
 * by their exact text with find and tapped through tapRow, which climbs to the nearest clickable
 * ancestor. The loaded URL is read by loaded from the web view inside the x5_pop container, and
 * expected URLs are built from host.server.webHost, the address the seed's {host} links point to.
 */
package com.tornetec.event.ui.x5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmenex.http.Api;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dfsspe.event.R;
import com.dfsspe.event.host.AppHost;
import com.tornetec.event.FragmentActivity;
import com.tornetec.event.MainActivity;
import com.tornetec.event.ui.login.LoginActivity;
import com.tornetec.event.ui.login.PwdLoginActivity;
import com.tornetec.event.ui.me.RechargeCoinActivity;
import com.tornetec.event.ui.me.UserCentre;
import com.tornetec.event.ui.prize.PrizeActivity;
import com.tornetec.event.ui.service.AppKeyAndServiceIdActivity;
import com.tornetec.event.ui.service.ServerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Checks that each web and service screen opens from the place a user reaches it: the login
 * agreement link, user-centre navigation items, the prize centre's customer service and a
 * web-paid recharge.
 */
@RunWith(RobolectricTestRunner.class)
public class NewScreensTest {
    private AppHost host;

    private void start(String seed) throws Exception {
        host = new AppHost(seed);
        AppHost.grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static String text(Activity a) {
        return AppHost.texts(a.getWindow().getDecorView());
    }

    private static String loaded(Activity page) {
        // Expects the web view to be the first child of the x5_pop container; the Robolectric
        // shadow reports the last URL the screen asked that view to load.
        ViewGroup container = (ViewGroup) page.findViewById(R.id.x5_pop);
        return shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl();
    }

    /** Taps the list item that shows the text, as a user taps the row. */
    private static void tapRow(Activity a, String title) {
        // The text must sit in, or be, a view that has a click listener. The climb stops at the
        // first such view, so a label with its own listener is tapped itself rather than its row.
        View v = find(a.getWindow().getDecorView(), title);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View root, String text) {
        // Searches depth-first in child order and returns the first TextView whose whole text
        // equals the given one; because contentEquals compares the whole text, a label with extra
        // characters does not match.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void userAgreementLinkOnPasswordLoginOpensTheAgreementPage() throws Exception {
        start(AppHost.shippedSeed());
        AppHost.launch(MainActivity.class);
        // The agreement address is built from the web host kept in the preferences, so
        // MainActivity must have stored that host before login is opened.
        assertTrue(AppHost.waitFor(() -> !SharedPreferencesHelper.getInstance().getString("awt.web.host", "").isEmpty()));
        LoginActivity sms = AppHost.launch(LoginActivity.class);
        // The SMS login screen leads to password login through its own link.
        AppHost.shown(sms, R.id.tvPsdLogin).performClick();
        PwdLoginActivity login = (PwdLoginActivity) AppHost.follow(sms);
        TextView links = (TextView) login.findViewById(R.id.tvXY);
        ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class)[0].onClick(links);

        Activity page = AppHost.follow(login);
        assertEquals(FragmentActivity.class, page.getClass());
        assertTrue(text(page).contains("用户协议"));
        WebView web = (WebView) page.findViewById(R.id.webView);
        assertEquals(host.server.webHost() + "/protocol/license", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void userCentreNavigationOpensRewardFeedbackAndServerScreens() throws Exception {
        // Makes two edits to the shipped navigation items. First, a type-2 reward item with a
        // {host}/reward link is inserted before the existing reward entry. Second, the two switch
        // items are inserted before feedback, which changes from type 1 to type 2 and gets a link.
        // Each replace must match the seed text exactly, or the items never appear and the wait
        // below fails.
        start(AppHost.shippedSeed()
                .replace("{\"key\": \"awt.nav.personal.reward\"", "{\"key\": \"awt.nav.personal.reward\", \"title\": \"我的奖励\","
                        + " \"type\": 2, \"group\": 1, \"is_login\": 1, \"link_url\": \"{host}/reward\"}, {\"key\": \"awt.nav.personal.reward\"")
                .replace("{\"key\": \"awt.nav.personal.feedback\", \"title\": \"意见反馈\", \"type\": 1, \"group\": 3,",
                        "{\"key\": \"switch_server\", \"title\": \"切换服务器\", \"type\": 1, \"group\": 3},"
                        + " {\"key\": \"switch_server_id_app_key\", \"title\": \"切换应用\", \"type\": 1, \"group\": 3},"
                        + " {\"key\": \"awt.nav.personal.feedback\", \"title\": \"意见反馈\", \"type\": 2, \"link_url\": \"{host}/feedback\", \"group\": 3,"));
        AppHost.signIn("13800000001", "123456");
        MainActivity main = UserCentre.open();
        // The items appear only after the user centre has loaded its navigation, so the test waits
        // for the first and the last added item before tapping anything.
        assertTrue(AppHost.waitFor(() -> find(main.getWindow().getDecorView(), "我的奖励") != null
                && find(main.getWindow().getDecorView(), "切换应用") != null));

        tapRow(main, "我的奖励");
        Activity reward = AppHost.follow(main);
        assertEquals(X5PriceActivity.class, reward.getClass());
        assertTrue(text(reward).contains("我的奖励"));
        assertEquals(host.server.webHost() + "/reward", loaded(reward));

        Thread.sleep(1100); // the login check and the list take one tap a second
        tapRow(main, "意见反馈");
        Activity feedback = AppHost.follow(main);
        assertEquals(SingleFeedBackActivity.class, feedback.getClass());
        assertTrue(text(feedback).contains("用户反馈"));
        assertEquals(host.server.webHost() + "/feedback", loaded(feedback));

        Thread.sleep(1100);
        tapRow(main, "切换服务器");
        Activity server = AppHost.follow(main);
        assertEquals(ServerActivity.class, server.getClass());
        // The server screen's first field is prefilled with the API base URL currently in use.
        assertEquals(Api.getURL(), ((EditText) server.findViewById(R.id.etFirst)).getText().toString());

        Thread.sleep(1100);
        tapRow(main, "切换应用");
        Activity keys = AppHost.follow(main);
        assertEquals(AppKeyAndServiceIdActivity.class, keys.getClass());
        assertTrue(text(keys).contains("切换 App-Key 和 Servicer-ID"));
        assertTrue(AppHost.shown(keys, R.id.etSecond) != null);
    }

    @Test
    public void prizeCentreCustomerServiceOpensTheServicePage() throws Exception {
        start(AppHost.shippedSeed());
        AppHost.signIn("13800000001", "123456");
        UserCentre.open();
        // Built directly, with the title extra a real start would pass, after sign-in and the user
        // centre have loaded the user.
        PrizeActivity prize = Robolectric.buildActivity(PrizeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PrizeActivity.class).putExtra("title", "兑奖")).setup().get();
        AppHost.shown(prize, R.id.iv_customer_service).performClick();
        Activity page = AppHost.follow(prize);
        assertEquals(X5WebActivity.class, page.getClass());
        assertTrue(text(page).contains("客服"));
        assertEquals(host.server.webHost() + "/service", loaded(page));
    }

    @Test
    public void webPaidRechargeOpensTheCashierPage() throws Exception {
        start(AppHost.shippedSeed());
        AppHost.signIn("13800000001", "123456");
        UserCentre.open();
        RechargeCoinActivity recharge = Robolectric.buildActivity(RechargeCoinActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), RechargeCoinActivity.class).putExtra("title", "充值")).setup().get();
        // The pay types and the amounts both load after the screen opens. The first amount is then
        // tapped and no pay type is touched, so the screen's own choice, here the web payment, is
        // used.
        assertTrue(AppHost.waitFor(() -> ((RecyclerView) AppHost.shown(recharge, R.id.payTypeRecyclerView)).getChildCount() > 0
                && ((RecyclerView) AppHost.shown(recharge, R.id.recyclerView)).getChildCount() > 0));
        ((RecyclerView) AppHost.shown(recharge, R.id.recyclerView)).getChildAt(0).performClick();
        AppHost.shown(recharge, R.id.tvRecharge).performClick();

        // The cashier page starts only after the order request has returned, so the test waits for
        // its intent before following it.
        assertTrue(AppHost.waitFor(() -> shadowOf(recharge).peekNextStartedActivity() != null));
        Activity page = AppHost.follow(recharge);
        assertEquals(SingleWebActivity.class, page.getClass());
        assertTrue(text(page).contains("网页支付"));
        // Only the prefix is checked, because the order number belongs to the order the server has
        // just created.
        assertTrue(loaded(page).startsWith(host.server.webHost() + "/pay?order_number="));
    }
}
