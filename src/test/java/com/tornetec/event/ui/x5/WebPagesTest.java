/*
 * Checks that a navigation item and a legal link each open the generic pop-up web screen at the
 * right address under the web host. Each test starts MainActivity, triggers the link, takes the
 * intent it produced and builds X5PopActivity from that intent itself. As a result, the intent's
 * extras, and not its target class, decide the title and URL that are checked. withText finds a
 * label by its exact text, depth-first, and webView reads the view inside the x5_pop container.
 */
package com.tornetec.event.ui.x5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.dfsspe.event.host.AppHost;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.tornetec.event.MainActivity;
import com.tornetec.event.ui.me.AboutUsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The generic H5 page that navigation items, adverts and legal links open. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // Every test gets a fresh host seeded with the shipped data, which tearDown stops
        // afterwards.
        host = new AppHost(AppHost.shippedSeed());
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static WebView webView(Activity activity) {
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.x5_pop);
        return (WebView) container.getChildAt(0);
    }

    @Test
    public void aLinkItemOpensItsPage() throws Exception {
        // Signs in before launch; the fifth tab then lists the 关于我们 item once its navigation has
        // loaded, hence the wait.
        AppHost.signIn("13800000001", "123456");
        MainActivity main = AppHost.launch(MainActivity.class);
        AppHost.shown(main, R.id.rb_tab_five).performClick();
        assertTrue(AppHost.waitFor(() -> withText(main.getWindow().getDecorView(), "关于我们") != null));
        ((View) withText(main.getWindow().getDecorView(), "关于我们").getParent()).performClick();
        // Taken from the application's shadow, which records activity starts made from any of its
        // activities.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(X5PopActivity.class, intent).setup().get();
        assertNotNull(withText(page.getWindow().getDecorView(), "关于我们"));
        String url = shadowOf(webView(page)).getLastLoadedUrl();
        assertEquals(host.server.webHost() + "/about", url);
    }

    @Test
    public void aLegalPageResolvesAgainstTheWebHost() {
        MainActivity main = AppHost.launch(MainActivity.class);
        // the global parameters the app keeps at start name the web host
        assertTrue(AppHost.waitFor(() -> !SharedPreferencesHelper.getInstance().getString("awt.web.host", "").isEmpty()));
        AboutUsActivity about = AppHost.launch(AboutUsActivity.class);
        about.findViewById(R.id.viewLicense).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(X5PopActivity.class, intent).setup().get();
        // The license path is appended to the web host stored at start.
        assertEquals(host.server.webHost() + "/license", shadowOf(webView(page)).getLastLoadedUrl());
    }
}
