/*
 * Checks the matches tab: browsing by sport, game and day, the league and result filters, search,
 * the game-tab editor and the results link. setUp adds to the shipped seed a basketball game with
 * its league, a second football league and three upcoming matches, so the lists differ by game, by
 * league and by day. Every test reaches the tab through matchesTab, which waits for the shipped
 * 东城队 match on the first shown page. Pages are then read through gamePager and pageShows, which
 * look into the games pager nested in the current sport page; a team on another day or game page
 * therefore counts as absent.
 */
package com.tornetec.event.ui2.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dfsspe.event.R;
import com.dfsspe.event.host.AppHost;
import com.dfsspe.event.host.Screen;
import com.tornetec.event.MainActivity;
import com.tornetec.event.ui.login.OneLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Matches tab (jobs D1-D4): browsing, filters, search, game tabs and finished results. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class EventJobsTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // A second game and league in the sport "体育", and matches on two days.
        String seed = Screen.seedWith(AppHost.shippedSeed(), "games",
                "{'_id':'g3','name':'篮球','icon':'{host}/img/g3.png','order':3,'assort':1}");
        seed = Screen.seedWith(seed, "leagues",
                "{'_id':'l3','name':'城市篮球联赛','game_id':'g3','assort':1}",
                "{'_id':'l4','name':'足球友谊赛','game_id':'g1','assort':1}");
        // Adds two matches one day from now (e4 in basketball and e6 in the friendly league) and
        // one three days away (e5 in the shipped city league), so the first and last days of the
        // strip show different sets.
        seed = Screen.seedWith(seed, "events",
                match("e4", "g3", "篮球", "l3", "城市篮球联赛", "东区篮球队", "西区篮球队", 86400),
                match("e5", "g1", "足球", "l1", "城市足球联赛", "老城队", "新城队", 3 * 86400),
                match("e6", "g1", "足球", "l4", "足球友谊赛", "港口队", "机场队", 86400));
        host = new AppHost(seed);
    }

    private static String match(String id, String game, String gameName, String league, String leagueName,
                                String home, String away, int inSeconds) {
        // Builds one match as single-quoted JSON for Screen.seedWith; '{now+N}' is a begin time N
        // seconds from now, and every match is unfinished, open for guessing and of assort 1.
        return "{'_id':'" + id + "','assort':1,'game':{'_id':'" + game + "','name':'" + gameName + "'},"
                + "'league':{'_id':'" + league + "','name':'" + leagueName + "'},'league_name':'" + leagueName + "',"
                + "'home_team':{'name':'" + home + "'},'away_team':{'name':'" + away + "'},"
                + "'begin_time':'{now+" + inSeconds + "}','begin_time_str':'未来','is_finish':0,"
                + "'event_status_str':'未开始','is_guess':1,'bo':1}";
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The matches tab's pager of sports, and in it the shown sport's pager of games. */
    private static ViewPager gamePager(MainActivity main) {
        // Both pagers use the id viewPager: the outer lookup runs in MainActivity, and the inner
        // one only inside the current sport page. Returns null while no sport page is shown.
        ViewPager sports = (ViewPager) AppHost.shown(main, R.id.viewPager);
        View sport = Screen.page(sports);
        return sport == null ? null : (ViewPager) AppHost.shown(sport, R.id.viewPager);
    }

    private static boolean pageShows(MainActivity main, String text) {
        // Looks only at the page the games pager currently shows, and returns false while the
        // pages are still loading.
        View page = Screen.page(gamePager(main));
        return page != null && AppHost.texts(page).contains(text);
    }

    private static MainActivity matchesTab() {
        return matchesTab(AppHost.launch(MainActivity.class));
    }

    private static MainActivity matchesTab(MainActivity main) {
        AppHost.shown(main, R.id.rb_tab_three).performClick();
        // The tab is ready once the sports pager exists and the current page shows the shipped 东城队
        // match.
        assertTrue(AppHost.waitFor(() -> AppHost.shown(main, R.id.viewPager) != null && pageShows(main, "东城队")));
        return main;
    }

    @Test
    public void browseMatchesBySportGameAndDay() {
        MainActivity main = matchesTab();
        // sport 体育, all games, the first day with matches
        assertTrue(pageShows(main, "东区篮球队") && pageShows(main, "港口队"));
        // e5 begins three days out, so it is not listed on the first day.
        assertFalse(pageShows(main, "老城队"));

        // a later day from the date strip
        ViewGroup strip = (ViewGroup) ((ViewGroup) AppHost.shown(Screen.page(gamePager(main)), R.id.selectTimeView)).getChildAt(0);
        // The last chip of the strip is the latest day, where e5 appears and the shipped match
        // does not.
        Screen.tap(strip.getChildAt(strip.getChildCount() - 1));
        assertTrue(AppHost.waitFor(() -> pageShows(main, "老城队") && !pageShows(main, "东城队")));

        // one game
        Screen.tap(Screen.text(main.getWindow().getDecorView(), "篮球"));
        assertTrue(AppHost.waitFor(() -> pageShows(main, "东区篮球队")));
        // The 篮球 game page shows only e4.
        assertFalse(pageShows(main, "东城队"));

        // the other sport
        Screen.tap(Screen.text(main.getWindow().getDecorView(), "电竞"));
        // 红队 belongs to a shipped match in the other sport.
        assertTrue(AppHost.waitFor(() -> pageShows(main, "红队")));
        assertFalse(pageShows(main, "东区篮球队"));
    }

    /** In one game's list, the league filter narrows the day's matches; "赛果" lists finished ones. */
    @Test
    public void leagueAndResultFiltersNarrowTheGameList() {
        MainActivity main = matchesTab();
        Screen.tap(Screen.text(main.getWindow().getDecorView(), "足球"));
        // On the first day the football game lists both leagues: 港口队 from the friendly league and
        // 东城队 from the city league.
        assertTrue(AppHost.waitFor(() -> pageShows(main, "港口队") && pageShows(main, "东城队")));

        // The league filter bar must have been laid out with a height before its label is tapped.
        assertTrue(AppHost.shown(Screen.page(gamePager(main)), R.id.llFilterLeague).getHeight() > 0);
        Screen.tap(Screen.text(Screen.page(gamePager(main)), "全部联赛"));
        // Choosing the city league in the drop-down hides the friendly match.
        Screen.tap(inPopup("城市足球联赛"));
        assertTrue(AppHost.waitFor(() -> !pageShows(main, "港口队") && pageShows(main, "东城队")));

        assertTrue(AppHost.shown(Screen.page(gamePager(main)), R.id.llFilterCalendar).getHeight() > 0);
        Screen.tap(Screen.text(Screen.page(gamePager(main)), "赛程"));
        Screen.tap(inPopup("赛果"));
        // 赛果 switches the list to finished matches, so the shipped finished 南城队 match appears and
        // the upcoming one goes.
        assertTrue(AppHost.waitFor(() -> pageShows(main, "南城队") && !pageShows(main, "东城队")));
    }

    /** The row with the text in the drop-down list just opened, once it is laid out. */
    private static View inPopup(String text) {
        // Uses the latest popup, which is the drop-down opened by the tap just before. It waits up
        // to 2000 ms for the row, and returns null if the text never appears.
        View list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppHost.waitFor(() -> Screen.text(list, text) != null, 2000);
        return Screen.text(list, text);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void searchListsTheMatchesOfALeague() {
        MainActivity main = matchesTab();
        AppHost.shown(main, R.id.llSearch).performClick();
        Activity search = AppHost.follow(main);
        // Searching by the friendly league's name finds only its match and not the city league's.
        AppHost.type(search.findViewById(R.id.etNumber), "足球友谊赛");
        AppHost.touch(search.findViewById(R.id.tvSearch));
        assertTrue(AppHost.waitFor(() -> AppHost.texts(search.getWindow().getDecorView()).contains("港口队")));
        assertFalse(AppHost.texts(search.getWindow().getDecorView()).contains("东城队"));
    }

    /** A number is a match id, as a row shows it: only that match is found. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void searchByNumberFindsTheMatchWithThatId() {
        MainActivity main = matchesTab();
        AppHost.shown(main, R.id.llSearch).performClick();
        Activity search = AppHost.follow(main);
        AppHost.type(search.findViewById(R.id.etNumber), "1001");
        AppHost.touch(search.findViewById(R.id.tvSearch));
        assertTrue(AppHost.waitFor(() -> AppHost.texts(search.getWindow().getDecorView()).contains("东城队")));
        assertTrue(AppHost.texts(search.getWindow().getDecorView()).contains("1001"));
        assertFalse(AppHost.texts(search.getWindow().getDecorView()).contains("港口队"));
    }

    @Test
    public void signedOutUserIsSentToLoginFromTheGameTabs() {
        MainActivity main = matchesTab();
        AppHost.shown(main, R.id.ivGame).performClick();
        // For a signed-out user the tap only starts the login intent, which is checked without
        // being followed.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OneLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signedInUserDropsAGameTab() throws Exception {
        AppHost.signIn("13800000001", "123456");
        MainActivity main = matchesTab();
        // 篮球 is on the tab strip before the editing starts.
        assertNotNull(Screen.text(main.getWindow().getDecorView(), "篮球"));
        AppHost.shown(main, R.id.ivGame).performClick();
        Activity games = AppHost.follow(main);
        assertTrue(AppHost.waitFor(() -> Screen.text(games.findViewById(R.id.recyclerViewOne), "篮球") != null));
        // a tap moves the game from the chosen grid to the other one; then save
        Screen.tap(Screen.text(games.findViewById(R.id.recyclerViewOne), "篮球"));
        assertTrue(AppHost.waitFor(() -> Screen.text(games.findViewById(R.id.recyclerViewTwo), "篮球") != null));
        games.findViewById(R.id.tvEnter).performClick();
        assertTrue(AppHost.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        // The user's stored games now map sport assort 1 to g1 alone.
        assertTrue(host.server.dump("users").contains("\"games\":{\"1\":[\"g1\"]}"));
        // the matches tab reloads with the chosen games only
        assertTrue(AppHost.waitFor(() -> Screen.text(main.getWindow().getDecorView(), "篮球") == null));
    }

    /** The results link (a scheme link while the app runs) opens the finished matches. */
    @Test
    public void resultsLinkListsFinishedMatches() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = matchesTab(controller.get());
        // newIntent delivers the link to the running MainActivity instead of building a new one;
        // its query asks for assort 1, finished matches and the title to show.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("awtio://xx/event?assort=1&is_finish=1&title=赛果")));
        Activity results = AppHost.follow(main);
        assertEquals(EventResultActivity.class, results.getClass());
        // Shows finished matches only, so the shipped finished 南城队 match appears and the upcoming
        // 东城队 one does not.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(results.getWindow().getDecorView()).contains("南城队")));
        String shown = AppHost.texts(results.getWindow().getDecorView());
        assertTrue(shown.contains("赛果"));
        assertFalse(shown.contains("东城队"));
    }
}
