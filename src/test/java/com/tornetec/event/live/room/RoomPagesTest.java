/*
 * Drives a signed-in live room under Robolectric and checks which URLs its embedded web views
 * load. Tapping the anchor and content tabs moves the pager to pages 1 and 2, and each tab loads a
 * page for this room that carries the user's token. Tapping the match bar shows the guess panel.
 * When its JavaScript bridge reports a bet, the room announces the bet in its banner and its chat.
 * Each test gets a fresh host built from the shipped seed and stops it afterwards.
 */
package com.tornetec.event.live.room;

import static com.tornetec.event.live.live.activity.LiveRoomTest.chatLines;
import static com.tornetec.event.live.live.activity.LiveRoomTest.openRoom;
import static com.tornetec.event.live.live.activity.LiveRoomTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalmenex.utils.UserManager;
import com.dfsspe.event.R;
import com.dfsspe.event.host.AppHost;
import com.tornetec.event.live.live.activity.LiveRoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The room's H5 pages (jobs C5, C6): the anchor and content tabs and the guessing panel load the
 * stand-in's pages for this room and user.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomPagesTest {
    /**
     * Built anew before every test and stopped after it, so no test sees another's room state or
     * server data.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost(AppHost.shippedSeed());
        // The token this sign-in leaves in UserManager is the one both tests expect inside every
        // page URL.
        AppHost.signIn("13800000001", "123456");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Waits until a fragment of the requested class is attached to the room, then returns the
     * first match in the fragment manager's order; if the scan still finds none, it fails with an
     * AssertionError naming the class.
     */
    private static <T extends Fragment> T fragment(LiveRoomActivity room, Class<T> type) {
        AppHost.waitFor(() -> room.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Depth-first search for the first view whose whole text equals the title, in child order;
     * returns null when nothing in the tree matches.
     */
    private static View titled(View root, String title) {
        if (root instanceof TextView && title.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // The instanceof test sits in the loop condition, so a leaf view that is not a ViewGroup
        // is never cast and ends the search at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = titled(((ViewGroup) root).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Reads the last URL the Robolectric shadow recorded for loadUrl, without any network fetch.
     */
    private static String loaded(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void theAnchorAndContentTabsLoadThisRoomsPages() {
        LiveRoomActivity room = openRoom(host).get();
        // The query suffix both tab pages must carry right after their id parameter.
        String query = "&token=" + UserManager.getInstance().getToken() + "&os=android";
        titled(room.findViewById(R.id.magicIndicator), "主播").performClick();
        WebView anchor = fragment(room, LiveX5Fragment.class).getWebView();
        // Tapping the anchor tab must also move the pager to page 1, not only load its page.
        assertEquals(1, ((ViewPager) room.findViewById(R.id.viewPager)).getCurrentItem());
        // The check uses startsWith, so any parameters appended after the platform flag still
        // pass.
        assertTrue(loaded(anchor).startsWith(host.server.webHost() + "/live/anchor?id=an1" + query));

        titled(room.findViewById(R.id.magicIndicator), "内容").performClick();
        WebView content = fragment(room, WebRoomFragment.class).getWebView();
        assertEquals(2, ((ViewPager) room.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(loaded(content).startsWith(host.server.webHost() + "/live/content?id=101" + query));
    }

    @Test
    public void theMatchBarOpensTheGuessingPanelWhoseBetsAreAnnouncedInTheRoom() throws Exception {
        LiveRoomActivity room = openRoom(host).get();
        // Waits for the user's welcome line first, so the chat is already receiving messages when
        // the bet announcement is expected in it.
        assertTrue(AppHost.waitFor(() -> chatLines(room).contains("欢迎  球迷小王  来到直播间")));
        room.findViewById(R.id.llEvent).performClick();
        WebView guess = fragment(room, LiveRoomWebFragment.class).getWebView();
        assertTrue(room.findViewById(R.id.llGuess).isShown());
        // The guess page is addressed by the match id, then the room id, then the token.
        assertTrue(loaded(guess).startsWith(host.server.webHost() + "/live/guessList?id=1001&roomId=101&token="
                + UserManager.getInstance().getToken()));

        // the page tells the app of a bet of 50 coins: the room announces it to everyone in it
        Object page = shadowOf(guess).getJavascriptInterface("android");
        // The bridge object's class is not visible to the test, so the callback is looked up by
        // name with a single int parameter and invoked reflectively with 50 coins.
        page.getClass().getMethod("onGuessSuccessCoin", int.class).invoke(page, 50);
        // The banner updates asynchronously after the bridge call, so the test waits for it before
        // reading the name and chat lines.
        assertTrue(AppHost.waitFor(() -> "支持了 50".equals(text(room, R.id.tvGuessContent))));
        assertEquals("球迷小王", text(room, R.id.tvGuessName));
        assertTrue(chatLines(room).contains("球迷小王  支持了 50"));
        // the guess page charged the bet; the announcement leaves the coins as they were
        assertTrue(host.server.dump("users").contains("\"virtual_balance\":1000"));
    }
}
