/*
 * Drives a first launch end to end under Robolectric. A new AppHost is built from the shipped seed
 * before the test and stopped after it. The test grants the permissions, launches the welcome
 * activity, swipes its guide pager and confirms the privacy dialog. It then follows to the
 * activity started after welcome and checks that it started MQTTService, that the five tab buttons
 * carry their labels, that the seeded home content appears and that only the tapped tab changes
 * its text colour.
 */
package com.tornetec.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.dfsspe.event.host.AppHost;
import com.dfsspe.event.host.Screen;
import com.valradex.MQTTService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start from its launcher: guide pages, the privacy dialog, then the main screen with
 * its five tabs and the home tab's content from the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // Every test gets a new host, and tearDown stops it, so each construction is paired with
        // exactly one stop.
        host = new AppHost(AppHost.shippedSeed());
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void welcomeLeadsThroughThePrivacyDialogToMain() {
        AppHost.grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WelcomeActivity welcome = AppHost.launch(WelcomeActivity.class);
        // Runs 2500 ms of scheduled work before looking for the guide view; the waitFor below
        // still polls in case the view comes later.
        AppHost.advance(2500);
        // first run: the guide pages; a swipe reaches the last one, whose view covers the page and leads on
        assertTrue(AppHost.waitFor(() -> AppHost.shown(welcome, R.id.view) != null));
        // The pager is the first child of the bannerPager container, not the container itself,
        // hence getChildAt(0) and the cast.
        ViewPager pages = (ViewPager) ((ViewGroup) welcome.findViewById(R.id.bannerPager)).getChildAt(0);
        pages.beginFakeDrag();
        // Dragging by minus one full width moves the content left, which is forward by one page;
        // one swipe is enough to reach the last page.
        pages.fakeDragBy(-pages.getWidth());
        pages.endFakeDrag();
        View last = AppHost.shown(welcome, R.id.view);
        assertTrue(AppHost.seen(last));
        // Equal heights show that the last page's view fills the pager vertically.
        assertEquals(pages.getHeight(), last.getHeight());
        last.performClick();

        assertTrue(AppHost.waitFor(() -> AppHost.latestDialog() != null));
        Dialog privacy = AppHost.latestDialog();
        assertTrue(AppHost.texts(privacy.getWindow().getDecorView()).contains("隐私政策"));
        Screen.tap(Screen.text(privacy.getWindow().getDecorView(), "确认"));
        assertTrue(AppHost.waitFor(welcome::isFinishing));

        // follow returns the activity that welcome started; the class check proves that confirming
        // the dialog leads straight to MainActivity.
        Activity main = AppHost.follow(welcome);
        assertEquals(MainActivity.class, main.getClass());
        // getNextStartedService takes the first service intent that main started, and it must be
        // the MQTT one.
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(MQTTService.class.getName(), service.getComponent().getClassName());
        int[] tabs = {R.id.rb_tab_one, R.id.rb_tab_two, R.id.rb_tab_three, R.id.rb_tab_four, R.id.rb_tab_five};
        String[] labels = {"首页", "专家", "赛事", "数据", "我的"};
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(labels[i], ((TextView) AppHost.shown(main, tabs[i])).getText().toString());
        }
        // the home tab's recommended match comes from the stand-in's seed
        assertTrue(AppHost.waitFor(() -> AppHost.texts(main.getWindow().getDecorView()).contains("东城队")));
        // only the current tab is highlighted
        AppHost.shown(main, R.id.rb_tab_three).performClick();
        for (int i = 0; i < tabs.length; i++) {
            // The message is the tab's label. For i == 2 (rb_tab_three, just clicked) the colour
            // must equal 0xFFFF6600; for the other four tabs it must differ.
            assertEquals(labels[i], i == 2, ((TextView) main.findViewById(tabs[i])).getCurrentTextColor() == 0xFFFF6600);
        }
    }
}
