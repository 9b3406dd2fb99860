/*
 * Robolectric tests that drive the app shell: the welcome flow, MainActivity tabs and deep links,
 * the message, update and maintenance dialogs, network events and leaving with back. Every test
 * first calls start with seed text, often the shipped seed edited by String.replace, which creates
 * the AppHost and grants INTERNET. tearDown stops that host. Screens are launched directly or
 * through Robolectric controllers, and results are polled with AppHost.waitFor and read from
 * shadows: started intents, the latest dialog, toasts and loaded URLs. A replace whose search text
 * no longer occurs in the seed silently changes nothing, so the test then fails by timeout rather
 * than at the edit.
 */
package com.tornetec.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalmenex.utils.SharedPreferencesHelper;
import com.dfsspe.event.R;
import com.dfsspe.event.host.AppHost;
import com.dfsspe.event.host.Screen;
import com.tornetec.event.bus.NetworkStateHolder;
import com.tornetec.event.ui.home.NewsInfoDataActivity;
import com.tornetec.event.ui.message.MsgDetailActivity;
import com.valradex.MQTTService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The app shell beyond the first start: the open-screen advert, declining the privacy terms,
 * deep links, the unread-message pop-up, the update offer, the maintenance notice, network
 * changes and leaving the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * Set only by start and read by tearDown and by tests that reach host.server; a test that
     * never calls start leaves it null and tearDown then throws a NullPointerException.
     */
    private AppHost host;

    /**
     * Builds the host before granting the permission; every test calls this before touching
     * preferences, signing in or launching a screen.
     */
    private void start(String seed) throws Exception {
        host = new AppHost(seed);
        AppHost.grantPermissions(Manifest.permission.INTERNET);
    }

    @After
    public void tearDown() {
        // Runs after every test, passing or failing, so the next test gets a fresh host from its
        // own start.
        host.stop();
    }

    /**
     * The one shared preferences instance; tests write flags through it before a launch and read
     * them back afterwards.
     */
    private static SharedPreferencesHelper prefs() {
        return SharedPreferencesHelper.getInstance();
    }

    private static Activity launchMain(Intent intent) {
        // setup() takes the activity through create, start and resume; the controller is dropped,
        // so tests that need newIntent or recreate build their own.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** A first run: the guide pages' last page leads to the privacy dialog. */
    private static WelcomeActivity firstRunToPrivacyDialog() {
        WelcomeActivity welcome = AppHost.launch(WelcomeActivity.class);
        // The guide view is only waited for after this advance of 2500.
        AppHost.advance(2500);
        // Asserting on waitFor makes a timeout fail here, instead of as a NullPointerException on
        // the click below.
        assertTrue(AppHost.waitFor(() -> AppHost.shown(welcome, R.id.view) != null));
        AppHost.shown(welcome, R.id.view).performClick();
        // Returns once a dialog exists; callers reach it through latestDialog, not through the
        // activity.
        assertTrue(AppHost.waitFor(() -> AppHost.latestDialog() != null));
        return welcome;
    }

    @Test
    public void laterRunShowsOpenScreenAdvertWithCountdownAndSkip() throws Exception {
        start(AppHost.shippedSeed());
        // Both flags set to "1" mark this as a later run; app_yszc is the key the declining test
        // expects to stay empty.
        prefs().putData("kaipingye", "1");
        prefs().putData("app_yszc", "1");
        WelcomeActivity welcome = AppHost.launch(WelcomeActivity.class);
        AppHost.advance(2500);
        TextView time = welcome.findViewById(R.id.tv_time);
        // a 3 s advert: the first tick shows at once
        assertTrue(AppHost.waitFor(() -> "2".equals(time.getText().toString())));
        assertNotNull(AppHost.shown(welcome, R.id.ll_time));
        // One more second moves the countdown from 2 to 1: a 3 s advert reads 2 at once and 1
        // after 1000 ms.
        AppHost.advance(1000);
        assertEquals("1", time.getText().toString());

        // Tapping the countdown skips the rest of the advert: the screen finishes and MainActivity
        // starts at once.
        AppHost.shown(welcome, R.id.ll_time).performClick();
        assertTrue(welcome.isFinishing());
        // getNextStartedActivity also takes the intent off the shadow's queue, so a second call
        // would not see it.
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningPrivacyClosesWithoutMainAndAsksAgain() throws Exception {
        start(AppHost.shippedSeed());
        WelcomeActivity welcome = firstRunToPrivacyDialog();

        AppHost.latestDialog().findViewById(R.id.tvNo).performClick();
        assertTrue(AppHost.waitFor(welcome::isFinishing));
        // Null means nothing was started, so declining never reaches MainActivity.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        // The "" default comes back, so the acceptance flag was never written and the next launch
        // shows the dialog again.
        assertEquals("", prefs().getString("app_yszc", ""));
    }

    @Test
    public void privacyDialogLinkOpensThePolicy() throws Exception {
        start(AppHost.shippedSeed());
        WelcomeActivity welcome = firstRunToPrivacyDialog();

        // The dialog text holding the links is found by its content, not by an id; if it is not
        // found, the cast below fails on null.
        TextView content = linkText(AppHost.latestDialog().getWindow().getDecorView());
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The second span is the one expected to open the policy; if the dialog text gains or
        // loses a link before it, this index must change.
        links[1].onClick(content);
        Intent policy = shadowOf(welcome).getNextStartedActivity();
        // Robolectric does not start activities by itself, so the captured intent is replayed to
        // build the policy screen.
        Activity page = Robolectric.buildActivity(FragmentActivity.class, policy).setup().get();
        WebView web = page.findViewById(R.id.webView);
        // a first launch has no stored address yet: the page loads once the parameters arrive
        assertTrue(AppHost.waitFor(() -> (host.server.webHost() + "/protocol/privacyagree").equals(shadowOf(web).getLastLoadedUrl())));
        assertTrue(AppHost.texts(page.getWindow().getDecorView()).contains(page.getString(R.string.title_policy)));
    }

    private static TextView linkText(View view) {
        // Depth-first search: a TextView whose text contains the policy title ends the search at
        // once.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains("《隐私政策》")) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = linkText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no view in this subtree matches; the caller does not check for it.
        return null;
    }

    @Test
    public void deepLinkToMatchesOpensTheMatchesTab() throws Exception {
        start(AppHost.shippedSeed());
        // The /event path of the link selects the third tab on a cold start.
        Activity main = launchMain(new Intent(Intent.ACTION_VIEW, Uri.parse("awtio://xx/event")));
        assertTrue(((RadioButton) main.findViewById(R.id.rb_tab_three)).isChecked());
        assertFalse(((RadioButton) main.findViewById(R.id.rb_tab_one)).isChecked());
    }

    @Test
    public void linkFromOutsideReachesTheRunningMainScreen() throws Exception {
        start(AppHost.shippedSeed());
        // The controller is kept so that a later intent reaches this same instance.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        Activity main = controller.get();
        // Moving to tab three first makes the later switch to tab one observable.
        main.findViewById(R.id.rb_tab_three).performClick();

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("awtio://xx/scheme")).addCategory(Intent.CATEGORY_BROWSABLE);
        // Checks that the manifest's intent filter routes a browsable link to MainActivity; a null
        // result would throw on the next line.
        ResolveInfo target = main.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);
        // newIntent hands the link to the running activity instead of creating a new one.
        controller.newIntent(link);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_tab_one)).isChecked());
        assertFalse(((RadioButton) main.findViewById(R.id.rb_tab_three)).isChecked());
    }

    @Test
    public void userCentreExpertEntrySwitchesTheMainTab() throws Exception {
        // Inserts an expert row as the first row of the quick group; if the search text leaves the
        // seed, nothing is inserted and the wait at 183 times out.
        start(AppHost.shippedSeed().replace("\"awt.nav.personal.quick\", \"title\": \"快捷\", \"rows\": [",
                "\"awt.nav.personal.quick\", \"title\": \"快捷\", \"rows\": ["
                        + "{\"key\": \"awt.nav.personal.expert\", \"title\": \"找专家\", \"type\": 1, \"group\": 1},"));
        AppHost.signIn("13800000001", "123456");
        Activity main = launchMain(new Intent());
        main.findViewById(R.id.rb_tab_five).performClick();
        assertTrue(AppHost.waitFor(() -> Screen.text(main.getWindow().getDecorView(), "找专家") != null));
        Screen.tap(Screen.text(main.getWindow().getDecorView(), "找专家"));
        // The tab switch is checked only after this advance of 500.
        AppHost.advance(500);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_tab_one)).isChecked());
        assertFalse(((RadioButton) main.findViewById(R.id.rb_tab_five)).isChecked());
    }

    @Test
    public void deepLinkToMessagesAsksSignedOutUserToLogIn() throws Exception {
        start(AppHost.shippedSeed());
        Activity main = launchMain(new Intent(Intent.ACTION_VIEW, Uri.parse("awtio://xx/message")));
        // The sign-in screen is expected only after this advance of 2000 and is then polled for.
        AppHost.advance(2000);
        assertTrue(AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        // The sign-in activity is named by string rather than by class literal.
        assertEquals("com.tornetec.event.ui.login.OneLoginActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deepLinkOpensArticleOnColdStartAndLiveRoomWhenRunning() throws Exception {
        start(AppHost.shippedSeed());
        // Cold start: the id query parameter a1 must arrive as the id extra of the article screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("awtio://app/news?id=a1"))).setup();
        Activity main = controller.get();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsInfoDataActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("a1", article.getStringExtra("id"));

        // On the running instance a live link opens the room; this start is read from the
        // application's shadow, not the activity's.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("awtio://app/live?id=r1")));
        assertTrue(AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tornetec.event.live.live.activity.LiveRoomActivity", room.getComponent().getClassName());
    }

    @Test
    public void signedInUserSeesLatestUnreadMessage() throws Exception {
        start(AppHost.shippedSeed());
        AppHost.signIn("13800000001", "123456");
        Activity main = launchMain(new Intent());
        // the newer of the two unread messages
        assertTrue(AppHost.waitFor(() -> AppHost.latestDialog() != null
                && AppHost.texts(AppHost.latestDialog().getWindow().getDecorView()).contains("东城队 vs 西城队 明天开赛。")));

        // button1 is the positive button of a platform AlertDialog; it opens the detail of the
        // message shown.
        AppHost.latestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(MsgDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the message's key m2 under the extra named title.
        assertEquals("m2", detail.getStringExtra("title"));
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        // Raising version_code from 1 to 2 makes the server newer than the app; the desc text is
        // what the offer must show.
        start(AppHost.shippedSeed().replace("\"version_code\": \"1\"", "\"version_code\": \"2\"")
                .replace("\"desc\": \"当前版本\"", "\"desc\": \"修复问题\""));
        // Serves the package bytes that the download fetches.
        host.server.putFile("app.apk", new byte[]{1, 2, 3});
        Activity main = launchMain(new Intent());
        // The offer is only expected after this advance of 3000.
        AppHost.advance(3000);
        assertTrue(AppHost.waitFor(() -> AppHost.latestDialog() != null));
        Dialog offer = AppHost.latestDialog();
        assertTrue(AppHost.texts(offer.getWindow().getDecorView()).contains("修复问题"));

        // the system first asks the user to let the app install packages
        offer.findViewById(R.id.tvConfirm).performClick();
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.getAction());
        // Allowed before the result comes back, so the app's install-permission check passes when
        // it resumes.
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        // Delivers the settings screen's result to onActivityResult as if the user had returned
        // from it.
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, null);

        // Compared by identity: the wait ends when a dialog other than the offer is the latest.
        assertTrue(AppHost.waitFor(() -> AppHost.latestDialog() != offer));
        AppHost.latestDialog().findViewById(R.id.tvConfirm).performClick();
        assertTrue(AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer is opened with ACTION_VIEW and the Android package archive MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void anUpdateWhoseFileIsMissingSaysTheDownloadFailed() throws Exception {
        // No file is put on the server, so the download fails.
        start(AppHost.shippedSeed().replace("\"version_code\": \"1\"", "\"version_code\": \"2\""));
        Activity main = launchMain(new Intent());
        // Install permission is granted first, so confirming goes straight to the download without
        // the settings detour.
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        AppHost.advance(3000);
        assertTrue(AppHost.waitFor(() -> AppHost.latestDialog() != null));
        AppHost.latestDialog().findViewById(R.id.tvConfirm).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(AppHost.latestDialog().getWindow().getDecorView()).contains("下载失败")));
    }

    @Test
    public void updateIsOfferedAtMostOnceADay() throws Exception {
        start(AppHost.shippedSeed().replace("\"version_code\": \"1\"", "\"version_code\": \"2\""));
        launchMain(new Intent());
        AppHost.advance(3000);
        assertTrue(AppHost.waitFor(() -> AppHost.latestDialog() != null));
        Dialog offer = AppHost.latestDialog();
        // Declining writes nothing here that this test checks; only the second launch shows the
        // effect.
        offer.findViewById(R.id.tvCancel).performClick();

        // the app starts again the same day
        launchMain(new Intent());
        AppHost.advance(3000);
        // With no new dialog latestDialog stays the offer, so the two-second wait times out and
        // returns false.
        assertFalse(AppHost.waitFor(() -> AppHost.latestDialog() != offer, 2000));
    }

    @Test
    public void maintenanceSwitchShowsNoticeThatCannotBeClosed() throws Exception {
        // Turns maintenance on and gives it tips text; both replaces must match the seed for the
        // notice to show this text.
        start(AppHost.shippedSeed().replace("\"awt.app.maintain.switch\": \"false\"", "\"awt.app.maintain.switch\": \"true\"")
                .replace("\"awt.app.maintain.tips\": \"\"", "\"awt.app.maintain.tips\": \"服务器升级中，预计22:00恢复\""));
        launchMain(new Intent());
        assertTrue(AppHost.waitFor(() -> AppHost.latestDialog() != null
                && AppHost.texts(AppHost.latestDialog().getWindow().getDecorView()).contains("服务器升级中，预计22:00恢复")));
        Dialog notice = AppHost.latestDialog();
        // Back leaves the notice showing, so the user cannot dismiss it.
        notice.onBackPressed();
        assertTrue(notice.isShowing());
    }

    @Test
    public void maintenanceWithoutTipsShowsTheBuiltInNotice() throws Exception {
        // Only the switch is turned on, leaving the tips empty, so the app's own fallback text is
        // expected.
        start(AppHost.shippedSeed().replace("\"awt.app.maintain.switch\": \"false\"", "\"awt.app.maintain.switch\": \"true\""));
        launchMain(new Intent());
        assertTrue(AppHost.waitFor(() -> AppHost.latestDialog() != null
                && AppHost.seen(Screen.text(AppHost.latestDialog().getWindow().getDecorView(), "系统维护中，请稍后再试"))));
    }

    @Test
    public void networkChangeRebuildsBrokerClientAndTellsPlayers() throws Exception {
        start(AppHost.shippedSeed());
        Listener listener = new Listener();
        List<NetworkStateHolder> heard = listener.heard;
        // Registered before the service is created, so the first event is not lost.
        EventBus.getDefault().register(listener);
        // Only onCreate is run; no start command is sent.
        Robolectric.buildService(MQTTService.class).create();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A connected mobile network becomes the active one before the broadcast announces the
        // change.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The wait result is not asserted; the size check below catches both a timeout (0) and a
        // repeated event (2).
        AppHost.waitFor(() -> !heard.isEmpty());
        // Unregistered before asserting, so a failing assertion does not leave this listener on
        // the process-wide default bus.
        EventBus.getDefault().unregister(listener);
        assertEquals(1, heard.size());
        assertEquals(NetworkStateHolder.NetworkState.NETWORK_MOBILE, heard.get(0).getState());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() throws Exception {
        start(AppHost.shippedSeed());
        Activity main = launchMain(new Intent());
        // The first press only shows the hint toast and keeps the screen open.
        pressBack(main);
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // No time is advanced between the presses, so the second falls inside the two-second
        // window.
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    public static class Listener {
        final List<NetworkStateHolder> heard = new ArrayList<>();

        @Subscribe
        public void on(NetworkStateHolder state) {
            // Events are collected in arrival order; the test reads only the first.
            heard.add(state);
        }
    }

    private static void pressBack(Activity activity) {
        // Down and up are both sent, as a real key press does, so back handling on either half of
        // the press sees it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
