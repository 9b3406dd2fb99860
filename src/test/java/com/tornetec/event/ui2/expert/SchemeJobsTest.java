/*
 * Drives the app's main screen under Robolectric against an AppHost that serves a JSON seed, and
 * checks the scheme lists and the scheme detail screen end to end. Each test builds its seed with
 * seed, which applies its own change to the shipped seed, and uses item to reach a record by _id.
 * It then calls schemesTab to start the host, optionally sign in and open tab 1, and reaches a
 * detail screen through openScheme. Views are located by page, which walks fragment managers for
 * the list of one sport and sort, and by find, row and tapRow, which match text and climb to the
 * clickable row. Waits put tick at the head of each AppHost.waitFor condition so the app's clock
 * moves on every poll, and results are read back from the server's dumped collections.
 */
package com.tornetec.event.ui2.expert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmenex.utils.UserManager;
import com.dfsspe.event.R;
import com.dfsspe.event.host.AppHost;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.tornetec.event.MainActivity;
import com.tornetec.event.ui.me.RechargeCoinActivity;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Tab 1, experts and schemes: the scheme lists by sport and sort, and a scheme's detail screen
 * reached from them (buy, refusal, VIP unlock, share, follow-bet, the login gate).
 */
@RunWith(RobolectricTestRunner.class)
public class SchemeJobsTest {
    /**
     * Set by schemesTab and stopped by tearDown, so every test must reach schemesTab before it
     * ends; otherwise tearDown meets a null host and throws NullPointerException.
     */
    private AppHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    /** The shipped seed with a test's own changes. */
    public static String seed(Consumer<JsonObject> change) throws Exception {
        JsonReader reader = new JsonReader(new StringReader(AppHost.shippedSeed()));
        // Lenient mode lets Gson accept the shipped seed even where it strays from strict JSON,
        // such as comments or unquoted names.
        reader.setLenient(true);
        JsonObject seed = new JsonParser().parse(reader).getAsJsonObject();
        // The change edits the parsed tree in place, and item hands back objects inside that tree,
        // so a test's edits appear in the string returned below.
        change.accept(seed);
        return seed.toString();
    }

    /**
     * Scans the array named coll for the object whose _id text equals id. An unknown id throws
     * IllegalArgumentException naming it, so a mistyped seed change fails the test instead of
     * editing nothing. A missing collection fails with NullPointerException on size().
     */
    public static JsonObject item(JsonObject seed, String coll, String id) {
        for (int i = 0; i < seed.getAsJsonArray(coll).size(); i++) {
            JsonObject o = seed.getAsJsonArray(coll).get(i).getAsJsonObject();
            if (id.equals(o.get("_id").getAsString())) {
                return o;
            }
        }
        throw new IllegalArgumentException(id);
    }

    /** Main screen, signed in (the wallet read on the personal tab) or not, then tab 1. */
    private MainActivity schemesTab(String seedJson, boolean signedIn) throws Exception {
        host = new AppHost(seedJson);
        if (signedIn) {
            // Signing in before launch means MainActivity starts already signed in.
            AppHost.signIn("13800000001", "123456");
        }
        MainActivity main = AppHost.launch(MainActivity.class);
        if (signedIn) {
            AppHost.shown(main, R.id.rb_tab_five).performClick();
            // Each poll first calls tick, which moves the clock 100 ms and returns true, and then
            // checks that the personal tab shows the seeded user's name. This proves the signed-in
            // data loaded before tab 1 is opened.
            assertTrue(AppHost.waitFor(() -> tick() && AppHost.texts(main.getWindow().getDecorView()).contains("球迷小王")));
        }
        AppHost.shown(main, R.id.rb_tab_two).performClick();
        // page is checked for null before its texts are read, since the list fragment may not have
        // built its view yet. The wait ends once the sport "1" create_time list shows a known
        // seeded title.
        assertTrue(AppHost.waitFor(() -> tick() && page(main, "1", "create_time") != null
                && AppHost.texts(page(main, "1", "create_time")).contains("东城主场不败")));
        return main;
    }

    /** The list page of one sport and sort, as the scheme tab holds it. */
    static View page(FragmentActivity activity, String sport, String sort) {
        return page(activity.getSupportFragmentManager(), sport, sort);
    }

