/*
 * Follows a match from the third main tab to its web page. A signed-in user taps the row showing a
 * team name, CompetitionDetailsActivity opens, finishes at once and starts X5WebEventActivity. The
 * test then reads the URL last loaded into the WebView placed first inside x5_pop. setUp seeds the
 * backend from the shipped data and tearDown stops it.
 */
package com.tornetec.event.ui.competition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalmenex.utils.UserManager;
import com.dfsspe.event.R;
import com.dfsspe.event.host.AppHost;
import com.dfsspe.event.host.Screen;
import com.tornetec.event.MainActivity;
import com.tornetec.event.ui.x5.X5WebEventActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Match details (job D6): a tapped match opens its H5 page on the web host the backend names. */
@RunWith(RobolectricTestRunner.class)
public class MatchDetailsTest {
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
    public void aTappedMatchOpensItsPageOnTheWebHost() throws Exception {
        AppHost.signIn("13800000001", "123456");
        MainActivity main = AppHost.launch(MainActivity.class);
        AppHost.shown(main, R.id.rb_tab_three).performClick();
        // The match list fills after a backend reply, so the team name is waited for before it is
        // tapped.
        assertTrue(AppHost.waitFor(() -> Screen.text(main.getWindow().getDecorView(), "东城队") != null));
        Screen.tap(Screen.text(main.getWindow().getDecorView(), "东城队"));

        Activity details = AppHost.follow(main);
        assertEquals(CompetitionDetailsActivity.class, details.getClass());
        // The details screen only forwards, so it is already finishing when it is followed.
        assertTrue(details.isFinishing());
        Activity page = AppHost.follow(details);
        assertEquals(X5WebEventActivity.class, page.getClass());
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.x5_pop)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL must begin with the backend's web host, event id 1001, assort 1, the signed-in
        // user's token and the os flag, in exactly this order.
        assertTrue(url, url.startsWith(host.server.webHost() + "/event_detail?id=1001&assort=1&token="
                + UserManager.getInstance().getToken() + "&os=android"));
    }
}
