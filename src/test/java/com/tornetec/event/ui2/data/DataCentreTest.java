/*
 * Walks the data centre in two ways: opened as its own screen from the home page's data entry, and
 * shown as the fourth bottom tab. The first test reads the current league page through league,
 * checks its schedule, switches that page to standings and closes the screen with its back arrow.
 * The second test checks that the tab version has no arrow and that the back key is handled by
 * MainActivity. The class-wide h2000dp height gives the lists room to lay out the rows read below,
 * and the tab test overrides it with h470dp.
 */
package com.tornetec.event.ui2.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.dfsspe.event.R;
import com.dfsspe.event.host.AppHost;
import com.dfsspe.event.host.Screen;
import com.tornetec.event.FragmentActivity;
import com.tornetec.event.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Data centre (job E1): a league's schedule, then its standings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DataCentreTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost(AppHost.shippedSeed());
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void aLeaguesScheduleThenItsStandings() {
        MainActivity main = AppHost.launch(MainActivity.class);
        // The data entry exists only after the home page has loaded, so it is waited for before
        // the click.
        assertTrue(AppHost.waitFor(() -> AppHost.shown(main, R.id.tvData) != null));
        AppHost.shown(main, R.id.tvData).performClick();
        Activity data = AppHost.follow(main);
        assertEquals(FragmentActivity.class, data.getClass());
        // the first league's page: its first season's schedule, with the finished match
        assertTrue(AppHost.waitFor(() -> league(data) != null && AppHost.texts(league(data)).contains("西城队")));
        String schedule = AppHost.texts(league(data));
        assertTrue(schedule, schedule.contains("2026赛季") && schedule.contains("小组赛") && schedule.contains("已结束"));
        assertTrue(AppHost.seen(Screen.text(data.getWindow().getDecorView(), "城市足球联赛")));
        assertTrue(AppHost.seen(Screen.text(league(data), "2026赛季")));

        // The standings control inside the league page replaces the schedule with the group table,
        // so the finished-match text disappears.
        Screen.tap(AppHost.shown(league(data), R.id.tvJiFenBang));
        assertTrue(AppHost.waitFor(() -> AppHost.texts(league(data)).contains("A组")));
        String standings = AppHost.texts(league(data));
        // Texts are joined in order with newlines, so this checks that the team with 6 points is
        // listed directly above the one with 3.
        assertTrue(standings, standings.contains("东城队\n6\n西城队\n3"));
        assertFalse(standings.contains("已结束"));
        // opened from home, the page's arrow closes it
        View back = AppHost.shown(data, R.id.ivBarBack);
        assertTrue(AppHost.seen(back));
        Screen.tap(back);
        assertTrue(data.isFinishing());
    }

    @Test
    @Config(qualifiers = "h470dp")
    public void theBottomDataTabShowsTheDataCentre() {
        MainActivity main = AppHost.launch(MainActivity.class);
        AppHost.shown(main, R.id.rb_tab_four).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.seen(Screen.text(main.getWindow().getDecorView(), "城市足球联赛"))));
        View title = Screen.text(main.getWindow().getDecorView(), "数据中心");
        assertTrue(AppHost.seen(title));
        // as a tab it has no arrow; the back key gives MainActivity's hint, not an exit
        assertFalse(AppHost.seen(((View) title.getParent()).findViewById(R.id.ivBarBack)));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
    }

    private static View league(Activity data) {
        // Returns the page the data pager currently shows, or null before it has one.
        return Screen.page((ViewPager) AppHost.shown(data, R.id.viewPager));
    }
}
