/*
 * Checks the message centre by signing a seeded user in, opening the user centre tab, pressing its
 * bell and following the screens it starts. Each test gets its own host built from the shipped
 * seed, stopped afterwards, and centre must run first since it does the sign-in. A message is then
 * opened, and its read state is checked in the server's messages table.
 */
package com.tornetec.event.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.dfsspe.event.host.AppHost;
import com.tornetec.event.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message centre, reached from the user centre's bell. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // The shipped seed is used unchanged, so the messages checked below come from it.
        host = new AppHost(AppHost.shippedSeed());
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static boolean showsText(Activity activity, String text) {
        // Waits rather than reading once, since the text may arrive after the screen opens.
        return AppHost.waitFor(() -> AppHost.texts(activity.getWindow().getDecorView()).contains(text));
    }

    /** The user's message centre, from the user centre's bell. */
    private static Activity centre(String mobile) throws Exception {
        // Signing in before launch means MainActivity starts with the user already signed in.
        AppHost.signIn(mobile, "123456");
        MainActivity main = AppHost.launch(MainActivity.class);
        AppHost.shown(main, R.id.rb_tab_five).performClick();
        // The bell is waited for because it may not exist yet when the tab click returns.
        assertTrue(AppHost.waitFor(() -> AppHost.shown(main, R.id.viewMsg) != null));
        AppHost.shown(main, R.id.viewMsg).performClick();
        // Takes the activity started by the bell click; the class check makes a wrong target fail
        // here rather than later.
        Activity centre = AppHost.follow(main);
        assertEquals(MsgCenterActivity.class, centre.getClass());
        return centre;
    }

    @Test
    public void theBellListsTheMessagesAndOpensOne() throws Exception {
        Activity centre = centre("13800000001");
        assertTrue(showsText(centre, "赛事提醒"));
        assertTrue(showsText(centre, "欢迎使用赛事。"));

        RecyclerView list = (RecyclerView) centre.findViewById(R.id.recyclerView);
        // Opens the first message in the list.
        list.getChildAt(0).performClick();
        Activity detail = AppHost.follow(centre);
        assertEquals(MsgDetailActivity.class, detail.getClass());
        assertTrue(showsText(detail, "消息详情"));
        // The title is read from the list row that was clicked, and the detail screen must show
        // that same title.
        String title = ((TextView) list.getChildAt(0).findViewById(R.id.textTitle)).getText().toString();
        assertTrue(showsText(detail, title));
        // opening a message marks it read
        assertTrue(AppHost.waitFor(() -> host.server.dump("messages").contains("\"status\":1")));
    }
}
