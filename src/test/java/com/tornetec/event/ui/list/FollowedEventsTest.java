/*
 * A single Robolectric test. It follows a match through the app's API service, as the match page
 * does, then walks the main tabs to the followed-matches list and checks that only that match is
 * listed. setUp builds the host from the shipped seed and tearDown stops it. Sign-in happens
 * inside the test, before the follow request that needs the token.
 */
package com.tornetec.event.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalmenex.http.Api;
import com.dalmenex.utils.UserManager;
import com.dfsspe.event.R;
import com.dfsspe.event.host.AppHost;
import com.dfsspe.event.host.Screen;
import com.tornetec.event.FragmentActivity;
import com.tornetec.event.MainActivity;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Followed matches (job D5): a match followed on its page is listed under the personal tab. */
@RunWith(RobolectricTestRunner.class)
public class FollowedEventsTest {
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
    public void aFollowedMatchIsListed() throws Exception {
        AppHost.signIn("13800000001", "123456");
        // the match page (H5) follows through the app's follow request
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"event_id\":\"1001\"}");
        assertEquals(200, Api.getApiService().follow(UserManager.getInstance().getToken(), body).toBlocking().first().getCode());

        MainActivity main = AppHost.launch(MainActivity.class);
        // the list is of the sport last shown on the matches tab
        AppHost.shown(main, R.id.rb_tab_three).performClick();
        // Waiting for the sports label means the matches tab has loaded and recorded its sport
        // before the personal tab is opened.
        assertTrue(AppHost.waitFor(() -> Screen.text(main.getWindow().getDecorView(), "体育") != null));
        AppHost.shown(main, R.id.rb_tab_five).performClick();
        assertTrue(AppHost.waitFor(() -> Screen.text(main.getWindow().getDecorView(), "关注赛事") != null));
        // The followed-matches entry on the personal tab opens a FragmentActivity, which
        // AppHost.follow returns.
        Screen.tap(Screen.text(main.getWindow().getDecorView(), "关注赛事"));
        Activity list = AppHost.follow(main);
        assertEquals(FragmentActivity.class, list.getClass());
        // A team from the followed match must appear, and a team from a match that is not followed
        // must not.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(list.getWindow().getDecorView()).contains("东城队")));
        assertFalse(AppHost.texts(list.getWindow().getDecorView()).contains("红队"));
    }
}
