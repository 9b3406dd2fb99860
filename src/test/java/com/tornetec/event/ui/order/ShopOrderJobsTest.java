/*
 * Tests the shop order list and order detail screens against a backend seeded from the shipped
 * seed plus two extra orders. setUp adds so2, awaiting payment, and so3, a shipped card order with
 * address details, process and tracking, then signs the user in. Each test launches
 * MyOrderActivity, picks a tab page by the status argument of its fragment and reads its text. The
 * detail test follows a row click into MyOrderDetailsActivity and drives its copy, card password
 * and logistics controls in turn.
 */
package com.tornetec.event.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dfsspe.event.R;
import com.dfsspe.event.host.AppHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Shop order jobs (JOBS.md L1-L2): my orders by status, and one order's detail with its copy,
 * card password and logistics actions, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderJobsTest {
    /**
     * so2 is unpaid with status 0. so3 has status 2 and sub_status 4, is_card 1 with a card
     * password, and details held as an escaped JSON string whose data items carry key, title,
     * value and is_show, beside a two-state process and a two-step track.
     */
    private static final String ORDERS = "["
            + "{\"_id\": \"so2\", \"id\": \"so2\", \"uid\": \"u1\", \"order_number\": \"S2026002\", \"goods_name\": \"球队围巾\","
            + " \"category_id\": \"gc2\", \"assort\": 2, \"order_type\": 0, \"price\": 80, \"number\": 1, \"amount\": 80,"
            + " \"status\": 0, \"sub_status\": 0, \"sub_status_str\": \"待付款\", \"create_time\": 1767225600},"
            + "{\"_id\": \"so3\", \"id\": \"so3\", \"uid\": \"u1\", \"order_number\": \"S2026003\", \"goods_name\": \"充值卡\","
            + " \"category_id\": \"gc2\", \"assort\": 2, \"order_type\": 0, \"price\": 100, \"number\": 2, \"amount\": 200,"
            + " \"status\": 2, \"sub_status\": 4, \"sub_status_str\": \"已发货\", \"is_card\": 1, \"card_pass\": \"KM-8888-6666\","
            + " \"create_time\": 1767225600, \"delivery\": \"快递\","
            + " \"details\": \"{\\\"data\\\":[{\\\"key\\\":\\\"address\\\",\\\"title\\\":\\\"地址\\\",\\\"value\\\":\\\"东城路1号\\\",\\\"is_show\\\":1},"
            + "{\\\"key\\\":\\\"consignee\\\",\\\"title\\\":\\\"收货人\\\",\\\"value\\\":\\\"王小明\\\",\\\"is_show\\\":1}]}\","
            + " \"process\": {\"current\": 2, \"states\": [{\"value\": 1, \"text\": \"已下单\"}, {\"value\": 2, \"text\": \"已发货\"}]},"
            + " \"track\": [{\"msgTime\": \"2026-01-01 10:00\", \"operator\": \"系统\", \"content\": \"订单已出库\"},"
            + " {\"msgTime\": \"2026-01-02 09:00\", \"operator\": \"快递\", \"content\": \"已到达东城站\"}]}]";

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // The shipped seed must already hold a shop_orders array: Gson's getAsJsonArray returns
        // null for a missing member, and addAll would then throw.
        JsonObject seed = new JsonParser().parse(AppHost.shippedSeed()).getAsJsonObject();
        seed.getAsJsonArray("shop_orders").addAll(new JsonParser().parse(ORDERS).getAsJsonArray());
        host = new AppHost(seed.toString());
        // Signs in once the host exists, so every screen launched in the test shows u1's data, the
        // uid both added orders carry.
        AppHost.signIn("13800000001", "123456");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The list page of the order tabs that asks for the status. */
    private static View page(MyOrderActivity orders, int status) {
        // The activity's first fragment is the tab host; its child fragments are the pages.
        Fragment tabs = orders.getSupportFragmentManager().getFragments().get(0);
        // Waits until all four tab pages exist, so the search below sees every one.
        assertTrue(AppHost.waitFor(() -> tabs.getChildFragmentManager().getFragments().size() == 4));
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            // Each page carries its status in its arguments; the tests pass -1 for the all-orders
            // page.
            if (f.getArguments().getInt("status") == status) {
                return f.getView();
            }
        }
        // When no page has that status, the test fails here instead of getting null back.
        throw new AssertionError("no page for status " + status);
    }

    private static MyOrderActivity myOrders() {
        return AppHost.launch(MyOrderActivity.class);
    }

    @Test
    public void myOrdersListsShopOrdersByStatus() {
        MyOrderActivity orders = myOrders();
        String shown = AppHost.texts(orders.getWindow().getDecorView());
        assertTrue(shown, shown.contains("我的订单"));
        // The 待发货 tab label is the signal that the tabs are built, before the other labels are
        // checked.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(orders.getWindow().getDecorView()).contains("待发货")));
        shown = AppHost.texts(orders.getWindow().getDecorView());
        assertTrue(shown, shown.contains("全部") && shown.contains("待付款") && shown.contains("已完成"));

        View all = page(orders, -1);
        // The all page lists both added orders.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(all).contains("球队围巾") && AppHost.texts(all).contains("充值卡")));
        // Rows show the order number after the prefix exactly as written here.
        assertTrue(AppHost.texts(all).contains("订单号：：S2026002"));
        View done = page(orders, 2);
        // The status 2 page holds so3 but not so2, which has status 0.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(done).contains("充值卡")));
        assertFalse(AppHost.texts(done).contains("球队围巾"));
        // a coupon order (order_type 1) is no shop order
        assertFalse(AppHost.texts(all).contains("观赛券"));
    }

    @Test
    public void orderDetailShowsTheOrderAndItsCardPasswordAndLogistics() {
        MyOrderActivity orders = myOrders();
        View done = page(orders, 2);
        // The first row here must be so3, as the detail check for S2026003 requires.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(done).contains("充值卡")));
        RecyclerView list = (RecyclerView) AppHost.shown(done, R.id.recyclerView);
        list.getChildAt(0).performClick();
        Activity detail = AppHost.follow(orders);
        assertEquals(MyOrderDetailsActivity.class, detail.getClass());
        // The detail fills in after the screen opens, so the order number is waited for.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(detail.getWindow().getDecorView()).contains("S2026003")));
        String shown = AppHost.texts(detail.getWindow().getDecorView());
        // 数量：2 comes from so3's number 2; the address and consignee come from the data items in
        // its details string, both with is_show 1.
        assertTrue(shown, shown.contains("充值卡") && shown.contains("数量：2") && shown.contains("东城路1号") && shown.contains("王小明"));
        // the shipped order's track: its latest step
        assertTrue(AppHost.waitFor(() -> AppHost.texts(detail.getWindow().getDecorView()).contains("已到达东城站")));
        // The address view must be visible, not just present.
        assertTrue(AppHost.seen(AppHost.shown(detail, R.id.tvAddress)));

        // The copy control puts the order number on the clipboard as the first clip item.
        AppHost.shown(detail, R.id.tvOrderNoCopy).performClick();
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("S2026003", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // The card password appears only after the visibility toggle is pressed.
        AppHost.shown(detail, R.id.imgVisible).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(detail.getWindow().getDecorView()).contains("KM-8888-6666")));

        AppHost.shown(detail, R.id.llLogistics).performClick();
        // The logistics control opens a dialog, taken as the latest one, that shows the track's
        // first entry and a visible close button.
        Dialog logistics = AppHost.latestDialog();
        assertTrue(AppHost.texts(logistics.getWindow().getDecorView()).contains("订单已出库"));
        assertTrue(AppHost.seen(logistics.findViewById(R.id.ivClose)));
    }
}
