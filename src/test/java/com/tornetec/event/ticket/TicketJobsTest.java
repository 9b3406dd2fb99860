/*
 * Exercises the ticket screens under Robolectric against a host seeded with the shipped data plus
 * a fixture: one ticket, two sessions of grades, three orders of the first user and coupons for
 * two users. Tests open activities directly or follow the intents their taps start. They then read
 * rendered texts, web view loads, popups and the server's dumped collections to check prices,
 * coupon arithmetic, order placement and payment outcomes. Helpers find rows by their text, open
 * the buy popup once the grade list has arrived, and read the newest ticket order. One test
 * rebuilds the host from the shipped seed alone.
 */
package com.tornetec.event.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dfsspe.event.host.AppHost;
import com.dfsspe.event.host.Screen;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tornetec.event.ticket.ui.acitivity.MapActivity;
import com.tornetec.event.ticket.ui.acitivity.TicketBuyOrderActivity;
import com.tornetec.event.ticket.ui.acitivity.TicketFolderActivity;
import com.tornetec.event.ticket.ui.acitivity.TicketOrderErrorActivity;
import com.tornetec.event.ticket.ui.acitivity.TicketOrderInfoActivity;
import com.tornetec.event.ticket.ui.acitivity.TicketUnpaidActivity;
import com.tornetec.event.MainActivity;
import com.tornetec.event.ui.login.OneLoginDialogActivity;
import com.tornetec.event.ui.me.UserCentre;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Ticket jobs (JOBS.md K1-K6): the ticket centre, a ticket's detail and map, buying through the
 * purchase popup, the ticket wallet and the order screens, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketJobsTest {
    /**
     * Prices and amounts are in hundredths of a yuan, so 12800 shows as 128 and a min_cost_price
     * of 15000 shows as "原价150元起". The order status codes pair with their status_str: 2 issued, 7
     * failed, 0 unpaid. The failed order's details field is JSON escaped inside a string and holds
     * a 2000 coupon deduction. The session start_time values are epoch seconds.
     */
    private static final String TICKETS = "{"
            + "\"tickets\": [{\"_id\": \"tk1\", \"ticket_name\": \"东城队 vs 西城队 门票\", \"start_time\": \"2026-12-31 19:30\","
            + " \"city\": \"东城\", \"location\": \"东城体育场\", \"address\": \"东城路1号\", \"cover_img\": \"{host}/img/tk1.png\","
            + " \"match_img\": \"{host}/img/tk1m.png\", \"introduction\": \"<p>城市足球联赛第一轮</p>\", \"min_price\": 12800,"
            + " \"max_price\": 38800, \"min_cost_price\": 15000, \"price_type\": 1, \"status\": 1}],"
            + "\"ticket_gears\": [{\"_id\": \"tg1\", \"ticket_id\": \"tk1\", \"start_time\": 1798716600, \"gears\": ["
            + " {\"gear_id\": \"gr1\", \"gear_name\": \"看台票\", \"price\": 12800, \"cost_price\": 15000, \"stock_num\": 100},"
            + " {\"gear_id\": \"gr2\", \"gear_name\": \"贵宾票\", \"price\": 38800, \"cost_price\": 40000, \"stock_num\": 10},"
            + " {\"gear_id\": \"gr3\", \"gear_name\": \"兑换票\", \"price\": 0, \"coupon_num\": 2, \"stock_num\": 10}]},"
            + " {\"_id\": \"tg2\", \"ticket_id\": \"tk1\", \"start_time\": 1798803000, \"gears\": ["
            + " {\"gear_id\": \"gr4\", \"gear_name\": \"看台票\", \"price\": 12800, \"cost_price\": 15000, \"stock_num\": 100},"
            + " {\"gear_id\": \"gr5\", \"gear_name\": \"贵宾票\", \"price\": 38800, \"cost_price\": 40000, \"stock_num\": 0}]}],"
            + "\"ticket_orders\": ["
            + " {\"_id\": \"to1\", \"uid\": \"u1\", \"ticket_id\": \"tk1\", \"ticket_name\": \"东城队 vs 西城队 门票\", \"city\": \"东城\","
            + " \"location\": \"东城体育场\", \"address\": \"东城路1号\", \"start_time\": \"2026-12-31 19:30\", \"grade_name\": \"看台票\","
            + " \"order_number\": \"T2026001\", \"number\": 2, \"amount\": 25600, \"status\": 2, \"status_str\": \"已出票\","
            + " \"captcha\": \"QR2026001\", \"create_time\": 1767225600},"
            + " {\"_id\": \"to2\", \"uid\": \"u1\", \"ticket_id\": \"tk1\", \"ticket_name\": \"东城队 vs 西城队 门票\", \"city\": \"东城\","
            + " \"location\": \"东城体育场\", \"start_time\": \"2026-12-31 19:30\", \"grade_name\": \"贵宾票\", \"order_number\": \"T2026002\","
            + " \"number\": 1, \"amount\": 38800, \"status\": 7, \"status_str\": \"出票失败\", \"create_time\": 1767225600,"
            + " \"details\": \"{\\\"data\\\":[{\\\"key\\\":\\\"market_price\\\",\\\"title\\\":\\\"优惠券\\\",\\\"value\\\":\\\"2000\\\"}]}\"},"
            + " {\"_id\": \"to3\", \"uid\": \"u1\", \"ticket_id\": \"tk1\", \"ticket_name\": \"东城队 vs 西城队 门票\", \"city\": \"东城\","
            + " \"location\": \"东城体育场\", \"start_time\": \"2026-12-31 19:30\", \"grade_name\": \"看台票\", \"order_number\": \"T2026003\","
            + " \"number\": 1, \"amount\": 12800, \"status\": 0, \"status_str\": \"待支付\", \"create_time\": 1767225600}],"
            + "\"coupon_orders\": [{\"_id\": \"c1\", \"id\": \"c1\", \"uid\": \"u1\", \"order_number\": \"C2026001\", \"goods_name\": \"门票抵扣券\","
            + " \"category_id\": \"27\", \"order_type\": 1, \"ticket_id\": \"tk1\", \"ticket_type\": 1, \"gear_id\": \"gr1\", \"amount\": 2000,"
            + " \"status\": 1, \"sub_status\": 1, \"sub_status_str\": \"未使用\", \"expire_time\": 0}]}";

    /**
     * Rebuilt for every test from the merged seed; one test replaces it mid-test and stops the old
     * one first.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // Parses the shipped seed and overwrites whole collections with the fixture's, so any
        // ticket data the shipped seed carries is dropped here.
        JsonObject seed = new JsonParser().parse(AppHost.shippedSeed()).getAsJsonObject();
        JsonObject mine = new JsonParser().parse(TICKETS).getAsJsonObject();
        seed.add("tickets", mine.get("tickets"));
        seed.add("ticket_gears", mine.get("ticket_gears"));
        seed.add("ticket_orders", mine.get("ticket_orders"));
        // The fixture's coupon_orders are stored as the server's shop_orders collection; the
        // coupon screens and the spent-voucher check read them from there.
        seed.add("shop_orders", mine.get("coupon_orders"));
        // a user who holds two exchange coupons
        seed.getAsJsonArray("users").add(new JsonParser().parse("{'_id': 'u3', 'mobile': '13800000003', 'password': '123456',"
                + " 'nickname': '球迷小张', 'avatar': '', 'level_info': {'_id': '1', 'points': 0}}"));
        // Gives the extra user exactly two exchange coupons (category 27, no amount), which covers
        // the grade that needs two.
        for (String id : new String[]{"c3", "c4"}) {
            seed.getAsJsonArray("shop_orders").add(new JsonParser().parse("{'_id': '" + id + "', 'uid': 'u3', 'order_number': '" + id
                    + "', 'goods_name': '门票兑换券', 'category_id': '27', 'order_type': 1, 'status': 1, 'sub_status': 1}"));
        }
        // The host only sees the merged JSON, so every change to the seed must happen before this
        // line.
        host = new AppHost(seed.toString());
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Points the intent at the requested class and runs the activity through setup, i.e. created,
     * started and resumed, before returning it.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * All visible text under the decor view, joined by AppHost, so one contains() check can cover
     * the whole screen.
     */
    private static String texts(Activity activity) {
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    /** The first row of the screen's list, as the user taps it. */
    static View firstRow(Activity activity) {
        // getChildAt(0) is the first laid-out row, not adapter position 0, which is the same thing
        // only while the list is scrolled to the top.
        RecyclerView list = (RecyclerView) AppHost.shown(activity, R.id.recyclerView);
        return list.getChildAt(0);
    }

    @Test
    public void ticketCentreListsTicketsAndOpensOne() {
        // RedeemAdapter's "去使用" and the personal nav open the centre with a title
        TicketContentActivity list = open(TicketContentActivity.class, new Intent().putExtra("title", "票务中心"));
        // The list fills asynchronously from the server, so the test waits for the ticket's name
        // before reading the rest.
        assertTrue(AppHost.waitFor(() -> texts(list).contains("东城队 vs 西城队 门票")));
        String shown = texts(list);
        assertTrue(shown, shown.contains("票务中心"));
        // 128 comes from min_price 12800 and 150 from min_cost_price 15000, each divided by 100.
        assertTrue(shown, shown.contains("128元"));
        assertTrue(shown, shown.contains("原价150元起"));
        assertTrue(shown, shown.contains("东城 | 东城体育场"));

        firstRow(list).performClick();
        // Only the intent is checked here; the details screen itself is not launched in this test.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(TicketDetailsActivity.class.getName(), next.getComponent().getClassName());
    }

    private static TicketDetailsActivity detailsFromCentre() {
        TicketContentActivity list = open(TicketContentActivity.class, new Intent().putExtra("title", "票务中心"));
        assertTrue(AppHost.waitFor(() -> texts(list).contains("东城队 vs 西城队 门票")));
        firstRow(list).performClick();
        // Returns the activity the row's tap started, as AppHost.follow produces it, cast to the
        // details screen.
        return (TicketDetailsActivity) AppHost.follow(list);
    }

    @Test
    public void ticketDetailShowsPricesTabsAndOpensTheVenueMap() {
        // the web host comes with the parameters the main screen fetches at start
        AppHost.launch(com.tornetec.event.MainActivity.class);
        // The details and map screens build their URLs from this stored web host, so the main
        // screen must have saved it before they open.
        assertTrue(AppHost.waitFor(() -> !com.dalmenex.utils.SharedPreferencesHelper.getInstance()
                .getString("awt.web.host", "").isEmpty()));
        TicketDetailsActivity details = detailsFromCentre();
        // The range comes from min_price 12800 and max_price 38800, shown with two decimals.
        assertTrue(AppHost.waitFor(() -> texts(details).contains("128.00-388.00元")));
        String shown = texts(details);
        assertTrue(shown, shown.contains("票务详情"));
        assertTrue(shown, shown.contains("立即购买"));
        assertTrue(shown, shown.contains("简介") && shown.contains("对阵") && shown.contains("须知"));
        WebView intro = (WebView) AppHost.shown(details, R.id.webView);
        // The introduction HTML is loaded as data with a base URL, not fetched, so the test checks
        // the loaded data for the fixture's text.
        assertTrue(shadowOf(intro).getLastLoadDataWithBaseURL().data.contains("城市足球联赛第一轮"));

        AppHost.shown(details, R.id.llAddress).performClick();
        Activity map = AppHost.follow(details);
        assertEquals(MapActivity.class, map.getClass());
        assertTrue(texts(map).contains("东城路1号"));
        WebView web = (WebView) AppHost.shown(map, R.id.webView);
        // The map page is addressed by the ticket's _id.
        assertEquals(host.server.webHost() + "/map?id=tk1", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * The most recent popup the application shadow saw; the coupon and notice popups are read
     * through it right after the taps that open them.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps 立即购买 until the gear list has come and the purchase popup opens. */
    private static View openBuyPopup(TicketDetailsActivity details) {
        // Taps buy only while no dialog exists, because the first taps can come before the grade
        // list loads and open nothing. Once the dialog exists, the loop stops tapping, so one
        // popup is built.
        assertTrue(AppHost.waitFor(() -> {
            if (details.buyDialog == null) {
                AppHost.shown(details, R.id.tvBuy).performClick();
            }
            return details.buyDialog != null;
        }));
        // The popup's content view is the root under which all the popup's controls are looked up.
        return details.buyDialog.popupWindow.getContentView();
    }

    @Test
    public void buyingATicketWithACouponLeavesTheOrderUnpaid() throws Exception {
        AppHost.signIn("13800000001", "123456");
        TicketDetailsActivity details = detailsFromCentre();
        View buy = openBuyPopup(details);
        // The first user holds one coupon for grade gr1, the default grade, so the count reads one
        // usable.
        assertTrue(AppHost.waitFor(() -> text(buy, R.id.tvCouponNumber).equals("1张可用")));
        assertEquals("128.00", text(buy, R.id.tvMoney));

        // the coupon popup: pick the one coupon and confirm
        buy.findViewById(R.id.tvCouponNumber).performClick();
        View coupons = latestPopup().getContentView();
        RecyclerView couponList = coupons.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> couponList.getChildCount() > 0);
        couponList.getChildAt(0).performClick();
        // The coupon's amount of 2000 shows as 20.0 yuan.
        assertTrue(text(coupons, R.id.tvYXZ).contains("¥20.0"));
        coupons.findViewById(R.id.tvEnter).performClick();
        // 128.00 less the 20 coupon gives 108.00.
        assertEquals("108.00", text(buy, R.id.tvMoney));
        // confirming the chosen coupon again takes it off once
        buy.findViewById(R.id.tvCouponNumber).performClick();
        latestPopup().getContentView().findViewById(R.id.tvEnter).performClick();
        // Confirming the same choice a second time must not subtract the coupon again, so the
        // total stays 108.00.
        assertEquals("108.00", text(buy, R.id.tvMoney));

        buy.findViewById(R.id.tvEnter).performClick();
        // Placing the order closes the details screen; the order screen it started is followed
        // next.
        assertTrue(AppHost.waitFor(details::isFinishing));
        Activity order = AppHost.follow(details);
        assertEquals(TicketBuyOrderActivity.class, order.getClass());
        String shown = texts(order);
        assertTrue(shown, shown.contains("东城队 vs 西城队 门票") && shown.contains("看台票") && shown.contains("108.00"));
        // the amount after the coupon is what is paid
        assertTrue(shown, shown.contains("实付：108.0"));
        // The server stores the chosen grade and coupon with the new order, which proves the
        // popup's choices reached the request.
        JsonObject placed = lastTicketOrder();
        assertEquals("gr1", placed.get("gear_id").getAsString());
        assertEquals("c1", placed.get("coupon_id").getAsString());

        // the payment answers unpaid: the user is told so and stays on the order (a user takes
        // longer than the app's 1.5 s toast throttle to get here)
        AppHost.waitFor(() -> false, 1600);
        AppHost.shown(order, R.id.tvPay).performClick();
        assertTrue(AppHost.waitFor(() -> ShadowToast.showedToast("订单未支付")));
        assertFalse(order.isFinishing());
        // Status 0 is still unpaid, so the failed payment attempt left the order's state alone.
        assertEquals(0, lastTicketOrder().get("status").getAsInt());
    }

    /**
     * Takes the last element of the dumped array as the newest order, relying on orders being
     * appended; with an empty collection get(-1) would throw.
     */
    private JsonObject lastTicketOrder() {
        JsonArray orders = new JsonParser().parse(host.server.dump("ticket_orders")).getAsJsonArray();
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    /** The wallet as the personal nav opens it, on the tab the user taps. */
    private static TicketFolderActivity wallet(String tab) {
        // Opens the wallet the way the personal nav does, with its title extra, then switches to
        // the tab named by the text.
        TicketFolderActivity folder = open(TicketFolderActivity.class, new Intent().putExtra("title", "门票订单"));
        tap(folder.getWindow().getDecorView(), tab);
        return folder;
    }

    /** Taps the shown view that carries the text, or in a list the row that holds it. */
    private static boolean tap(View root, String text) {
        // Hidden subtrees are skipped, so an off-screen tab or row with the same text is never
        // tapped.
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        // contentEquals compares the CharSequence directly, so styled text still matches on its
        // characters.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View row = root;
            // Climbs from the matching text to the child view directly under a RecyclerView. If
            // there is no RecyclerView among the ancestors, the climb runs to the root and the
            // text view itself gets the click.
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            (row.getParent() instanceof RecyclerView ? row : root).performClick();
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tap(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the row of the wallet's ticket list whose status reads so. */
    private static void tapOrder(TicketFolderActivity folder, String status) {
        // Fragment 0 is the coupons tab and fragment 1 the tickets tab; this order is what the
        // tests assume.
        View list = folder.getSupportFragmentManager().getFragments().get(1).getView();
        // Waits for the status text to appear before tapping, because the ticket list loads
        // asynchronously.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(list).contains(status)));
        tap(list, status);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void shippedUserBuysAStandTicketWithTheVoucherFromTheUserCentre() throws Exception {
        // Replaces the merged fixture with the shipped seed alone, so the ticket, grades and
        // voucher come from that seed.
        host.stop();
        host = new AppHost(AppHost.shippedSeed());
        AppHost.signIn("13800000001", "123456");
        MainActivity main = UserCentre.open();
        // Waits until the entry is actually visible on screen, then taps it the way a user would.
        assertTrue(AppHost.waitFor(() -> AppHost.seen(Screen.text(main.getWindow().getDecorView(), "票务中心"))));
        AppHost.touch(Screen.text(main.getWindow().getDecorView(), "票务中心"));
        Activity list = AppHost.follow(main);
        assertTrue(AppHost.waitFor(() -> texts(list).contains("东城 | 东城体育场")));
        // The 80 here comes from the shipped seed's ticket, not the fixture's 150.
        assertTrue(texts(list).contains("原价80元起"));
        AppHost.touch(firstRow(list));
        TicketDetailsActivity details = (TicketDetailsActivity) AppHost.follow(list);
        // Reads the private usableOrderNum field and waits until it is positive, so the popup
        // opens with the voucher count already loaded.
        assertTrue(AppHost.waitFor(() -> ReflectionHelpers.<Long>getField(details, "usableOrderNum") > 0));
        View buy = openBuyPopup(details);
        RecyclerView grades = buy.findViewById(R.id.recyclerViewPD);
        // The shipped ticket has two grades, and the first must be on screen before the touch.
        assertTrue(AppHost.waitFor(() -> grades.getChildCount() == 2 && AppHost.seen(grades.getChildAt(0))));
        AppHost.touch(grades.getChildAt(0));
        // The first grade is paid by exchange voucher and needs one.
        assertEquals("需要1张兑换券", text(buy, R.id.tvUseCoupon));
        assertTrue(AppHost.texts(buy).contains("原价80.0元起"));
        // a user takes longer than the app's 1 s sign-in check guard (the row's) to get here
        AppHost.waitFor(() -> false, 1100);
        // Waited 1.1 s first, so this touch clears the row's sign-in guard and places the order.
        AppHost.touch(buy.findViewById(R.id.tvEnter));
        assertTrue(AppHost.waitFor(details::isFinishing));
        Activity order = AppHost.follow(details);
        assertEquals(TicketBuyOrderActivity.class, order.getClass());
        assertEquals("gr1", lastTicketOrder().get("gear_id").getAsString());
        // The trailing newline makes the match exact, so an amount such as 80.05 does not pass.
        assertTrue(AppHost.waitFor(() -> texts(order).contains("实付：80.0\n")));

        // Waits past the 1.5 s toast throttle again, so the payment toast is not suppressed.
        AppHost.waitFor(() -> false, 1600);
        AppHost.touch(AppHost.shown(order, R.id.tvPay));
        assertTrue(AppHost.waitFor(order::isFinishing));
        assertTrue(ShadowToast.showedToast("支付成功"));
        // the voucher is spent
        assertTrue(host.server.dump("shop_orders").contains("\"sub_status_str\":\"已使用\""));
    }

    @Test
    public void walletListsCouponsAndTicketOrdersAndPaysAnUnpaidOne() throws Exception {
        AppHost.signIn("13800000001", "123456");
        TicketFolderActivity folder = wallet("兑换券");
        View coupons = folder.getSupportFragmentManager().getFragments().get(0).getView();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(coupons).contains("门票抵扣券")));
        // The coupon's expire_time of 0 shows as valid without end.
        assertTrue(AppHost.texts(coupons).contains("永久有效"));
        // The coupon's use button opens the ticket centre titled 票务中心, the same entry as the nav.
        AppHost.shown(coupons, R.id.tvUse).performClick();
        Intent use = shadowOf(folder).getNextStartedActivity();
        assertEquals(TicketContentActivity.class.getName(), use.getComponent().getClassName());
        assertEquals("票务中心", use.getStringExtra("title"));

        tap(folder.getWindow().getDecorView(), "票务");
        tapOrder(folder, "待支付");
        // The unpaid screen is started for a result with request code 1, so the list can refresh
        // when it returns.
        ShadowActivity.IntentForResult unpaidIntent = shadowOf(folder).getNextStartedActivityForResult();
        assertEquals(1, unpaidIntent.requestCode);
        // Robolectric records started activities without running them, so the test builds the
        // unpaid screen from the recorded intent.
        Activity unpaid = Robolectric.buildActivity(TicketUnpaidActivity.class, unpaidIntent.intent).setup().get();
        assertTrue(texts(unpaid).contains("订单号：T2026003"));
        AppHost.shown(unpaid, R.id.tvPay).performClick();
        assertTrue(AppHost.waitFor(() -> ShadowToast.showedToast("订单未支付")));
        assertFalse(unpaid.isFinishing());

        // paid elsewhere (the test's own call), the same tap now goes through
        host.server.markPaid("T2026003");
        AppHost.shown(unpaid, R.id.tvPay).performClick();
        assertTrue(AppHost.waitFor(unpaid::isFinishing));
        // A paid order finishes the screen with RESULT_OK, which is the signal the wallet reloads
        // on.
        assertEquals(Activity.RESULT_OK, shadowOf(unpaid).getResultCode());
        // back on the list, the order shows its new status
        shadowOf(folder).receiveResult(unpaidIntent.intent, Activity.RESULT_OK, null);
        View list = folder.getSupportFragmentManager().getFragments().get(1).getView();
        // After payment the order moves from unpaid to waiting for its ticket.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(list).contains("待出票")));
    }

    @Test
    public void paidTicketOrderShowsItsQrCodeAndCallsService() {
        // Granted up front so the service tap goes straight to a call intent instead of a
        // permission request.
        AppHost.grantPermissions(Manifest.permission.CALL_PHONE);
        // This test does not declare throws, so the sign-in goes through the unchecked wrapper.
        signInQuietly();
        TicketFolderActivity folder = wallet("票务");
        tapOrder(folder, "已出票");
        Activity info = AppHost.follow(folder);
        assertEquals(TicketOrderInfoActivity.class, info.getClass());
        assertTrue(AppHost.waitFor(() -> texts(info).contains("QR2026001")));
        String shown = texts(info);
        // The order number shown is the order's _id, not its order_number, and 25600 appears as
        // ¥256.00.
        assertTrue(shown, shown.contains("订单号：to1") && shown.contains("¥256.00") && shown.contains("看台票"));
        ImageView qr = (ImageView) AppHost.shown(info, R.id.ivCode);
        // A non-null drawable means an image was rendered from the order's captcha value.
        assertNotNull(qr.getDrawable());

        AppHost.shown(info, R.id.ivPhone).performClick();
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    @Test
    public void failedTicketOrderShowsWhyWithNoticeAndCopy() {
        signInQuietly();
        TicketFolderActivity folder = wallet("票务");
        tapOrder(folder, "出票失败");
        Activity error = AppHost.follow(folder);
        assertEquals(TicketOrderErrorActivity.class, error.getClass());
        assertTrue(AppHost.waitFor(() -> texts(error).contains("库存异常，出票失败")));
        String shown = texts(error);
        // The 2000 deduction in details shows as -¥20.00, and 38800 less 2000 gives ¥368.00.
        assertTrue(shown, shown.contains("订单号：to2") && shown.contains("-¥20.00") && shown.contains("¥368.00"));

        // 购票须知 comes from the notice article
        AppHost.waitFor(() -> {
            AppHost.shown(error, R.id.tvGPXZ).performClick();
            return latestPopup() != null && latestPopup().isShowing();
        });
        WebView notice = latestPopup().getContentView().findViewById(R.id.webView);
        assertTrue(shadowOf(notice).getLastLoadDataWithBaseURL().data.contains("选择场次与票档后下单"));

        AppHost.shown(error, R.id.tvCopy).performClick();
        ClipboardManager clip = (ClipboardManager) error.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the order's _id on the clipboard.
        assertEquals("to2", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Turns the checked exception from signIn into an unchecked one for tests that declare none.
     */
    private static void signInQuietly() {
        try {
            AppHost.signIn("13800000001", "123456");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void purchaseAsksASignedOutUserToSignIn() {
        TicketDetailsActivity details = detailsFromCentre();
        View buy = openBuyPopup(details);
        buy.findViewById(R.id.tvEnter).performClick();
        // The sign-in screen is read from the application's shadow, so the test finds it whichever
        // context started it.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OneLoginDialogActivity.class.getName(), login.getComponent().getClassName());
        // no order was placed
        assertEquals(3, new JsonParser().parse(host.server.dump("ticket_orders")).getAsJsonArray().size());
    }

    @Test
    public void exchangeCouponsPayForTheTicketOrder() throws Exception {
        // Signs in as the extra user who holds two exchange coupons.
        AppHost.signIn("13800000003", "123456");
        TicketDetailsActivity details = detailsFromCentre();
        // the popup takes the coupon count the page has loaded when it opens
        assertTrue(AppHost.waitFor(() -> ReflectionHelpers.<Long>getField(details, "usableOrderNum") > 0));
        View buy = openBuyPopup(details);
        RecyclerView grades = buy.findViewById(R.id.recyclerViewPD);
        // Index 2 is gr3, the grade priced at 0 with coupon_num 2.
        assertTrue(AppHost.waitFor(() -> grades.getChildCount() == 3));
        grades.getChildAt(2).findViewById(R.id.viewLL).performClick();
        // With two coupons held and two needed, the popup asks for two and leaves buying open.
        assertTrue(AppHost.waitFor(() -> text(buy, R.id.tvUseCoupon).equals("需要2张兑换券")));
        buy.findViewById(R.id.tvEnter).performClick();
        assertTrue(AppHost.waitFor(details::isFinishing));
        Activity order = AppHost.follow(details);
        assertEquals(TicketBuyOrderActivity.class, order.getClass());

        AppHost.waitFor(() -> false, 1600);
        AppHost.shown(order, R.id.tvPay).performClick();
        assertTrue(AppHost.waitFor(order::isFinishing));
        assertTrue(ShadowToast.showedToast("支付成功"));
        // the wallet lists the order as paid, waiting for its ticket
        TicketFolderActivity folder = wallet("票务");
        View list = folder.getSupportFragmentManager().getFragments().get(1).getView();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(list).contains("待出票")));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void purchaseNeedsTheAgreementAndEnoughExchangeCoupons() throws Exception {
        AppHost.signIn("13800000001", "123456");
        TicketDetailsActivity details = detailsFromCentre();
        View buy = openBuyPopup(details);
        View enter = buy.findViewById(R.id.tvEnter);
        // The agreement starts accepted, and each tap on ivXY toggles it along with the buy
        // button.
        assertTrue(enter.isEnabled());
        buy.findViewById(R.id.ivXY).performClick();
        assertFalse(enter.isEnabled());
        buy.findViewById(R.id.ivXY).performClick();
        assertTrue(enter.isEnabled());

        // a grade paid in exchange coupons: 2 are needed, the user holds 1
        RecyclerView grades = buy.findViewById(R.id.recyclerViewPD);
        assertTrue(AppHost.waitFor(() -> grades.getChildCount() == 3));
        grades.getChildAt(2).findViewById(R.id.viewLL).performClick();
        // The first user holds one coupon against the two that gr3 needs, so buying stays
        // disabled.
        assertEquals("兑换券不足2张", text(buy, R.id.tvUseCoupon));
        assertFalse(enter.isEnabled());

        // the second session (2027-01-01, 19:30 in Beijing) lists its own grades, one sold out
        RecyclerView sessions = buy.findViewById(R.id.recyclerViewCC);
        // Waits for both sessions to be laid out and the second to be visible before the touch.
        assertTrue(AppHost.waitFor(() -> sessions.getChildCount() == 2 && AppHost.seen(sessions.getChildAt(1))));
        // The dates are matched in order, so the sessions must be listed by start time.
        assertTrue(AppHost.texts(sessions), AppHost.texts(sessions).matches("(?s)2026-12-31 .*2027-01-01 .*"));
        AppHost.touch(sessions.getChildAt(1));
        // The second session's grades are gr4 and gr5, and gr5 has a stock_num of 0, so it shows
        // as out of stock.
        assertTrue(AppHost.waitFor(() -> grades.getChildCount() == 2 && AppHost.texts(grades).contains("缺货")));
        // The sold-out grade's row is disabled, so it cannot be picked.
        assertFalse(grades.getChildAt(1).findViewById(R.id.viewLL).isEnabled());
    }
}
