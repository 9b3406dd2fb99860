/*
 * Checks the guess-order list and detail screens against the shipped seed plus two betting orders
 * of u1: bo1 with lottery_result 0 and bo2 with 1. myGuesses signs in, opens the fifth main tab
 * and taps its my-guesses entry. shownList reads the list page shown in a ViewPager nested inside
 * the outer pager's current page, and the status tabs switch that inner page. Every test runs on
 * an h2000dp screen.
 */
package com.tornetec.event.ui.guessing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dfsspe.event.R;
import com.dfsspe.event.host.AppHost;
import com.dfsspe.event.host.Screen;
import com.tornetec.event.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My guesses (job G2) and a guess order's detail (job G3). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyGuessTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // Screen.seedWith adds the two order records under betting_orders in the shipped seed
        // before the host starts, so both tests see the same pending and won orders.
        host = new AppHost(Screen.seedWith(AppHost.shippedSeed(), "betting_orders",
                order("bo1", "202612010001", "1001", "东城队", "西城队", 0),
                order("bo2", "202612010002", "1002", "南城队", "北城队", 1)));
    }

    /** A placed fixed-odds bet of user u1 on the home team; lottery result 0 pending, 1 won. */
    private static String order(String id, String number, String event, String home, String away, int result) {
        // Builds the record with single quotes around keys and values. The home team name goes
        // into event_name and into odds_name, so the detail test can look for the pick text. The
        // time fields are written relative to now rather than as fixed times.
        return "{'_id':'" + id + "','uid':'u1','order_number':'" + number + "','event_id':'" + event + "',"
                + "'event_assort':1,'event_name':'" + home + " vs " + away + "','game':{'_id':'g1','name':'足球'},"
                + "'league_name':'城市足球联赛','home_team':{'name':'" + home + "'},'away_team':{'name':'" + away + "'},"
                + "'sp_name':'胜平负','odds_name':'" + home + "胜','odds':1.85,'amount':100,'status':1,'support_mode':0,"
                + "'order_assort':'单关','lottery_result':" + result + ",'create_time':'{now-3600}','begin_time':'{now+86400}'}";
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Static; it signs in and launches MainActivity itself and returns only the list screen, so
     * each test calls it once after setUp.
     */
    private static Activity myGuesses() throws Exception {
        AppHost.signIn("13800000001", "123456");
        MainActivity main = AppHost.launch(MainActivity.class);
        AppHost.shown(main, R.id.rb_tab_five).performClick();
        assertTrue(AppHost.waitFor(() -> Screen.text(main.getWindow().getDecorView(), "我的竞猜") != null));
        Screen.tap(Screen.text(main.getWindow().getDecorView(), "我的竞猜"));
        Activity guesses = AppHost.follow(main);
        assertEquals(MyGuessActivity.class, guesses.getClass());
        return guesses;
    }

    /** The list page the status tabs show now. */
    private static String shownList(Activity guesses) {
        // The outer pager's shown page holds its own viewPager, and that pager's shown page is the
        // status list. If either is missing the result is an empty string, so waitFor keeps
        // polling until both are laid out.
        View title = Screen.page((ViewPager) AppHost.shown(guesses, R.id.viewPager));
        View list = title == null ? null : Screen.page((ViewPager) AppHost.shown(title, R.id.viewPager));
        return list == null ? "" : AppHost.texts(list);
    }

    @Test
    public void myGuessesByStatus() throws Exception {
        Activity guesses = myGuesses();
        // The first status tab lists both orders, pending and won.
        assertTrue(AppHost.waitFor(() -> shownList(guesses).contains("东城队 vs 西城队")));
        assertTrue(shownList(guesses).contains("南城队 vs 北城队"));

        // Tapping the won tab leaves only bo2, with its won label, and drops bo1, whose result is
        // 0.
        Screen.tap(Screen.text(guesses.getWindow().getDecorView(), "已中奖"));
        assertTrue(AppHost.waitFor(() -> shownList(guesses).contains("南城队 vs 北城队")));
        assertTrue(shownList(guesses).contains("猜中"));
        assertFalse(shownList(guesses).contains("东城队 vs 西城队"));
    }

    @Test
    public void aGuessOrdersDetailThenBackToGuessing() throws Exception {
        Activity guesses = myGuesses();
        assertTrue(AppHost.waitFor(() -> shownList(guesses).contains("东城队 vs 西城队")));
        Screen.tap(Screen.text(guesses.getWindow().getDecorView(), "东城队 vs 西城队"));
        Activity detail = AppHost.follow(guesses);
        assertEquals(MyGuessDetailActivity.class, detail.getClass());
        // The detail fills in after loading, so the wait is on bo1's order number before the other
        // fields are read.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(detail.getWindow().getDecorView()).contains("202612010001")));
        String shown = AppHost.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("东城队") && shown.contains("我猜：东城队胜") && shown.contains("待开奖")
                && shown.contains("订单类型：单关"));

        // tvToGuess finishes the detail at once with RESULT_OK for the caller.
        detail.findViewById(R.id.tvToGuess).performClick();
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }
}
