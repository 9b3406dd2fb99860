/*
 * Tests the live room activity against the host's HTTP server and MQTT broker. openRoom is the
 * shared entry point, and RoomChatTest reuses it along with chatLines. It launches MainActivity so
 * that the broker port is stored in shared preferences, builds LiveRoomActivity with the first
 * seeded room's bean, and waits for the room's title, team name and chat list. The tests then read
 * views, the LivePlayerHelper singleton and, by reflection, private fields of LivePlayerHelper and
 * MqttManager. They also publish to the room's topic with a separate Paho client. A test that
 * needs a different seed stops the default host and assigns a new one.
 */
package com.tornetec.event.live.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.dalmenex.mvp.bean.LiveVideoDataBean;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dfsspe.event.R;
import com.dfsspe.event.host.AppHost;
import com.dfsspe.event.host.Screen;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tornetec.event.MainActivity;
import com.tornetec.event.live.utils.player.LivePlayerHelper;
import com.valradex.MqttManager;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The live room (jobs C1, C7, C8): watching the stream, the join and leave notices, and the
 * room's live updates over MQTT, against the stand-in backend and broker.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost(AppHost.shippedSeed());
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Opens the room as the home live list does: the main screen has fetched the global
     * parameters (the broker's address among them), then the room starts with the list's bean.
     */
    public static ActivityController<LiveRoomActivity> openRoom(AppHost host) {
        AppHost.launch(MainActivity.class);
        // The wait passes only once the stored port equals this host's MQTT port. That proves
        // MainActivity fetched the parameters before the room is built; without it the room
        // connects to the broker named in the settings instead (see
        // beforeTheParametersComeTheRoomConnectsToTheSettingsBroker).
        String port = String.valueOf(host.server.mqttPort());
        assertTrue(AppHost.waitFor(() -> port.equals(SharedPreferencesHelper.getInstance().getString("awt.live.mqtt.port", ""))));
        // setup() drives create, start, resume and visible, so the room is on screen once the
        // controller is returned.
        ActivityController<LiveRoomActivity> controller = Robolectric.buildActivity(LiveRoomActivity.class, roomIntent(host)).setup();
        LiveRoomActivity room = controller.get();
        AppHost.advance(300);
        // the room's info, its match bar and its tabs have come
        assertTrue(AppHost.waitFor(() -> "东城队 vs 西城队".equals(text(room, R.id.textTitle))
                && "东城队".equals(text(room, R.id.tvLeftName)) && room.findViewById(R.id.listChat) != null));
        return controller;
    }

    /** The room's intent as the home live list makes it, with the list's bean. */
    private static Intent roomIntent(AppHost host) {
        // The server's rooms dump is parsed, and element 0 is mapped into the same bean type the
        // list passes. The room therefore gets the first seeded room's data.
        LiveVideoDataBean bean = new Gson().fromJson(
                new JsonParser().parse(host.server.dump("rooms")).getAsJsonArray().get(0), LiveVideoDataBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class);
        intent.putExtra("title", "直播房间");
        intent.putExtra("bean", bean);
        return intent;
    }

    public static String text(LiveRoomActivity room, int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    /** The chat tab's lines, as its list shows them. */
    public static String chatLines(LiveRoomActivity room) {
        ListView list = room.findViewById(R.id.listChat);
        // A missing list or adapter gives an empty result instead of an exception, so waitFor
        // callers can poll before the chat tab exists.
        ListAdapter adapter = list == null ? null : list.getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is built afresh with a null convertView and its texts are appended. The
            // result covers every adapter item, not only the rows laid out on screen.
            out.append(AppHost.texts(adapter.getView(i, null, list)));
        }
        return out.toString();
    }

    static int drawableOf(LiveRoomActivity room, int id) {
        // Returns the resource id the drawable was created from, so callers compare it with
        // R.drawable ids such as the play and pause icons.
        return shadowOf(((ImageView) room.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void watchingPlaysTheRoomsLineAndPauseStopsIt() {
        ActivityController<LiveRoomActivity> controller = openRoom(host);
        LiveRoomActivity room = controller.get();
        assertEquals("高清", text(room, R.id.textChangeQuality));
        assertEquals("1.85", text(room, R.id.tvLeftOdds));
        // on mobile data (the host's network) the room asks before it plays
        assertTrue(room.findViewById(R.id.viewNotWifi).isShown());
        room.findViewById(R.id.viewNotWifiPlay).performClick();
        // Playback starts asynchronously after the tap, so the player helper's state is polled.
        assertTrue(AppHost.waitFor(() -> LivePlayerHelper.getInstance().getPlayerState() == IAliyunVodPlayer.PlayerState.Started));
        assertEquals(R.drawable.ic_video_pause, drawableOf(room, R.id.ivPlay));
        // the play time runs on
        AppHost.advance(2100);
        // 2100 ms on the clock gives two whole seconds, shown as 00:02.
        assertEquals("00:02", text(room, R.id.currentPosition));

        room.findViewById(R.id.ivPlay).performClick();
        // Pausing takes effect at once, so no wait is needed here.
        assertEquals(IAliyunVodPlayer.PlayerState.Paused, LivePlayerHelper.getInstance().getPlayerState());
        assertEquals(R.drawable.ic_video_play, drawableOf(room, R.id.ivPlay));

        // fullscreen turns the phone: the room is not rebuilt and stays in its fullscreen view
        room.findViewById(R.id.imgExpand).performClick();
        // The land qualifier together with configurationChange stands for a rotation. assertSame
        // requires the same instance back, which holds only if the room is not recreated.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertSame(room, controller.get());
        assertTrue(AppHost.seen(room.findViewById(R.id.viewFullPlay)));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void touchingALineInTheListSwitchesToIt() throws Exception {
        // the room offers three lines; the code starts on 高清 (lhd)
        host.stop();
        JsonObject seed = new JsonParser().parse(AppHost.shippedSeed()).getAsJsonObject();
        // live_url is set to a string holding a JSON array of three lines: lud first, lhd at
        // r1.m3u8 in the middle, and lsd at r1sd.m3u8 last.
        seed.getAsJsonArray("rooms").get(0).getAsJsonObject().addProperty("live_url", "[{\"id\": \"lud\", \"title\": \"超清\", \"url\": \"{host}/files/r1ud.m3u8\"}, "
                + "{\"id\": \"lhd\", \"title\": \"高清\", \"url\": \"{host}/files/r1.m3u8\"}, {\"id\": \"lsd\", \"title\": \"标清\", \"url\": \"{host}/files/r1sd.m3u8\"}]");
        host = new AppHost(seed.toString());
        LiveRoomActivity room = openRoom(host).get();
        AppHost.touch(room.findViewById(R.id.viewNotWifiPlay));
        View line = room.findViewById(R.id.textChangeQuality);
        assertTrue(AppHost.waitFor(() -> AppHost.seen(line)));
        // the line it plays is the one its label names
        Field source = LivePlayerHelper.class.getDeclaredField("localSource");
        source.setAccessible(true);
        assertEquals("高清", text(room, R.id.textChangeQuality));
        assertTrue(((AliyunLocalSource) source.get(LivePlayerHelper.getInstance())).getSource().endsWith("/files/r1.m3u8"));
        AppHost.touch(line);
        View list = room.findViewById(R.id.qualityList);
        assertTrue(AppHost.waitFor(() -> AppHost.seen(Screen.text(list, "标清"))));
        AppHost.touch(Screen.text(list, "标清"));
        // The label change and the list being hidden must both hold in the same poll.
        assertTrue(AppHost.waitFor(() -> "标清".equals(text(room, R.id.textChangeQuality)) && !list.isShown()));
        assertTrue(((AliyunLocalSource) source.get(LivePlayerHelper.getInstance())).getSource().endsWith("/files/r1sd.m3u8"));
    }

    @Test
    public void beforeTheParametersComeTheRoomConnectsToTheSettingsBroker() throws Exception {
        // no stored parameters: the room opens before the main screen has fetched the broker's address
        Robolectric.buildActivity(LiveRoomActivity.class, roomIntent(host)).setup();
        AppHost.advance(300);
        // client is private in MqttManager; it is read from the instance that getInstance(null)
        // returns.
        Field client = MqttManager.class.getDeclaredField("client");
        client.setAccessible(true);
        MqttAndroidClient first = (MqttAndroidClient) client.get(MqttManager.getInstance(null));
        String setting = RuntimeEnvironment.getApplication().getString(R.string.mqtt_host);
        assertEquals("tcp://" + setting + ":1883", first.getServerURI());
    }

    @Test
    public void aRoomThatHasNotStartedSaysSo() throws Exception {
        host.stop();
        // The replacement changes every occurrence of type and tpl 1 to 4 in the raw seed text, so
        // it depends on the seed's exact spacing.
        host = new AppHost(AppHost.shippedSeed().replace("\"type\": 1, \"tpl\": 1", "\"type\": 4, \"tpl\": 4"));
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is made the active network so the mobile-data prompt does not cover the room's own
        // state, which here is the not-started error view.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        LiveRoomActivity room = openRoom(host).get();
        assertTrue(room.findViewById(R.id.viewPlayError).isShown());
        assertEquals("未开播", text(room, R.id.textFailure));
        assertEquals("等待开播", text(room, R.id.textErrorAlter));
    }

    @Test
    public void aSignedInViewerIsWelcomedOnEntryAndLeavesOnBack() throws Exception {
        AppHost.signIn("13800000001", "123456");
        ActivityController<LiveRoomActivity> controller = openRoom(host);
        LiveRoomActivity room = controller.get();
        assertTrue(AppHost.waitFor(() -> chatLines(room).contains("欢迎  球迷小王  来到直播间")));
        // Once the viewer enters, the server lists u1 among the room's viewers; the dump is
        // matched as JSON without spaces.
        assertTrue(host.server.dump("rooms").contains("\"viewers\":[\"u1\"]"));
        // the player, the match bar, the tabs, the chat's lines and its
        // input bar are all on screen
        ListView chat = room.findViewById(R.id.listChat);
        // Waits until the first chat row is laid out before checking that it is seen.
        assertTrue(AppHost.waitFor(() -> AppHost.seen(chat.getChildAt(0))));
        for (int id : new int[]{R.id.playView, R.id.tvLeftName, R.id.tvLeftOdds, R.id.tvRightName, R.id.textMsg}) {
            // The assertion message is the view's resource entry name, so a failure names the
            // hidden view.
            assertTrue(room.getResources().getResourceEntryName(id), AppHost.seen(room.findViewById(id)));
        }
        assertTrue(AppHost.seen(Screen.text(room.findViewById(R.id.magicIndicator), "聊天")));

        room.findViewById(R.id.back).performClick();
        assertTrue(room.isFinishing());
        // Back only marks the room as finishing. Driving pause, stop and destroy completes the
        // lifecycle, and only then is the viewers array expected to be empty.
        controller.pause().stop().destroy();
        assertTrue(AppHost.waitFor(() -> host.server.dump("rooms").contains("\"viewers\":[]")));
    }

    @Test
    public void messagesPublishedToTheRoomUpdateItsCountAndNotices() throws Exception {
        AppHost.signIn("13800000001", "123456");
        LiveRoomActivity room = openRoom(host).get();
        // the viewer's own welcome came back over the broker: the room listens
        assertTrue(AppHost.waitFor(() -> chatLines(room).contains("欢迎  球迷小王  来到直播间")));
        // 128 is the watch count that comes with the seeded room.
        assertEquals("128", text(room, R.id.textWatchCount));

        // Both messages go to topic live/room/101. WATCH replaces the count text with its content,
        // and NOTICE adds a chat line with the notice prefix.
        publish("live/room/101", "{\"send_type\":\"WATCH\",\"content\":\"999\"}");
        publish("live/room/101", "{\"send_type\":\"NOTICE\",\"content\":\"比赛即将开始\"}");
        assertTrue(AppHost.waitFor(() -> "999".equals(text(room, R.id.textWatchCount))));
        assertTrue(AppHost.waitFor(() -> chatLines(room).contains("公告消息：比赛即将开始")));
    }

    private void publish(String topic, String payload) throws Exception {
        // Each call opens a new connection with client id test-publisher and in-memory
        // persistence. It publishes at QoS 0 without retain, so only subscribers already connected
        // receive the message.
        MqttClient client = new MqttClient("tcp://127.0.0.1:" + host.server.mqttPort(), "test-publisher", new MemoryPersistence());
        client.connect();
        client.publish(topic, payload.getBytes(StandardCharsets.UTF_8), 0, false);
        client.disconnect();
        client.close();
    }
}
