/*
 * Exercises the home tab of MainActivity under Robolectric against a backend seeded from the
 * shipped data. It covers the banners, the recent-matches strip, the news rows, the video and live
 * tabs, the article page, the screens opened through FragmentActivity, and review mode entered
 * from the welcome screen. home() builds MainActivity and waits for a seeded headline, so every
 * test starts from a loaded screen. Taps are checked through the intent the activity started, read
 * by started(), or by building the started activity from that intent. The video tests also drive
 * PlayerController, the seek bar, the full-screen view and the app clock through AppHost.advance.
 */
package com.tornetec.event.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalmenex.mvp.bean.LiveVideoDataBean;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dfsspe.event.R;
import com.dfsspe.event.host.AppHost;
import com.dfsspe.event.host.Screen;
import com.tornetec.event.FragmentActivity;
import com.tornetec.event.MainActivity;
import com.tornetec.event.WelcomeActivity;
import com.tornetec.event.ui.competition.CompetitionDetailsActivity;
import com.tornetec.event.ui.home.video.PlayerController;
import com.tornetec.event.ui.me.UserCentre;
import com.tornetec.event.utils.TimeUtils;
import com.tornetec.event.ui.x5.X5PopActivity;
import com.tornetec.event.ui2.data.DataHomeFragment;
import com.tornetec.event.ui2.expert.SchemeDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The home tab: banners, the recent-matches strip, the news, video and live tabs, an article and
 * the data centre, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh host with only INTERNET granted;
        // reviewModeHidesMatchesVideoAndLive stops it and builds its own.
        host = new AppHost(AppHost.shippedSeed());
        AppHost.grantPermissions(Manifest.permission.INTERNET);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Builds MainActivity with an empty intent, signed out unless the test signed in first. It
     * returns only once the headline of article a1 is on screen, which means the news list has
     * loaded.
     */
    private static Activity home() {
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(main.getWindow().getDecorView()).contains("城市足球联赛新赛季开幕")));
        return main;
    }

    /** The view showing the text, or null. */
    private static TextView text(View root, String text) {
        // contentEquals compares the characters of any CharSequence, styled text included, and
        // only a whole-text match counts; "东城队" does not match "东城队 vs 西城队".
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        // Descends depth first into visible groups only, so views inside hidden tabs or gone
        // containers are skipped and the first match in child order wins. A hidden TextView can
        // still match itself, because visibility is checked on groups alone.
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row that shows the text. */
    private static View row(Activity activity, String text) {
        // Climbs from the matching TextView until its parent is a RecyclerView, giving the row
        // view itself. The text must already be shown, since a missing text gives null here;
        // callers wait for it first.
        View view = text(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void tapRow(Activity activity, String text) {
        row(activity, text).performClick();
    }

    /**
     * Makes ConnectivityManager report a connected network of the given type. The video test
     * passes TYPE_MOBILE so that a play tap shows the not_wifi prompt.
     */
    private static void useNetwork(int type) {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * The banner's first child is its ViewPager, and a click on the pager's first child page
     * counts as a tap on the banner.
     */
    private static void tapBanner(Activity activity, int bannerId) {
        ViewPager pages = (ViewPager) ((ViewGroup) activity.findViewById(bannerId)).getChildAt(0);
        pages.getChildAt(0).performClick();
    }

    private static void showTab(Activity main, String title) {
        text(main.findViewById(R.id.magicIndicator), title).performClick();
        // A fixed 300 ms wait on a condition that never holds lets the tab switch and its list
        // load before the test looks at it.
        AppHost.waitFor(() -> false, 300);
    }

    /**
     * Waits for a started activity and then pops it with getNextStartedActivity, so a later call
     * sees the next start rather than this one again.
     */
    private static Intent started(Activity from) {
        assertTrue(AppHost.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void headlineBannerOpensArticleAndActivityBannerAsksSignedOutUserToLogIn() {
        Activity main = home();
        // Waits until the activity banner's pager holds pages, so both banners are filled before
        // either is tapped.
        assertTrue(AppHost.waitFor(() -> ((ViewGroup) main.findViewById(R.id.banner_pager2)).getChildAt(0) != null
                && ((ViewGroup) ((ViewGroup) main.findViewById(R.id.banner_pager2)).getChildAt(0)).getChildCount() > 0));
        tapBanner(main, R.id.banner_pager);
        Intent article = started(main);
        assertEquals(NewsInfoDataActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("a1", article.getStringExtra("id"));

        // a second tap within 1.5 s is dropped
        AppHost.waitFor(() -> false, 1600);
        tapBanner(main, R.id.banner_pager2);
        Intent login = started(main);
        // Signed out, the activity banner leads to the login screen, named here by its class
        // string.
        assertEquals("com.tornetec.event.ui.login.OneLoginActivity", login.getComponent().getClassName());
    }

    @Test
    public void signedInUserOpensTheSchemeOfTheActivityBanner() throws Exception {
        AppHost.signIn("13800000001", "123456");
        Activity main = home();
        // The sign-in came before home(), so the activity banner's target changes from login to
        // the scheme.
        assertTrue(AppHost.waitFor(() -> ((ViewGroup) ((ViewGroup) main.findViewById(R.id.banner_pager2)).getChildAt(0)).getChildCount() > 0));
        tapBanner(main, R.id.banner_pager2);
        Intent scheme = started(main);
        assertEquals(SchemeDetailsActivity.class.getName(), scheme.getComponent().getClassName());
        assertEquals("sc1", scheme.getStringExtra("scheme_id"));
    }

    @Test
    public void recentMatchesStripCountsMatchesAndOpensOne() {
        Activity main = home();
        TextView heading = main.findViewById(R.id.tvTimeFormat);
        // The heading joins its label and the match count with a newline; the shipped seed gives 2
        // matches.
        assertEquals("近期赛事\n2 场", heading.getText().toString());

        tapRow(main, "东城队");
        Intent match = started(main);
        assertEquals(CompetitionDetailsActivity.class.getName(), match.getComponent().getClassName());
        // The match opens with its id, sport id and away team name passed as string extras.
        assertEquals("1001", match.getStringExtra("competitionId"));
        assertEquals("1", match.getStringExtra("sportFId"));
        assertEquals("西城队", match.getStringExtra("awayName"));
    }

    @Test
    public void newsListOpensTheArticleOrItsWebPage() {
        Activity main = home();
        tapRow(main, "城市足球联赛新赛季开幕");
        Intent article = started(main);
        assertEquals(NewsInfoDataActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("a1", article.getStringExtra("id"));

        // The second tap follows only after an 1100 ms pause. That row opens X5PopActivity, and
        // its json extra carries the path with the slash escaped as \/ by JSON encoding.
        AppHost.waitFor(() -> false, 1100);
        tapRow(main, "新赛季赛程公布");
        Intent web = started(main);
        assertEquals(X5PopActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("json").contains("news\\/schedule"));
    }

    @Test
    public void articlePageShowsTheArticleAndSharesItsLink() {
        Activity page = Robolectric.buildActivity(NewsInfoDataActivity.class,
                new Intent().putExtra("id", "a1")).setup().get();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(page.getWindow().getDecorView()).contains("城市足球联赛新赛季开幕")));
        // The article body goes into wv_content through loadDataWithBaseURL, whose data holds the
        // seeded body text.
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL().data
                .contains("新赛季本周末开幕。"));

        // the page keeps the web host from the settings the server sends
        assertTrue(AppHost.waitFor(() -> !SharedPreferencesHelper.getInstance().getString("awt.web.host", "").isEmpty()));
        // Sharing waits for the stored web host above, because shareUrl is built from it.
        Screen.tap(Screen.text(page.getWindow().getDecorView(), "分享"));
        AlertDialog board = (AlertDialog) AppHost.latestDialog();
        shadowOf(board).clickOnItem(0);
        // shareUrl is read from the activity field and must begin with the web host, the share
        // path, the article id and the os flag.
        assertTrue(((NewsInfoDataActivity) page).shareUrl.startsWith(host.server.webHost() + "/share/news/detail?id=a1&os=android"));
        // The share attempt cannot complete on the test device and ends in this toast, whose text
        // includes a trailing newline.
        assertTrue(AppHost.waitFor(() -> "没有安装微信，无法分享\n".equals(UserCentre.toast())));
    }

    @Test
    public void linkArticleOpensAsWebPage() {
        Activity page = Robolectric.buildActivity(NewsInfoDataActivity.class,
                new Intent().putExtra("id", "a3")).setup().get();
        // Article a3 finishes its own page and forwards to X5PopActivity, so the test waits for
        // finishing rather than for text.
        assertTrue(AppHost.waitFor(page::isFinishing));
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(X5PopActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("json").contains("news\\/schedule"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void videoPlaysAndCountsTheViewAskingFirstOnMobileData() {
        // Mobile data and the 60000 ms clip length must be in place before home() builds the
        // screen. The length is registered for the file URL the row plays.
        useNetwork(ConnectivityManager.TYPE_MOBILE);
        // the device reads the clip's length, a minute, from the file
        ShadowMediaMetadataRetriever.addMetadata(host.server.webHost() + "/files/v1.mp4",
                MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        Activity main = home();
        showTab(main, "视频");
        assertTrue(AppHost.waitFor(() -> text(main.getWindow().getDecorView(), "南城队 2:1 北城队 集锦") != null));
        View row = row(main, "南城队 2:1 北城队 集锦");
        // the video's cover is the place to touch, the share icon beside its title
        AppHost.frames(main.getWindow().getDecorView());
        // The cover must count as seen in the laid-out frame before it is clicked.
        assertTrue(AppHost.seen(row.findViewById(R.id.playView)));
        row.findViewById(R.id.playView).performClick();
        // On mobile data the click shows the not_wifi prompt instead of playing. The negative wait
        // that follows spends a full second proving that the view count has not reached 51 before
        // the prompt is accepted.
        assertTrue(AppHost.waitFor(() -> AppHost.seen(AppHost.shown(row, R.id.not_wifi))));
        assertFalse(AppHost.waitFor(() -> host.server.dump("videos").contains("\"views\":51"), 1000));

        AppHost.shown(row, R.id.not_wifi).performClick();
        // Accepting the prompt starts playback and counts the view, so the stored count reaches
        // 51.
        assertTrue(AppHost.waitFor(() -> host.server.dump("videos").contains("\"views\":51")));

        AppHost.swipeUp(row, 300);
        // a drag on the seek bar to its middle moves playback and the time label there
        SeekBar seek = row.findViewById(R.id.progress);
        assertTrue(AppHost.waitFor(() -> AppHost.seen(seek)));
        // Dragging from 5% to 50% of the bar on a 60000 ms clip lands near 30000 ms; the 25000 to
        // 35000 range allows for touch rounding.
        AppHost.dragAcross(seek, 0.05f, 0.5f);
        assertTrue(String.valueOf(seek.getProgress()), seek.getProgress() > 25000 && seek.getProgress() < 35000);
        // The time label is formatted from the bar's progress with TimeUtils.formatDuration, so a
        // seek moves it to the same value.
        assertEquals(TimeUtils.formatDuration(seek.getProgress()), ((TextView) row.findViewById(R.id.currentPosition)).getText().toString());
        long at = PlayerController.getInstance().getCurrentPosition();
        // The player's position is at or after the bar's progress by less than one second, which
        // shows that the drag seeked the player and playback may have moved on slightly.
        assertTrue(at + " after " + seek.getProgress(), at >= seek.getProgress() && at < seek.getProgress() + 1000);
        // the controls lie over the video: full screen from its icon, mute there, back by its exit
        assertTrue(AppHost.waitFor(() -> AppHost.seen(row.findViewById(R.id.ivToFull))));
        AppHost.touch(row.findViewById(R.id.ivToFull));
        assertTrue(AppHost.waitFor(() -> AppHost.seen(AppHost.shown(main, R.id.show_option))));
        // The full-screen container is the parent of show_option, kept so the test can later check
        // that it is detached on exit.
        View full = (View) AppHost.shown(main, R.id.show_option).getParent();
        ImageView mute = full.findViewById(R.id.mute_mode);
        AppHost.touch(mute);
        // Muting is confirmed both in PlayerController and by the mute icon's drawable resource.
        assertTrue(AppHost.waitFor(() -> PlayerController.getInstance().isMuted()
                && shadowOf(mute.getDrawable()).getCreatedFromResId() == R.mipmap.mute_mode));
        AppHost.touch(full.findViewById(R.id.ivExitFull));
        // Exiting removes the full-screen container from its parent and shows the row's cover
        // again.
        assertTrue(AppHost.waitFor(() -> full.getParent() == null && AppHost.seen(row.findViewById(R.id.playView))));
        assertTrue(AppHost.seen(row.findViewById(R.id.ivShare)));
        row.findViewById(R.id.ivShare).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.latestDialog() instanceof AlertDialog && AppHost.latestDialog().isShowing()));
        shadowOf((AlertDialog) AppHost.latestDialog()).clickOnItem(0);
        assertTrue(AppHost.waitFor(() -> "没有安装微信，无法分享\n".equals(UserCentre.toast())));
    }

    @Test
    public void videoLibraryHasAllAndOneTabPerCategory() {
        Activity main = home();
        showTab(main, "视频");
        main.findViewById(R.id.tvMore).performClick();
        Intent more = started(main);
        // More on the video tab starts FragmentActivity with homeIndex in its index extra.
        assertEquals(FragmentActivity.homeIndex, more.getIntExtra("index", 0));
        // The library is built from that same started intent, so it opens on the page the extra
        // selects.
        Activity library = Robolectric.buildActivity(FragmentActivity.class, more).setup().get();
        assertTrue(AppHost.waitFor(() -> text(library.getWindow().getDecorView(), "集锦") != null));
        assertTrue(AppHost.seen(text(library.getWindow().getDecorView(), "全部")));
        // the tab strip sits above the list, which shows the videos; the refresh notice shows
        // under the list for a second of the app's clock, so it is looked for in the same wait
        assertTrue(AppHost.waitFor(() -> AppHost.seen(text(library.getWindow().getDecorView(), "南城队 2:1 北城队 集锦"))
                && AppHost.seen(text(library.getWindow().getDecorView(), "刷新成功"))));
        // then its frame closes
        AppHost.advance(1100);
        // AppHost.advance moves the app clock 1100 ms, past the one-second notice, so the notice
        // is no longer seen.
        assertFalse(AppHost.seen(text(library.getWindow().getDecorView(), "刷新成功")));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void libraryFullScreenStaysThroughATurnAndTheBackKeyLeavesIt() {
        Activity main = home();
        showTab(main, "视频");
        main.findViewById(R.id.tvMore).performClick();
        // The controller is kept so the test can apply a configuration change and later tear the
        // library down.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class, started(main)).setup();
        Activity library = controller.get();
        // the video is on the 集锦 page beside too: the row is the one seen on the shown page
        assertTrue(AppHost.waitFor(() -> AppHost.seen(text(library.getWindow().getDecorView(), "南城队 2:1 北城队 集锦"))));
        View row = row(library, "南城队 2:1 北城队 集锦");
        AppHost.frames(library.getWindow().getDecorView());
        // on mobile data (the host's network) the row asks before it plays
        AppHost.touch(row.findViewById(R.id.playView));
        assertTrue(AppHost.waitFor(() -> AppHost.seen(AppHost.shown(row, R.id.not_wifi))));
        AppHost.touch(AppHost.shown(row, R.id.not_wifi));
        // The wait needs both playback and the full-screen icon, because the icon is touched next.
        assertTrue(AppHost.waitFor(() -> PlayerController.getInstance().isPlaying() && AppHost.seen(row.findViewById(R.id.ivToFull))));
        AppHost.touch(row.findViewById(R.id.ivToFull));
        assertTrue(AppHost.waitFor(() -> AppHost.seen(AppHost.shown(library, R.id.show_option))));
        View full = (View) AppHost.shown(library, R.id.show_option).getParent();

        // full screen turns the phone: the library is not rebuilt, and its video plays on
        RuntimeEnvironment.setQualifiers("+land");
        // configurationChange applies the landscape qualifier, and assertSame proves the
        // controller kept the same activity instance instead of recreating it.
        controller.configurationChange();
        assertSame(library, controller.get());
        long before = PlayerController.getInstance().getCurrentPosition();
        // Advancing the clock one second must move the playback position past before while the
        // full-screen play view stays shown.
        AppHost.advance(1000);
        assertTrue(AppHost.seen(full.findViewById(R.id.playView)));
        assertTrue(PlayerController.getInstance().isPlaying() && PlayerController.getInstance().getCurrentPosition() > before);
        // pause shows the play icon, resume the pause icon again
        ImageView play = full.findViewById(R.id.item_play);
        AppHost.touch(play);
        assertTrue(PlayerController.getInstance().isPaused());
        // Paused, the item_play icon is ic_video_play; resumed, it is ic_video_pause, checked
        // through the drawable's source resource.
        assertEquals(R.drawable.ic_video_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        AppHost.touch(play);
        assertFalse(PlayerController.getInstance().isPaused());
        assertEquals(R.drawable.ic_video_pause, shadowOf(play.getDrawable()).getCreatedFromResId());

        // the back key closes the library from full screen; the main screen's back key works again
        library.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both the down and up events are sent, as a real key press does, and the library finishes
        // straight from full screen.
        library.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(library.isFinishing());
        // The library is paused, stopped and destroyed so that the main screen is on top again
        // before its back key is pressed.
        controller.pause().stop().destroy();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press on the main screen only shows this toast rather than closing.
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveTabListsRoomsThatOpenTheRoomAndMoreShowsSpecials() {
        Activity main = home();
        showTab(main, "直播");
        assertTrue(AppHost.waitFor(() -> text(main.getWindow().getDecorView(), "东城队 vs 西城队") != null));
        // The rooms loaded, so the empty-list notice must be absent.
        assertNull(Screen.text(main.getWindow().getDecorView(), "暂无数据"));
        tapRow(main, "东城队 vs 西城队");
        Intent room = started(main);
        assertEquals("com.tornetec.event.live.live.activity.LiveRoomActivity", room.getComponent().getClassName());
        // The room opens with its LiveVideoDataBean serialized in the bean extra, identified by
        // room_id 101.
        assertEquals("101", ((LiveVideoDataBean) room.getSerializableExtra("bean")).getRoom_id());

        main.findViewById(R.id.tvMore).performClick();
        Intent more = started(main);
        // More on the live tab starts FragmentActivity with tenthIndex in its index extra.
        assertEquals(FragmentActivity.tenthIndex, more.getIntExtra("index", 0));
        Activity lists = Robolectric.buildActivity(FragmentActivity.class, more).setup().get();
        assertTrue(AppHost.waitFor(() -> text(lists.getWindow().getDecorView(), "足球直播") != null));
        // the rooms in view, without the empty-list notice
        assertTrue(AppHost.seen(text(lists.getWindow().getDecorView(), "东城队 vs 西城队")));
        assertNull(Screen.text(lists.getWindow().getDecorView(), "暂无数据"));
    }

    @Test
    public void dataButtonOpensTheDataCentre() {
        Activity main = home();
        main.findViewById(R.id.tvData).performClick();
        Intent data = started(main);
        Activity centre = Robolectric.buildActivity(FragmentActivity.class, data).setup().get();
        // The data button's intent makes FragmentActivity place DataHomeFragment in
        // fragment_container.
        Fragment shown = ((FragmentActivity) centre).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof DataHomeFragment);
    }

    @Test
    public void reviewModeHidesMatchesVideoAndLive() throws Exception {
        // The per-test host is stopped and rebuilt from a seed in which every status paired with
        // the normal desc becomes status 0 with the review desc. The regex accepts any number of
        // digits for the status.
        host.stop();
        host = new AppHost(AppHost.shippedSeed().replaceAll("\"status\": \\d+, \"desc\": \"正常\"", "\"status\": 0, \"desc\": \"审核\""));
        // Both preference keys are set to 1 before WelcomeActivity launches.
        SharedPreferencesHelper.getInstance().putData("kaipingye", "1");
        SharedPreferencesHelper.getInstance().putData("app_yszc", "1");
        WelcomeActivity welcome = AppHost.launch(WelcomeActivity.class);
        // After 2500 ms of app clock the countdown in tv_time reads 2, and tapping ll_time leaves
        // for MainActivity.
        AppHost.advance(2500);
        TextView time = welcome.findViewById(R.id.tv_time);
        assertTrue(AppHost.waitFor(() -> "2".equals(time.getText().toString())));
        welcome.findViewById(R.id.ll_time).performClick();
        Activity main = AppHost.follow(welcome);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(main.getWindow().getDecorView()).contains("城市足球联赛新赛季开幕")));
        // In review mode the news headline still loads, but shown finds neither the recommend
        // block nor the tab indicator, and no match team or video title appears.
        assertNull(AppHost.shown(main, R.id.llRecommend));
        assertNull(AppHost.shown(main, R.id.magicIndicator));
        String shown = AppHost.texts(main.getWindow().getDecorView());
        assertFalse(shown.contains("西城队"));
        assertFalse(shown.contains("南城队 2:1 北城队 集锦"));
    }
}