    private static View page(FragmentManager fm, String sport, String sort) {
        // Searches the manager's fragments depth first. A match is a SchemeSortFragment that has a
        // view and whose arguments hold "assort" equal to sport and "sort_field" equal to sort;
        // otherwise an added fragment has its child manager searched. The first match in fragment
        // order wins, and null means no such page exists yet.
        for (Fragment f : fm.getFragments()) {
            if (f instanceof SchemeSortFragment && f.getView() != null
                    && sport.equals(f.getArguments().getString("assort"))
                    && sort.equals(f.getArguments().getString("sort_field"))) {
                return f.getView();
            }
            View found = f.isAdded() ? page(f.getChildFragmentManager(), sport, sort) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the row that shows the text, as a user taps a list item. */
    public static void tapRow(View root, String text) {
        row(root, text).performClick();
    }

    /** The list row that shows the text. */
    static View row(View root, String text) {
        // Climbs from the first matching text view to the nearest view, itself included, that has
        // a click listener. The text must be present and some ancestor clickable: a miss throws
        // NullPointerException or ClassCastException here instead of returning null.
        View v = find(root, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    public static View find(View root, String text) {
        // Searches in pre-order, so the first TextView in layout order wins, and matches by
        // substring: "东城" would match a row titled "东城主场不败". An EditText counts as a TextView too.
        // Returns null when nothing in the tree contains the text.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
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

    private SchemeDetailsActivity openScheme(MainActivity main, String title) {
        // Always taps in the sport "1" create_time list, so the title must be on that page; the
        // activity that opens is cast to the detail screen.
        tapRow(page(main, "1", "create_time"), title);
        SchemeDetailsActivity details = (SchemeDetailsActivity) AppHost.follow(main);
        // The detail counts as loaded once its buy count carries the "人购买" suffix and the event id
        // view has text.
        assertTrue(AppHost.waitFor(() -> tick() && text(details, R.id.tvBuyNumber).contains("人购买")
                && text(details, R.id.tvEventId).length() > 0));
        return details;
    }

    public static String text(Activity activity, int id) {
        View v = AppHost.shown(activity, id);
        // AppHost.shown gives null for a view that is not on screen, as the tests assert for
        // hidden views. This method then returns "", so equality and contains checks fail instead
        // of throwing.
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    /** The app drops a second tap within 2 s (and a toast within 1.5 s); a user waits that long. */
    public static void pause() {
        // The condition never holds, so waitFor runs to its 2100 ms limit, 100 ms past the 2 s
        // guard; its false result is ignored.
        AppHost.waitFor(() -> false, 2100);
    }

    /** Moves the app's clock on a tenth of a second, for its frames (list layout) and delayed work. */
    public static boolean tick() {
        // Returning true lets tick lead an && chain in a wait condition, so each poll moves the
        // clock before the remaining checks run.
        AppHost.advance(100);
        return true;
    }

    public static String toast() {
        // Robolectric keeps the latest toast shown, not only one still on screen, so an earlier
        // toast can still satisfy a later check; with none shown the result is "".
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : AppHost.texts(toast.getView());
    }

    private JsonObject user() {
        // Reads back the server's users collection and takes its first entry, which every balance
        // and purchase check below treats as the signed-in user.
        JsonArray users = new JsonParser().parse(host.server.dump("users")).getAsJsonArray();
        return users.get(0).getAsJsonObject();
    }

    @Test
    public void schemesListBySportAndSort() throws Exception {
        MainActivity main = schemesTab(AppHost.shippedSeed(), false);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(page(main, "1", "create_time")).contains("免费看：南北之战")));
        // The sport "1" list must not carry the title that the sport "10" list shows further down.
        assertFalse(AppHost.texts(page(main, "1", "create_time")).contains("红队先拿一血"));
        // each row shows its own scheme's date
        JsonArray schemes = new JsonParser().parse(host.server.dump("schemes")).getAsJsonArray();
        for (int i = 0; i < 2; i++) {
            JsonObject scheme = schemes.get(i).getAsJsonObject();
            // create_time is in seconds, so it is multiplied by 1000 for Date. The day is
            // formatted in the JVM's default zone and must appear inside the row of the matching
            // title.
            String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(scheme.get("create_time").getAsLong() * 1000));
            assertTrue(AppHost.texts(row(page(main, "1", "create_time"), scheme.get("title").getAsString())).contains(date));
        }
        // Each sort field has its own page. The price list shows the 18-coin price, and the
        // is_free list holds the free scheme but not the paid 东城主场不败.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(page(main, "1", "price")).contains("18 球币")));
        assertTrue(AppHost.waitFor(() -> AppHost.texts(page(main, "1", "is_free")).contains("免费看：南北之战")));
        String free = AppHost.texts(page(main, "1", "is_free"));
        assertFalse(free.contains("东城主场不败"));
        // The sport "10" page may not have a view yet, so the wait ticks the clock and null-checks
        // it first.
        assertTrue(AppHost.waitFor(() -> tick() && page(main, "10", "create_time") != null
                && AppHost.texts(page(main, "10", "create_time")).contains("红队先拿一血")));

        SchemeDetailsActivity details = openScheme(main, "东城主场不败");
        // The row tap passes the scheme's id to the detail screen as the scheme_id extra.
        assertEquals("sc1", details.getIntent().getStringExtra("scheme_id"));
        assertEquals("东城主场不败", text(details, R.id.tvSchemeTitle));
        assertEquals("老张说球", text(details, R.id.tvName));
        // signed out, a paid scheme keeps its reason hidden behind the price
        assertNull(AppHost.shown(details, R.id.tvReason));
        assertTrue(text(details, R.id.tvMoney).contains("18"));
    }

    @Test
    public void buyingWithCoinsUnlocksTheReason() throws Exception {
        MainActivity main = schemesTab(AppHost.shippedSeed(), true);
        SchemeDetailsActivity details = openScheme(main, "东城主场不败");
        // Signed in with enough coins, the pay button offers immediate payment, and the reason
        // stays hidden until bought.
        assertEquals("立即支付", text(details, R.id.tvPay));
        assertNull(AppHost.shown(details, R.id.tvReason));

        AppHost.shown(details, R.id.tvPay).performClick();
        assertTrue(AppHost.waitFor(() -> tick() && text(details, R.id.tvReason).equals("东城队近五场主场四胜一平。")));
        assertTrue(toast().contains("方案购买成功"));
        assertNull(AppHost.shown(details, R.id.llPay));
        assertNotNull(AppHost.shown(details, R.id.tvGuess));
        // The seed's 1000 coins less the 18-coin price leaves 982, and the bought id is stored on
        // the user.
        assertEquals(982, user().getAsJsonObject("fund").get("virtual_balance").getAsInt());
        assertEquals("[\"sc1\"]", user().get("schemes").toString());
    }

    @Test
    public void tooFewCoinsLeadToRechargeInsteadOfBuying() throws Exception {
        // 10 coins is below the 18-coin price, so the pay button turns into a top-up prompt.
        String seed = seed(s -> item(s, "users", "u1").getAsJsonObject("fund").addProperty("virtual_balance", 10));
        MainActivity main = schemesTab(seed, true);
        SchemeDetailsActivity details = openScheme(main, "东城主场不败");
        assertEquals("余额不足\n请充值", text(details, R.id.tvPay));

        AppHost.shown(details, R.id.tvPay).performClick();
        // The tap starts recharge from the detail activity while the balance stays at 10. The
        // user's schemes may be absent or empty, so the check accepts both.
        assertEquals(RechargeCoinActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        assertEquals(10, user().getAsJsonObject("fund").get("virtual_balance").getAsInt());
        assertFalse(user().has("schemes") && user().getAsJsonArray("schemes").size() > 0);
    }

    @Test
    public void aVipLevelThatCoversThePriceShowsTheReasonUnbought() throws Exception {
        String seed = seed(s -> {
            // Level 1's scheme_limit of 20 covers the 18-coin price, so the list labels the scheme
            // free for V1. The detail then shows the reason with no pay panel, and the balance
            // stays at 1000.
            item(s, "member_levels", "1").addProperty("scheme_limit", 20);
            item(s, "member_levels", "2").addProperty("scheme_limit", 100);
        });
        MainActivity main = schemesTab(seed, true);
        assertTrue(AppHost.texts(page(main, "1", "create_time")).contains("V1会员免费"));
        SchemeDetailsActivity details = openScheme(main, "东城主场不败");
        assertEquals("东城队近五场主场四胜一平。", text(details, R.id.tvReason));
        assertNull(AppHost.shown(details, R.id.llPay));
        assertEquals(1000, user().getAsJsonObject("fund").get("virtual_balance").getAsInt());
    }

    @Test
    public void signedOutBuyGoesToLoginAndShareReportsTheServiceError() throws Exception {
        MainActivity main = schemesTab(AppHost.shippedSeed(), false);
        SchemeDetailsActivity details = openScheme(main, "东城主场不败");

        AppHost.shown(details, R.id.ivBtn).performClick();
        // The share button opens a list dialog of 4 targets. Item 0 fails with the toast saying
        // sharing is impossible because its client is not installed.
        AlertDialog board = (AlertDialog) AppHost.latestDialog();
        assertEquals(4, board.getListView().getAdapter().getCount());
        shadowOf(board.getListView()).performItemClick(0);
        assertTrue(AppHost.waitFor(() -> tick() && toast().equals("没有安装微信，无法分享\n")));

        // pause lets the 2 s tap guard and the share toast lapse before the pay tap.
        pause();
        AppHost.shown(details, R.id.tvPay).performClick();
        // Signed out, the pay tap starts the login activity. It is read from the application's
        // started activities rather than from the detail activity's.
        assertEquals("com.tornetec.event.ui.login.OneLoginActivity", shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void followBetFromABoughtSchemeKeepsToTheLimit() throws Exception {
        String seed = seed(s -> {
            // u1 already owns sc1, so the reason and the follow-bet button show, and event 1001
            // caps one bet at 100 coins.
            JsonArray bought = new JsonArray();
            bought.add("sc1");
            item(s, "users", "u1").add("schemes", bought);
            item(s, "events", "1001").addProperty("limit_customer", 100);
        });
        MainActivity main = schemesTab(seed, true);
        SchemeDetailsActivity details = openScheme(main, "东城主场不败");
        assertEquals("东城队近五场主场四胜一平。", text(details, R.id.tvReason));
        assertEquals("推荐买点：胜平负 全场 主胜 胜 @1.85", text(details, R.id.tvMaiDian));

        AppHost.touch(AppHost.shown(details, R.id.tvGuess));
        // The bet dialog is a DialogFragment tagged "bet"; the wait ticks until it has been added.
        assertTrue(AppHost.waitFor(() -> tick() && details.getSupportFragmentManager().findFragmentByTag("bet") != null));
        View dialog = ((DialogFragment) details.getSupportFragmentManager().findFragmentByTag("bet")).getView();
        assertTrue(AppHost.texts(dialog).contains("限100球币/笔"));
        // a touch before any amount is chosen places nothing
        AppHost.touch(dialog.findViewById(R.id.llBetting));
        // dump may give null when no order collection exists yet, so both null and an empty array
        // mean nothing was placed.
        String none = host.server.dump("betting_orders");
        assertTrue(none, none == null || "[]".equals(none));

        // all in is the whole balance, past the limit
        AppHost.touch(dialog.findViewById(R.id.btnALLIN));
        AppHost.touch(dialog.findViewById(R.id.llBetting));
        // With 1000 coins, all in stakes 1000 against the 100 limit, so the bet is refused with a
        // toast and no order is placed.
        assertTrue(toast().contains("单笔投注数量大于限制数量，不可投注"));
        // pause lets the refusal toast and the tap guard lapse before the next touches.
        pause();
        // the auto-exchange toggle: off shows the coins alone, on again the total
        AppHost.touch(dialog.findViewById(R.id.rl_checkbox));
        assertEquals("球币余额", ((TextView) dialog.findViewById(R.id.tvYe)).getText().toString());
        AppHost.touch(dialog.findViewById(R.id.rl_checkbox));
        assertEquals("余额：", ((TextView) dialog.findViewById(R.id.tvYe)).getText().toString());
        // zero is no amount: the button asks for one and stays off
        AppHost.type(dialog.findViewById(R.id.etNumber), "0");
        assertEquals("选择球币", ((TextView) dialog.findViewById(R.id.tvBet)).getText().toString());
        assertFalse(dialog.findViewById(R.id.llBetting).isEnabled());
        ((TextView) dialog.findViewById(R.id.etNumber)).setText("");
        // the amount field takes digits alone
        AppHost.type(dialog.findViewById(R.id.etNumber), "5a");
        assertEquals("5", ((TextView) dialog.findViewById(R.id.etNumber)).getText().toString());
        assertEquals("投注5球币", ((TextView) dialog.findViewById(R.id.tvBet)).getText().toString());
        AppHost.touch(dialog.findViewById(R.id.llBetting));
        // the app polls the order's status every 500 ms of its clock
        assertTrue(AppHost.waitFor(() -> tick() && AppHost.latestDialog() != null
                && AppHost.texts(AppHost.latestDialog().getWindow().getDecorView()).contains("下单成功")));

        // Exactly one order of 5 coins is placed: 1000 less 5 leaves 995 both on the server and in
        // the app's UserManager, so the client updated its own balance too.
        JsonArray orders = new JsonParser().parse(host.server.dump("betting_orders")).getAsJsonArray();
        assertEquals(1, orders.size());
        assertEquals(5, orders.get(0).getAsJsonObject().get("amount").getAsInt());
        assertEquals(995, user().getAsJsonObject("fund").get("virtual_balance").getAsInt());
        assertEquals(995L, (long) UserManager.getInstance().getVirtualBalance());

        // My guesses shows the placed bet with its match
        AppHost.shown(main, R.id.rb_tab_five).performClick();
        assertTrue(AppHost.waitFor(() -> tick() && find(main.getWindow().getDecorView(), "我的竞猜") != null));
        tapRow(main.getWindow().getDecorView(), "我的竞猜");
        Activity guesses = AppHost.follow(main);
        // The guesses list shows the match line and its pending-draw status. Tapping that row
        // opens the order detail, which names the single-bet order type.
        assertTrue(AppHost.waitFor(() -> tick() && AppHost.texts(guesses.getWindow().getDecorView()).contains("东城队 vs 西城队\n")));
        assertTrue(AppHost.texts(guesses.getWindow().getDecorView()).contains("待开奖"));
        tapRow(guesses.getWindow().getDecorView(), "东城队 vs 西城队");
        Activity detail = AppHost.follow(guesses);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(detail.getWindow().getDecorView()).contains("订单类型：单关")));
    }
}
