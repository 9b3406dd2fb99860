/*
 * Robolectric tests for the live room's chat tab and gift panel, both in the normal layout and in
 * full screen. setUp builds an AppHost on the shipped seed; tests that need other data stop it and
 * put a new host in the same field, and tearDown stops whichever host is current. enterSignedIn
 * signs in, opens the room with LiveRoomTest.openRoom and waits for the welcome line.
 * shownFragment finds the dialog fragments, openGifts and pick work the gift pager's first
 * GridView, and results are read back from chatLines, toasts, started intents and host.server.dump
 * of the stored collections.
 */
package com.tornetec.event.live.room;

import static com.tornetec.event.live.live.activity.LiveRoomTest.chatLines;
import static com.tornetec.event.live.live.activity.LiveRoomTest.openRoom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.dfsspe.event.host.AppHost;
import com.dfsspe.event.host.Screen;
import com.tornetec.event.live.live.activity.LiveRoomActivity;
import com.tornetec.event.ui.login.OneLoginDialogActivity;
import com.tornetec.event.ui.me.RechargeCoinActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The room's chat tab (jobs C2, C3, C4): sending a line, sending a gift and the recharge link of
 * the gift panel, against the stand-in backend and broker.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomChatTest {
    /**
     * Replaced in the middle of some tests; the old host is always stopped before the new one is
     * built, so only one runs at a time.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost(AppHost.shippedSeed());
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private LiveRoomActivity enterSignedIn() throws Exception {
        // Signing in before openRoom makes the room open as a signed-in viewer.
        AppHost.signIn("13800000001", "123456");
        LiveRoomActivity room = openRoom(host).get();
        // The welcome line proves the room was entered and that chat messages are arriving, so
        // later lines can be waited for.
        assertTrue(AppHost.waitFor(() -> chatLines(room).contains("欢迎  球迷小王  来到直播间")));
        return room;
    }

    private static <T extends Fragment> T shownFragment(LiveRoomActivity room, Class<T> type) {
        // The wait result is ignored: on timeout the loop finds nothing and null is returned,
        // which callers assert against.
        AppHost.waitFor(() -> room.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                // The first fragment of the type is returned; fragments of other types in the same
                // manager are skipped.
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void aSentLineComesBackOverTheBrokerIntoTheChat() throws Exception {
        LiveRoomActivity room = enterSignedIn();
        // textMsg opens this package's ChatInputDialog as a fragment.
        room.findViewById(R.id.textMsg).performClick();
        ChatInputDialog input = shownFragment(room, ChatInputDialog.class);
        assertNotNull(input);
        ((EditText) input.getView().findViewById(R.id.editMsg)).setText("主队加油");
        input.getView().findViewById(R.id.textSend).performClick();

        // A line shows as sender name, a full-width colon and the text, and is expected only after
        // it has come back over the broker.
        assertTrue(AppHost.waitFor(() -> chatLines(room).contains("球迷小王：主队加油")));
        // Dumps are compact JSON, with no space after the colon, unlike the seed text.
        assertTrue(host.server.dump("chats").contains("\"content\":\"主队加油\""));
    }

    @Test
    public void inFullScreenASentLineComesBackIntoTheChat() throws Exception {
        LiveRoomActivity room = enterSignedIn();
        // imgExpand enters full screen, where tvMsg opens the other input dialog.
        room.findViewById(R.id.imgExpand).performClick();
        room.findViewById(R.id.tvMsg).performClick();
        // the fullscreen input is the live.ui.dialog one, not this package's
        com.tornetec.event.live.ui.dialog.ChatInputDialog input =
                shownFragment(room, com.tornetec.event.live.ui.dialog.ChatInputDialog.class);
        assertNotNull(input);
        ((EditText) input.getView().findViewById(R.id.etFullMsg)).setText("好球");
        input.getView().findViewById(R.id.tvSend).performClick();

        assertTrue(AppHost.waitFor(() -> chatLines(room).contains("球迷小王：好球")));
    }

    /** Opens the gift panel from the chat tab, with the stand-in's gifts loaded into it. */
    private GiftDialogFragment openGifts(LiveRoomActivity room) {
        // Two is the shipped seed's gift count; the six-gift test adds four to it.
        return openGifts(room, 2);
    }

    private GiftDialogFragment openGifts(LiveRoomActivity room, int count) {
        // viewGift opens the panel as a GiftDialogFragment.
        room.findViewById(R.id.viewGift).performClick();
        GiftDialogFragment gifts = shownFragment(room, GiftDialogFragment.class);
        assertNotNull(gifts);
        ViewPager pager = gifts.getView().findViewById(R.id.viewPagerProp);
        // Waits until the pager has built its first page and that page's adapter holds exactly
        // count gifts, so gifts loaded later than the panel are included.
        assertTrue(AppHost.waitFor(() -> pager.getChildCount() > 0
                && ((GridView) pager.getChildAt(0)).getAdapter().getCount() == count));
        return gifts;
    }

    /** Taps a gift on the panel's first page: 1 is the rocket, 100 coins. */
    private static void pick(ViewPager pager, int index) {
        GridView page = (GridView) pager.getChildAt(0);
        // A fresh item view is made (no view to reuse) and passed with index as both position and
        // id, as a tap on that cell would.
        page.performItemClick(page.getAdapter().getView(index, null, page), index, index);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aGiftIsChargedInCoinsAndShownInTheChat() throws Exception {
        // The host from setUp is stopped before one with four more gifts replaces it.
        host.stop();
        host = new AppHost(Screen.seedWith(AppHost.shippedSeed(), "gifts",
                "{\"_id\": \"gf3\", \"name\": \"跑车\", \"price\": 30, \"pic\": \"{host}/img/gift1.png\"}",
                "{\"_id\": \"gf4\", \"name\": \"奖杯\", \"price\": 40, \"pic\": \"{host}/img/gift2.png\"}",
                "{\"_id\": \"gf5\", \"name\": \"足球\", \"price\": 50, \"pic\": \"{host}/img/gift1.png\"}",
                "{\"_id\": \"gf6\", \"name\": \"皇冠\", \"price\": 60, \"pic\": \"{host}/img/gift2.png\"}"));
        LiveRoomActivity room = enterSignedIn();
        GiftDialogFragment gifts = openGifts(room, 6);
        // both rows of the panel, each gift with its name and price
        ViewGroup page = (ViewGroup) ((ViewPager) gifts.getView().findViewById(R.id.viewPagerProp)).getChildAt(0);
        // All six gifts must be built as children of the first page, one page for two rows.
        assertTrue(AppHost.waitFor(() -> page.getChildCount() == 6));
        for (String name : new String[] {"鲜花", "火箭", "跑车", "奖杯", "足球", "皇冠"}) {
            TextView shown = Screen.text(page, name);
            // The name's parent is the gift cell, which also holds the textGiftTip view that must
            // be in sight.
            View item = (View) shown.getParent();
            assertTrue(name, AppHost.seen(shown) && AppHost.seen(item.findViewById(R.id.textGiftTip)));
        }
        pick(gifts.getView().findViewById(R.id.viewPagerProp), 1);
        gifts.getView().findViewById(R.id.textSend).performClick();

        assertTrue(AppHost.waitFor(() -> chatLines(room).contains("球迷小王  赠送给主播 火箭")));
        // The rocket costs 100 coins, so the seeded balance of 1000 drops to 900.
        assertTrue(host.server.dump("users").contains("\"virtual_balance\":900"));
        // the gift line shows below the earlier lines, which it leaves in sight
        ListView chat = room.findViewById(R.id.listChat);
        // Walks the rows top to bottom and succeeds only when a visible gift row comes after a
        // visible welcome row; a gift row seen first returns false and the wait polls again.
        assertTrue(AppHost.waitFor(() -> {
            int welcome = -1;
            for (int i = 0; i < chat.getChildCount(); i++) {
                String line = AppHost.texts(chat.getChildAt(i));
                if (line.contains("来到直播间") && AppHost.seen(chat.getChildAt(i))) {
                    welcome = i;
                } else if (line.contains("赠送给主播 火箭") && AppHost.seen(chat.getChildAt(i))) {
                    return welcome >= 0;
                }
            }
            return false;
        }));
    }

    @Test
    public void inFullScreenTheGiftPanelSendsAGiftAndCloses() throws Exception {
        LiveRoomActivity room = enterSignedIn();
        room.findViewById(R.id.imgExpand).performClick();
        // the fullscreen layout, over the room's own
        View full = (View) room.findViewById(R.id.llGift).getParent();
        full.findViewById(R.id.ivGift).performClick();
        // ivGift opens the panel in place by showing llGift, not as a fragment.
        assertTrue(full.findViewById(R.id.llGift).isShown());
        ViewPager pager = full.findViewById(R.id.vpGift);
        assertTrue(AppHost.waitFor(() -> pager.getChildCount() > 0));
        pick(pager, 1);
        full.findViewById(R.id.tvSendGift).performClick();

        // The panel hides itself after a successful send.
        assertTrue(AppHost.waitFor(() -> !full.findViewById(R.id.llGift).isShown()));
        // Same charge as in the normal layout: 1000 minus 100 leaves 900.
        assertTrue(host.server.dump("users").contains("\"virtual_balance\":900"));
    }

    @Test
    public void aGiftBeyondTheBalanceIsRefused() throws Exception {
        host.stop();
        // A balance of 50 is below the rocket's 100 coins.
        host = new AppHost(AppHost.shippedSeed().replace("\"virtual_balance\": 1000", "\"virtual_balance\": 50"));
        LiveRoomActivity room = enterSignedIn();
        GiftDialogFragment gifts = openGifts(room);
        pick(gifts.getView().findViewById(R.id.viewPagerProp), 1);
        gifts.getView().findViewById(R.id.textSend).performClick();

        assertTrue(AppHost.waitFor(() -> ShadowToast.getLatestToast() != null
                && AppHost.texts(ShadowToast.getLatestToast().getView()).contains("余额不足")));
        // The refused gift leaves the stored balance at 50.
        assertTrue(host.server.dump("users").contains("\"virtual_balance\":50"));
        assertFalse(chatLines(room).contains("赠送给主播"));
    }

    @Test
    public void anOpenGiftPanelOrChatInputIsClosedWhenTheSystemRebuildsTheRoom() throws Exception {
        AppHost.signIn("13800000001", "123456");
        ActivityController<LiveRoomActivity> controller = openRoom(host);
        // Each rebuild below replaces the activity, so every step after it fetches the room again
        // through controller.get().
        openGifts(controller.get());
        closedOnRebuild(controller, GiftDialogFragment.class);
        controller.get().findViewById(R.id.textMsg).performClick();
        assertNotNull(shownFragment(controller.get(), ChatInputDialog.class));
        closedOnRebuild(controller, ChatInputDialog.class);
        controller.get().findViewById(R.id.imgExpand).performClick();
        controller.get().findViewById(R.id.tvMsg).performClick();
        assertNotNull(shownFragment(controller.get(), com.tornetec.event.live.ui.dialog.ChatInputDialog.class));
        closedOnRebuild(controller, com.tornetec.event.live.ui.dialog.ChatInputDialog.class);
    }

    private static void closedOnRebuild(ActivityController<LiveRoomActivity> controller, Class<?> dialog) {
        // recreate() destroys the activity and builds a new one from saved state; the old instance
        // is not used afterwards.
        controller.recreate();
        LiveRoomActivity room = controller.get();
        // Passes once no fragment of the given class is left in the rebuilt room's manager.
        assertTrue(AppHost.waitFor(() -> room.getSupportFragmentManager().getFragments().stream()
                .noneMatch(dialog::isInstance)));
    }

    @Test
    public void aSignedOutViewerIsSentToSignInFromTheChatAndEntersOnReturn() throws Exception {
        // Opened without signing in, so the chat shows its sign-in bar.
        LiveRoomActivity room = openRoom(host).get();
        // The room holds no viewers until a signed-in viewer enters.
        assertFalse(host.server.dump("rooms").contains("viewers"));
        room.findViewById(R.id.textMsg).performClick();
        ShadowActivity.IntentForResult login = shadowOf(room).getNextStartedActivityForResult();
        assertEquals(OneLoginDialogActivity.class.getName(), login.intent.getComponent().getClassName());
        // Requests started from a support fragment carry the fragment's index in the upper 16
        // bits, so only the low 16 bits are compared with 17.
        assertEquals(17, login.requestCode & 0xffff);

        // Signing in before the result is delivered makes the room see a signed-in user when it
        // handles the result.
        AppHost.signIn("13800000001", "123456");
        shadowOf(room).receiveResult(login.intent, Activity.RESULT_OK, null);
        // back in the room, the chat's input bar replaces its sign-in bar and the room is entered
        assertTrue(room.findViewById(R.id.viewDeal).isShown());
        assertFalse(room.findViewById(R.id.viewNoLogin).isShown());
        // Entering the room adds the user's id u1 as its only viewer.
        assertTrue(AppHost.waitFor(() -> host.server.dump("rooms").contains("\"viewers\":[\"u1\"]")));
    }

    @Test
    public void theGiftPanelsRechargeLinkOpensTheRechargeScreen() throws Exception {
        LiveRoomActivity room = enterSignedIn();
        GiftDialogFragment gifts = openGifts(room);
        for (int id : new int[] {R.id.viewPagerProp, R.id.textGold, R.id.textGetGold, R.id.textSend}) {
            // The pager, balance, recharge link and send button must all be in sight.
            assertTrue(AppHost.seen(gifts.getView().findViewById(id)));
        }
        gifts.getView().findViewById(R.id.textGetGold).performClick();

        // The recharge screen's start is read from the application's shadow, not the room's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RechargeCoinActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("球币充值", next.getStringExtra("title"));
        // The captured intent is replayed so the recharge screen's title is read from its own
        // views.
        Activity recharge = Robolectric.buildActivity(RechargeCoinActivity.class, next).setup().get();
        assertTrue(AppHost.texts(recharge.getWindow().getDecorView()).contains("球币充值"));
    }
}
