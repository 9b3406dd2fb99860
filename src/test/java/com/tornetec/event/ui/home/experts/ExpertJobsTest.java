/*
 * Robolectric tests that drive the expert screens against a host built from a seed, then check
 * both what the screens show and what the host's server has stored. Every test calls start first,
 * because tearDown stops the host that start creates. Seeds are either the shipped seed or a
 * SchemeJobsTest.seed patch that adds experts, purchases or follows. The helpers work as a chain:
 * hotExperts opens the hot-experts page, followButton and followLabel find the first expert's
 * button again on each call, and followed reads back the follow list the server holds.
 */
package com.tornetec.event.ui.home.experts;

import static com.tornetec.event.ui2.expert.SchemeJobsTest.find;
import static com.tornetec.event.ui2.expert.SchemeJobsTest.pause;
import static com.tornetec.event.ui2.expert.SchemeJobsTest.tapRow;
import static com.tornetec.event.ui2.expert.SchemeJobsTest.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.dfsspe.event.host.AppHost;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tornetec.event.FragmentActivity;
import com.tornetec.event.MainActivity;
import com.tornetec.event.ui2.expert.ExpertsDetailsActivity;
import com.tornetec.event.ui2.expert.SchemeDetailsActivity;
import com.tornetec.event.ui2.expert.SchemeJobsTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Expert leaderboards (from the scheme tab's quick nav), hot experts with follow toggles, and the
 * signed-in user's purchased schemes.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertJobsTest {
    /**
     * Created by start for each test and stopped in tearDown; its server's dump is what the follow
     * assertions read.
     */
    private AppHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Builds a fresh host from the seed JSON. A true signedIn then signs in with the seeded mobile
     * and password, which the follow and purchase tests need; signed-out tests pass false so that
     * the login redirects happen.
     */
    private void start(String seed, boolean signedIn) throws Exception {
        host = new AppHost(seed);
        if (signedIn) {
            AppHost.signIn("13800000001", "123456");
        }
    }

    /** The hot-experts page as the scheme tab's quick nav opens it. */
    private Activity hotExperts() {
        // Builds the same FragmentActivity intent the quick nav uses, with the title and
        // expertsIndex extras, so the page opens without going through the main tabs.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("title", "热门专家").putExtra("index", FragmentActivity.expertsIndex);
        Activity hot = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        // The wait polls tick() first and checks the page text only when tick() returns true. It
        // passes once the second expert's row has loaded, so the list is known to be filled.
        assertTrue(AppHost.waitFor(() -> tick() && AppHost.texts(hot.getWindow().getDecorView()).contains("电竞小李")));
        return hot;
    }

    /** The follow button of the first expert's row, as shown now (a changed row is redrawn). */
    private static TextView followButton(Activity hot) {
        // Found again on every call through the first expert's name and its parent row, because a
        // follow toggle redraws the row and a view held from earlier would show stale text.
        View name = find(hot.getWindow().getDecorView(), "老张说球");
        // Looked up inside that row only, since every row has its own tvFollow.
        return ((View) name.getParent()).findViewById(R.id.tvFollow);
    }

    private static String followLabel(Activity hot) {
        return followButton(hot).getText().toString();
    }

    /**
     * Takes the first user in the users dump, so it assumes the signed-in user is stored first.
     */
    private JsonArray followed() {
        return new JsonParser().parse(host.server.dump("users")).getAsJsonArray().get(0).getAsJsonObject()
                .getAsJsonArray("follow_experts");
    }

    @Test
    public void quickNavLeaderboardsRankExpertsAndItsFollowedEntryNeedsLogin() throws Exception {
        // The patch copies expert x2 as x3 with its own name, hit rate 55 and rank 3, so each
        // board has three experts to order.
        start(SchemeJobsTest.seed(s -> {
            JsonObject third = SchemeJobsTest.item(s, "experts", "x2").deepCopy();
            third.addProperty("_id", "x3");
            third.addProperty("name", "篮球老王");
            third.addProperty("hit_rate", 55);
            third.addProperty("rank", 3);
            s.getAsJsonArray("experts").add(third);
        }), false);
        MainActivity main = AppHost.launch(MainActivity.class);
        AppHost.shown(main, R.id.rb_tab_two).performClick();
        assertTrue(AppHost.waitFor(() -> tick() && find(main.getWindow().getDecorView(), "排行") != null));
        // "我的关注" is marked for signed-in users only
        tapRow(main.getWindow().getDecorView(), "我的关注");
        // Signed out, the followed entry starts the one-tap login from the application context,
        // and the check after it proves that nothing was started from main itself.
        assertEquals("com.tornetec.event.ui.login.OneLoginActivity", shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The leaderboard entry opens ExpertsListActivity, which AppHost.follow returns as the
        // started activity.
        tapRow(main.getWindow().getDecorView(), "排行");
        Activity list = AppHost.follow(main);
        assertEquals(ExpertsListActivity.class, list.getClass());
        View pages = AppHost.shown(list, R.id.viewpager);
        assertTrue(AppHost.waitFor(() -> tick() && AppHost.texts(pages).contains("电竞小李")));
        String tabs = AppHost.texts(AppHost.shown(list, R.id.magicIndicator));
        assertTrue(tabs.contains("命中榜") && tabs.contains("人气榜") && tabs.contains("连红榜"));
        // the hit-rate board ranks by hit rate and shows it
        View hitRate = null;
        // Picks the hit-rate board's view by fragment type. If several boards match, the last one
        // wins; if none matches, hitRate stays null.
        for (Fragment page : ((ExpertsListActivity) list).getSupportFragmentManager().getFragments()) {
            hitRate = page instanceof ExpertHitRateFragment ? page.getView() : hitRate;
        }
        // Copied into an effectively final local so that the lambda below can use it.
        View board = hitRate;
        // The board must begin with the first expert's name followed by its rate of 68. That
        // expert ranks above x3, whose rate is 55.
        assertTrue(AppHost.waitFor(() -> tick() && AppHost.texts(board).startsWith("老张说球\n68")));
        // three experts' rows fit on the screen
        for (String name : new String[]{"老张说球", "电竞小李", "篮球老王"}) {
            assertTrue(name, AppHost.seen(find(board, name)));
        }

        // Tapping the top row must open the expert detail with that expert's id, x1, in the
        // experts_id extra.
        tapRow(board, "老张说球");
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ExpertsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("x1", next.getStringExtra("experts_id"));
    }

    @Test
    public void hotExpertsFollowAndUnfollow() throws Exception {
        start(AppHost.shippedSeed(), true);
        Activity hot = hotExperts();
        // In the shipped seed the first expert starts out unfollowed.
        assertEquals("+ 关注", followLabel(hot));

        // After the first tap the label must flip and the server must store exactly one followed
        // id, x1.
        followButton(hot).performClick();
        assertTrue(AppHost.waitFor(() -> tick() && "取消关注".equals(followLabel(hot))));
        assertEquals("[\"x1\"]", followed().toString());
        // The second tap comes after pause(), and unfollowing must empty the stored list rather
        // than only change the label.
        pause();
        followButton(hot).performClick();
        assertTrue(AppHost.waitFor(() -> tick() && "+ 关注".equals(followLabel(hot))));
        assertEquals(0, followed().size());
    }

    @Test
    public void signedOutFollowGoesToLogin() throws Exception {
        start(AppHost.shippedSeed(), false);
        Activity hot = hotExperts();
        // Signed out, the follow tap opens the login dialog activity from the application context
        // instead of storing a follow.
        followButton(hot).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tornetec.event.ui.login.OneLoginDialogActivity", login.getComponent().getClassName());
    }

    @Test
    public void purchasedSchemesListAndOpenTheirDetail() throws Exception {
        // The patch gives user u1 a schemes array holding only sc3, which this screen lists as the
        // purchased schemes.
        start(SchemeJobsTest.seed(s -> {
            JsonArray bought = new JsonArray();
            bought.add("sc3");
            SchemeJobsTest.item(s, "users", "u1").add("schemes", bought);
        }), true);
        MySchemeListActivity mine = AppHost.launch(MySchemeListActivity.class);
        View list = AppHost.shown(mine, R.id.recyclerView);
        assertTrue(AppHost.waitFor(() -> tick() && AppHost.texts(list).contains("红队先拿一血")));
        // A scheme the user did not buy must not be listed.
        assertTrue(!AppHost.texts(list).contains("东城主场不败"));

        // Tapping the bought scheme's row opens its detail with sc3 as the scheme_id extra.
        tapRow(list, "红队先拿一血");
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(SchemeDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sc3", next.getStringExtra("scheme_id"));
    }
}
