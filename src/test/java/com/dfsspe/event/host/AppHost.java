/*
 * Prepares one app run inside Robolectric and offers static helpers for driving it. The
 * constructor resets the app's static singletons, starts the StandIn server from a seed, points
 * the API URL at it, and wires up the task list, Android ID and MQTT service binding that the app
 * reads. Tests then act through helpers that run main-looper work, move the clock, and send
 * touches through the window. Views count as present only when visible, and as touchable only when
 * seen() holds. stop() must end every run so that no background work from it reaches the next one.
 */
package com.dfsspe.event.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import com.app.libs.base.MainApplication;
import com.dalmenex.base.XApplication;
import com.dalmenex.http.Api;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.LoginBean;
import com.dalmenex.mvp.bean.RequestBean;
import com.app.libs.utils.LoginChecker;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.google.gson.Gson;
import com.tornetec.event.live.utils.player.LivePlayerHelper;
import com.tornetec.event.ui.home.video.PlayerController;
import com.valradex.MqttManager;

import org.eclipse.paho.android.service.MqttService;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import rx.schedulers.Schedulers;

import stubs.server.StandIn;

/**
 * Runs the app the way its launcher starts it, against the stand-in backend and broker: the
 * app's base-URL setting points at the stand-in, and the manifest's application and launcher
 * activity start through Robolectric.
 */
public class AppHost {
    /**
     * The running server for this run; tests read its web address from it and put downloadable
     * files on it.
     */
    public final StandIn server;

    /**
     * Order matters here: singletons are cleared before anything can rebuild them with the
     * previous run's context, and the server must have a port before the URL property is set from
     * it.
     */
    public AppHost(String seedJson) throws Exception {
        forgetEarlierRuns();
        server = StandIn.start(seedJson);
        System.setProperty(Api.URL_PROPERTY, server.baseUrl());
        // the application read the setting at its start, before this run's server had a port
        MainApplication.attachBaseUrl = Api.getURL();
        MainApplication.mobileBaseUrl = Api.getURL();
        // The tracker is registered before any activity launches, so every resumed activity of the
        // run updates the task list.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new TopActivityTracker());
        // a device has an Android ID; Robolectric's has none until one is set
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // Runs after the application exists, because the binding is registered on that
        // application's shadow.
        serveMqttService();
    }

