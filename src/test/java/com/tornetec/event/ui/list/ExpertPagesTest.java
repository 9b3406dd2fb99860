/*
 * Robolectric tests of the followed-experts page and an expert's profile page, each run with the
 * seeded user signed in. signedIn must run first in every test, because tearDown stops the host it
 * creates. user() reads the first stored user back from the server's dump, so the follow
 * assertions check what the server kept as well as what the screen shows.
 */
package com.tornetec.event.ui.list;

import static com.tornetec.event.ui2.expert.SchemeJobsTest.find;
import static com.tornetec.event.ui2.expert.SchemeJobsTest.tapRow;
import static com.tornetec.event.ui2.expert.SchemeJobsTest.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dfsspe.event.R;
import com.dfsspe.event.host.AppHost;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tornetec.event.FragmentActivity;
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
 * The signed-in user's followed experts, and an expert's profile page.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertPagesTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Builds the host from the seed and then signs in, so the follow and unfollow calls have a
     * session.
     */
    private void signedIn(String seed) throws Exception {
        host = new AppHost(seed);
        AppHost.signIn("13800000001", "123456");
    }

    /**
     * Assumes the signed-in user is the first entry in the users dump.
     */
    private JsonObject user() {
        return new JsonParser().parse(host.server.dump("users")).getAsJsonArray().get(0).getAsJsonObject();
    }

    @Test
    public void followedExpertsListAndUnfollow() throws Exception {
        // The patch makes u1 follow only x2. The page must therefore list x2's expert and leave
        // out x1's.
        signedIn(SchemeJobsTest.seed(s -> {
            JsonArray follows = new JsonArray();
            follows.add("x2");
            SchemeJobsTest.item(s, "users", "u1").add("follow_experts", follows);
        }));
        // Opens FragmentActivity at secondIndex, the page that lists the followed experts here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("title", "我的关注").putExtra("index", FragmentActivity.secondIndex);
        Activity page = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue(AppHost.waitFor(() -> tick() && AppHost.texts(root).contains("电竞小李")));
        assertFalse(AppHost.texts(root).contains("老张说球"));

        ((View) find(root, "电竞小李").getParent()).findViewById(R.id.tvFollow).performClick();
        // After the unfollow the row leaves the list and the server's follow_experts array is
        // empty.
        assertTrue(AppHost.waitFor(() -> tick() && !AppHost.texts(root).contains("电竞小李")));
        assertEquals(0, user().getAsJsonArray("follow_experts").size());
    }

    @Test
    public void expertProfileShowsStatsAndSchemesAndFollows() throws Exception {
        signedIn(AppHost.shippedSeed());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpertsDetailsActivity.class)
                .putExtra("experts_id", "x1");
        // ExpertsDetailsActivity finishes as soon as it is set up. AppHost.follow returns the
        // ExpertsDetailsV4Activity it started for the same expert.
        Activity forwarder = Robolectric.buildActivity(ExpertsDetailsActivity.class, intent).setup().get();
        assertTrue(forwarder.isFinishing());
        Activity profile = AppHost.follow(forwarder);
        assertEquals(ExpertsDetailsV4Activity.class, profile.getClass());
        View root = profile.getWindow().getDecorView();
        // on sale and past schemes
        assertTrue(AppHost.waitFor(() -> tick() && AppHost.texts(root).contains("东城主场不败")
                && AppHost.texts(root).contains("免费看：南北之战") && AppHost.texts(root).contains("十年足球分析")));
        // The hit-rate field must show x1's value of 68.
        assertEquals("68", SchemeJobsTest.text(profile, R.id.tvValueLh));
        assertTrue(AppHost.seen(AppHost.shown(profile, R.id.tvName)));

        // The profile's own button toggles the follow, and the test waits for its label to change.
        AppHost.shown(profile, R.id.tvBtn).performClick();
        assertTrue(AppHost.waitFor(() -> tick() && "取消关注".equals(SchemeJobsTest.text(profile, R.id.tvBtn))));
        // no fixed "+ 关注" beside it contradicts the state
        assertFalse(AppHost.texts(root).contains("+ 关注"));
        // The stored list must hold only x1 after the follow.
        assertEquals("[\"x1\"]", user().get("follow_experts").toString());

        // A row in the on-sale list opens that scheme's detail with sc1 as the scheme_id extra.
        tapRow(AppHost.shown(profile, R.id.recyclerViewZaiS), "东城主场不败");
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(SchemeDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sc1", next.getStringExtra("scheme_id"));
    }
}