    /**
     * On a device the system creates the MQTT library's MqttService when the app's client binds
     * it; Robolectric binds only to what it is given, so the host creates the service and hands
     * its binder to that bind.
     */
    private static void serveMqttService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MqttService.class);
        // setupService creates the service and runs its onCreate, so the binder it returns is
        // ready before anything binds.
        MqttService service = Robolectric.setupService(MqttService.class);
        // A bindService call with an intent equal to this one receives this binder; the component
        // comes from the explicit intent.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                service.onBind(intent));
    }

    /**
     * A device starts each run in a fresh process. Robolectric keeps one class loader for the
     * tests, so the app's singletons that hold the previous run's context are dropped here and
     * the preferences helper is tied to this run's application.
     */
    private static void forgetEarlierRuns() throws Exception {
        // Each named static field is set to null, so the class's own lookup no longer returns the
        // previous run's object.
        clear(SharedPreferencesHelper.class, "instance");
        clear(EventBus.class, "defaultInstance");
        clear(MqttManager.class, "instance");
        clear(LocalBroadcastManager.class, "mInstance");
        clear(LivePlayerHelper.class, "instance");
        clear(PlayerController.class, "instance");
        // The flag and the two time fields are given fixed values, so nothing from an earlier run
        // carries over; -1 for a time field keeps it below any clock reading the run can produce.
        XApplication.APP_CHECK_CACHE = false;
        set(LoginChecker.class, "lastCheckTime", -1L);
        set(T.class, "betClickTime", -1L);
        // This runs after the helper's instance field is cleared, so the helper set up here
        // belongs to this run's application.
        SharedPreferencesHelper.init(RuntimeEnvironment.getApplication());
        // ARouter initialises once; routes opened without a context go through this run's app.
        set(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", RuntimeEnvironment.getApplication());
    }

    /**
     * Only static fields can be cleared, because set passes null as the target object.
     */
    private static void clear(Class<?> type, String field) throws Exception {
        set(type, field, null);
    }

    /**
     * getDeclaredField sees only fields declared on that exact class, so a misspelled or inherited
     * name throws NoSuchFieldException and the run fails during setup.
     */
    private static void set(Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Signs a user in through the app's own login request, storing the session as the login
     * screens do.
     */
    public static void signIn(String mobile, String password) throws Exception {
        // Sends the RequestBean as JSON through the app's own API service, so the server checks
        // the credentials as it would for the login screen.
        RequestBean bean = new RequestBean();
        bean.setMobile(mobile);
        bean.setPassword(password);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(bean));
        // toBlocking().first() holds the calling thread until the server answers, so a constructed
        // AppHost with a running server is required.
        BaseObject<LoginBean> reply = Api.getApiService().login(body).toBlocking().first();
        // Any code other than 200 throws with the server's detail, and no session is stored.
        if (reply.getCode() != 200) {
            throw new IllegalStateException("login refused: " + reply.getDetail());
        }
        // Only the login flag and the token are stored. A reply with code 200 must carry data,
        // because getData().getToken() would throw on null.
        UserManager.getInstance().setLoginStatus(true);
        UserManager.getInstance().setToken(reply.getData().getToken());
    }

    /** The system's task list names the resumed activity as the top one, as on a device. */
    private static class TopActivityTracker extends EmptyActivityCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            // Each resume replaces the whole list with a single task, so only the latest resumed
            // activity is ever reported as top.
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = activity.getComponentName();
            ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            shadowOf(manager).setTasks(Collections.singletonList(task));
        }
    }

    /**
     * Every callback is empty, so a subclass overrides only the ones it needs.
     */
    private static class EmptyActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        public void onActivityCreated(Activity activity, Bundle state) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    }

    public static String shippedSeed() throws Exception {
        // The path is relative to the working directory, so the run must start in the folder that
        // holds stubs/server; the bytes are decoded as UTF-8 because the seed holds non-ASCII
        // text.
        return new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
    }

    /**
     * Ends the run as its process would end: its pending requests and retries stop with it, so
     * none of them reaches the next run's screens.
     */
    public void stop() {
        // Clearing the property first keeps anything started later from reading this run's URL.
        System.clearProperty(Api.URL_PROPERTY);
        // shutdown stops RxJava's scheduler threads, and the wait below polls until no thread
        // whose name starts with "Rx" remains. The wait gives up after 5 s and stop goes on
        // anyway, because its result is ignored. start() then makes the schedulers usable again
        // for the next run.
        Schedulers.shutdown();
        server.stop();
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("Rx")), 5000);
        Schedulers.start();
    }

    /** Grants what the app asks for at run time, as a user who taps "allow" would. */
    public static void grantPermissions(String... permissions) {
        // The grant is made on the application's shadow, so every activity's permission check sees
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    public static <T extends Activity> T launch(Class<T> activityClass) {
        // setup takes the activity through create, start and resume and makes it visible, so the
        // returned activity is resumed and already recorded by the task tracker.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass).setup();
        return controller.get();
    }

    /** Lets the main looper and the network work until the condition holds, up to 15 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, 15000);
    }

    public static boolean waitFor(BooleanSupplier condition, long millis) {
        // Polls about every 20 ms of wall time. Each round runs the main-looper tasks that are
        // due, then tests the condition, so replies that background threads post are picked up
        // between sleeps. For example, waitFor(() -> false, 3000) just lets the app work for 3 s.
        // An interrupt ends the wait with false, and at timeout the condition is tested once more
        // so a last change still counts.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Runs only the tasks that are already due; delayed tasks wait until advance moves the
            // clock.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** Moves the app's clock on, so its delayed work runs. */
    public static void advance(long millis) {
        // idleFor moves the main looper's clock forward by the given time and runs each task as it
        // comes due along the way.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /**
     * Lets the window draw its frames for half a second, as a device's screen does, so that the
     * scrolls a pager computes while it draws run to their end.
     */
    public static void frames(View root) {
        // Math.max(1, ...) keeps the bitmap valid for a view that has not been laid out, since a
        // bitmap needs positive sizes.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888));
        // 30 frames of 16 ms move the clock 480 ms, close to the half second described above, and
        // each frame is drawn so that draw-time scroll steps run.
        for (int i = 0; i < 30; i++) {
            advance(16);
            root.draw(canvas);
        }
    }

    /** Drags a finger up the window from the middle of the view's shown part, as a user scrolls. */
    public static void swipeUp(View view, int distance) {
        // The global visible rect covers only the part of the view on screen, so the gesture
        // starts where a user could touch even when the view is clipped. distance is in pixels,
        // and a positive value moves the finger up, since dy = -distance.
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        slide(view.getRootView(), shown.exactCenterX(), shown.exactCenterY(), 0, -distance);
    }

    /**
     * Drags a finger along the seen view at its middle height, through its window, from one
     * fraction of its width to another, as a user moves a seek bar's thumb.
     */
    public static void dragAcross(View view, float from, float to) {
        // The same seen() rule as touch applies, so a drag on a hidden or off-screen bar fails the
        // test.
        if (!seen(view)) {
            throw new AssertionError("not seen, so not touched: " + view);
        }
        // Window coordinates match what the root view's dispatchTouchEvent expects. For example, a
        // 200 px bar at x = 40 dragged from 0.25 to 0.75 starts at x = 90 and moves 100 px.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        slide(view.getRootView(), at[0] + view.getWidth() * from, at[1] + view.getHeight() / 2f,
                view.getWidth() * (to - from), 0);
    }

    /** A finger put down on the window, moved by (dx, dy) in ten steps and lifted. */
    private static void slide(View window, float x, float y, float dx, float dy) {
        // All events share this down time, which ties them into one gesture.
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Each of the ten moves first advances the clock 16 ms, so the gesture lasts 160 ms and
        // the views see a speed. With dy = -500, each step moves the finger 50 px, and step 10
        // reaches the end point, where the up is sent.
        for (int step = 1; step <= 10; step++) {
            advance(16);
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + dx * step / 10f, y + dy * step / 10f, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                x + dx, y + dy, 0));
        // Drawing frames after the lift lets flings and settling scrolls finish before the caller
        // looks at the screen.
        frames(window);
    }

    /**
     * Touches the field, then types the text into it as a keyboard does, a character at a time
     * through the field's input connection.
     */
    public static void type(View field, String text) {
        // The tap comes first, so an unseen field fails there before any text is sent.
        touch(field);
        // A view that takes no text input returns null here, and the first commitText would then
        // throw NullPointerException.
        InputConnection input = field.onCreateInputConnection(new EditorInfo());
        for (char c : text.toCharArray()) {
            // A newCursorPosition of 1 leaves the cursor after each inserted character, so the
            // characters land in order.
            input.commitText(String.valueOf(c), 1);
        }
        // Runs the work that the text changes posted, such as watchers that update other views.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Puts a finger down and lifts it at the middle of the view's shown part, through its window,
     * as a user taps: the touch reaches whatever is drawn there, which need not be this view. A
     * user touches only what is seen, so an unseen view fails the test.
     */
    public static void touch(View view) {
        // A tap is a down, then 50 ms on the clock, then an up at the same point, which is short
        // enough not to count as a long press.
        if (!seen(view)) {
            throw new AssertionError("not seen, so not touched: " + view);
        }
        // The events go to the root view, so whichever view lies on top at that point receives
        // them.
        View window = view.getRootView();
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN,
                shown.exactCenterX(), shown.exactCenterY(), 0));
        advance(50);
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                shown.exactCenterX(), shown.exactCenterY(), 0));
        ShadowLooper.idleMainLooper();
    }

    /** The next activity that the given one started, created and shown. */
    public static Activity follow(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's queue, so calling follow
        // again returns the activity started after it, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The intent is passed on so the new activity reads its extras, and setup brings it to
            // the resumed state.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Dialog latestDialog() {
        // Tests compare the result by identity with an earlier dialog to detect that a new one has
        // appeared.
        return ShadowDialog.getLatestDialog();
    }

    /** The first shown view with the id, as a user would find it on screen. */
    public static View shown(View root, int id) {
        // Searches depth first in child order. A view that is not VISIBLE hides its whole subtree,
        // so an id inside a hidden parent is not found. Size and position are not checked here;
        // seen() checks those.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View shown(Activity activity, int id) {
        // Starting at the decor view includes everything in the window, not only the content view.
        return shown(activity.getWindow().getDecorView(), id);
    }

    /**
     * Whether a user sees the view: shown, laid out with a width and a height, not clipped away
     * by its parents, and within its window.
     */
    public static boolean seen(View view) {
        // Pending layout runs first, so the sizes and positions read below are current.
        ShadowLooper.idleMainLooper();
        // isShown also needs every ancestor visible and the view attached, and
        // getGlobalVisibleRect returns false when parents clip the view away entirely.
        if (view == null || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0
                || !view.getGlobalVisibleRect(new Rect())) {
            return false;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        // The whole view must lie inside its window. For example, in a 1920 px tall window, a 40
        // px view at y = 1900 ends at 1940 and counts as unseen.
        return at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= window.getWidth()
                && at[1] + view.getHeight() <= window.getHeight();
    }

    /** The visible texts of a view tree, in order. */
    public static String texts(View view) {
        // Tests search the result with contains, so the order and the newline after each text keep
        // separate texts from running together at their edges.
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden view skips its whole subtree, and empty texts add nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The view tree with each view's class, id and text, one a line. */
    public static String tree(View view) {
        StringBuilder out = new StringBuilder();
        tree(view, "", out);
        return out.toString();
    }

    private static void tree(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Each level of depth adds two spaces of indent, and hidden subtrees are left out, as in
        // texts.
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tree(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
