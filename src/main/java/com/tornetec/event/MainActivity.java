/*
 * Hosts the app's main screen: it attaches one tab fragment, starts background work (MQTT service,
 * unread-message fetch, delayed version check, a daily-capped patch query, a swipe-to-exit
 * wrapper) and turns incoming VIEW-intent links into navigation. Links in the launch intent go
 * through routeSchemeIntent, which for bare keywords stores a target in shared preferences under
 * "awtio.scheme" and "user_adapter_key" instead of navigating. Links delivered later through
 * onNewIntent go through routeSchemeIntentByEvent, which posts SchemeEvent objects on EventBus
 * instead. onResume reads the stored "awtio.scheme" back to reopen message screens. Back presses
 * and left swipes share lastBackPressTime, so two exit gestures within 2000 ms finish the
 * activity.
 */
package com.tornetec.event;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.libs.base.MainApplication;
import com.app.libs.event.EventMessage;
import com.app.libs.event.RefreshEvent;
import com.app.libs.event.SchemeEvent;
import com.app.libs.utils.LoginChecker;
import com.billy.android.swipe.SmartSwipeWrapper;
import com.dfsspe.event.R;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.pelrania.myutils.DelayTask;
import com.pelrania.myutils.LogUtils2;
import com.pelrania.myutils.TimeUtils;
import com.dalmenex.base.XApplication;
import com.dalmenex.mvp.bean.AdvertBean;
import com.dalmenex.mvp.bean.LiveVideoDataBean;
import com.dalmenex.mvp.bean.MessageBean;
import com.dalmenex.mvp.bean.MessageListBean;
import com.dalmenex.mvp.bean.NavigationListBean;
import com.dalmenex.mvp.bean.PayBean;
import com.dalmenex.mvp.bean.PayChannelBean;
import com.dalmenex.mvp.bean.RechargeBean;
import com.dalmenex.mvp.bean.VersionBean;
import com.dalmenex.mvp.contract.MessageContract;
import com.dalmenex.mvp.contract.SystemContract;
import com.dalmenex.mvp.contract.WalletContract;
import com.dalmenex.mvp.presenter.MessagePresenter;
import com.dalmenex.mvp.presenter.SystemPresenter;
import com.dalmenex.mvp.presenter.WalletPresenter;
import com.dalmenex.utils.DeviceUtils;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.BaseActivity2;
import com.tornetec.event.bus.NetworkStateHolder;
import com.tornetec.event.ui.competition.CompetitionDetailsActivity;
import com.tornetec.event.ui.home.NewsInfoDataActivity;
import com.tornetec.event.ui.message.MsgCenterActivity;
import com.tornetec.event.ui.message.MsgDetailActivity;
import com.tornetec.event.ui.message.UnreadMsgDialog;
import com.tornetec.event.ui.x5.X5PopActivity;
import com.tornetec.event.ui.x5.web_service.DownloadZipService;
import com.tornetec.event.ui.x5.web_service.LocalWebServer;
import com.tornetec.event.ui2.event.EventResultActivity;
import com.tornetec.event.ui2.expert.SchemeDetailsActivity;
import com.tornetec.event.utils.http.ApiClient;
import com.tornetec.event.utils.service.service.VersionUpdateService;
import com.valradex.MQTTService;
import com.taobao.sophix.SophixManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for the system, message and wallet presenters; of the contract callbacks
 * implemented below, only onMsgBean does any work, showing the unread-message dialog.
 */
@Route(path = "/main/Main")
public class MainActivity extends BaseActivity2 implements SystemContract.View, MessageContract.View, WalletContract.View {

    /**
     * Created in onInitView with this activity as both context and view, so they are null before
     * that method runs.
     */
    private SystemPresenter systemPresenter;
    private MessagePresenter messagePresenter;
    private WalletPresenter walletPresenter;

    /**
     * Created lazily in onInitView; the null check there reuses an existing instance on the same
     * activity object.
     */
    private MainTabFragment mainFragment;
    /**
     * Holds the first element of the version.json response; onActivityResult passes it again to
     * VersionUpdateService for request code 10086, so it is null if no version check has succeeded
     * yet.
     */
    VersionBean versionBean;
    /**
     * Registered with OpenInstall.getWakeUp for the launch intent and for each later intent; it
     * only logs the wake-up data. onDestroy drops the reference.
     */
    AppWakeUpAdapter wakeUpListener = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData wakeUpData) {
            wakeUpData.getChannel();
            wakeUpData.getData();
            LogUtils2.logWithTag("OpenInstall", "getWakeUp : wakeupData = " + wakeUpData.toString());
        }
    };

    /**
     * Set on the main thread once the download service reports completion; onDestroy stops it only
     * when it was created.
     */
    private LocalWebServer zipHelper;
    /**
     * Replaced with a new connection object on each bindZipService call.
     */
    private ServiceConnection zipServiceConnection;

    /**
     * The positive button opens this app's system details page, addressed by a "package" URI built
     * from the context's package name, where the user can grant denied permissions.
     */
    private void showSettingsDialog(Context context, String message) {
        showPermissionDialog(context, message, (dialog, which) -> {
            Intent intent = new Intent();
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            context.startActivity(intent);
        });
    }

    /**
     * The negative button gets a null listener, so it only dismisses; the positive button runs the
     * supplied listener.
     */
    private void showPermissionDialog(Context context, String message, DialogInterface.OnClickListener settingListener) {

        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("设置", settingListener)
                .setNegativeButton("关闭", null)
                .create().show();

    }

    /**
     * Set from the "location" field of a type-3 EventMessage and cleared by a back press that pops
     * the fragment back stack; if it contains "user/usersetting" at that moment, a RefreshEvent(4)
     * is posted.
     */
    private String currentLocation = "";


    /**
     * Returns the routable part of a VIEW intent's data URI, or an empty string. A null argument
     * falls back to getIntent(), which onInitView relies on; any action other than ACTION_VIEW, or
     * an intent with no data, also gives an empty string.
     */
    private String getSchemePath(Intent intent) {
        if (intent == null) {
            intent = getIntent();
        }
        String action = intent.getAction();
        Uri uri = null;
        if (Intent.ACTION_VIEW.equals(action)) {
            uri = intent.getData();
        }
        if (uri == null) {
            return "";
        }
        LogUtils2.log(" onNewIntent uri.getSchemeSpecificPart()  " + uri.getSchemeSpecificPart());
        String schemeSpecificPart = uri.getSchemeSpecificPart();
        // These checks guard the substring below, which would throw for parts shorter than five
        // characters. A part of exactly five characters passes and yields an empty path, which
        // callers treat as no route.
        if (TextUtils.isEmpty(schemeSpecificPart) || schemeSpecificPart.equals("//") || schemeSpecificPart.length() < 5) {
            return "";
        }
        // Drops the first five characters of the scheme-specific part, so "abcdenews?id=7" becomes
        // "news?id=7". A part shorter than five characters routes nothing.
        return schemeSpecificPart.substring(5);
    }

    /**
     * Plain alias; all permission handling lives in requestStoragePermission.
     */
    private void ensureStoragePermission() {
        requestStoragePermission();
    }


    /**
     * Binds DownloadZipService with BIND_AUTO_CREATE, passing the archive URL as the "zipurl"
     * extra. On connection it casts the binder to the service's LocalBinder and registers a
     * callback that posts message 1 to unzipHandler, moving completion handling onto the main
     * thread.
     */
    private void bindZipService() {
        zipServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                DownloadZipService.LocalBinder binder = (DownloadZipService.LocalBinder) service;
                DownloadZipService myService = binder.getService();
                // The callback ignores its code and response, so any completion report starts the
                // local server.
                myService.setCallback((code, rsp) -> {
                    Message message = new Message();
                    message.what = 1;
                    unzipHandler.sendMessage(message);
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // Resets the "no_web_service" flag before binding; unzipHandler sets it to "1" only when
        // the server object is created.
        SharedPreferencesHelper.getInstance().putData("no_web_service", "");
        Intent intent = new Intent(this, DownloadZipService.class);
        intent.putExtra("zipurl", "https://dev-m.sample.example/build.zip");

        if (zipServiceConnection != null) {
            bindService(intent, zipServiceConnection, Context.BIND_AUTO_CREATE);
        }

    }


    /**
     * Bound to the main looper, so LocalWebServer is always constructed on the UI thread whichever
     * thread the service callback runs on. msg.what is not inspected.
     */
    Handler unzipHandler = new Handler(Looper.getMainLooper()) {
        //压缩包下载解压完成后启动本地服务
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils2.log("build.zip下载并解压完成");
            // If the server constructor throws, the flag is put back to empty so the stored value
            // does not report a server that never started.
            try {
                SharedPreferencesHelper.getInstance().putData("no_web_service", "1");
                zipHelper = new LocalWebServer(MainActivity.this);
            } catch (Exception exception) {
                SharedPreferencesHelper.getInstance().putData("no_web_service", "");
            }

        }
    };


    /**
     * Reads the "id" query parameter as the room id and navigates through ARouter to
     * "/live/LiveRoom" with the bean as a serializable extra; a link without "id" leaves the room
     * id null.
     */
    public void handleLiveIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        String id = uri.getQueryParameter("id");
        LiveVideoDataBean bean = new LiveVideoDataBean();
        bean.setRoom_id(id);
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/live/LiveRoom")
                .withString("title", "直播房间")
                .withSerializable("bean", bean)
                .navigation();
    }

    /**
     * Routes links from the launch intent. Each keyword check is a separate if, so one path can
     * reach several branches; for example "news?id=5" fails equals("news") but contains "news?id="
     * and opens news details. Bare keywords only write preferences, while detail links start their
     * screens directly.
     */
    public void routeSchemeIntent(String path, Intent intent) {
        if (path.contains("news")) {
            if (path.equals("news")) {
                SharedPreferencesHelper.getInstance().putData("awtio.scheme", path);
            }
            if (path.contains("news?id=")) {
                openNewsDetail(path);
            }
        }
        // A bare "live" is ignored; only a path containing "live?" opens a room.
        if (path.contains("live") && path.contains("live?")) {
            handleLiveIntent(intent);
        }
        if (path.contains("scheme")) {
            if (path.equals("scheme")) {
                SharedPreferencesHelper.getInstance().putData("awtio.scheme", path);
            }
            if (path.contains("scheme?")) {
                openSchemeDetails(intent);
            }
        }
        if (path.contains("event")) {
            if (path.equals("event")) {
                SharedPreferencesHelper.getInstance().putData("awtio.scheme", path);
            }
            if (path.contains("event?")) {
                // A null data URI returns from the whole method, so the message, personal and
                // other keyword checks below are skipped too.
                Uri uri = intent.getData();
                if (uri == null) {
                    return;
                }
                String assort = uri.getQueryParameter("assort");
                String id = uri.getQueryParameter("id");
                String isFinish = uri.getQueryParameter("is_finish");
                String name = uri.getQueryParameter("title");
                // Both assort and id open the competition page; otherwise assort with is_finish
                // opens the results page using the "title" parameter; assort alone stores "event"
                // and the assort. Without assort nothing happens.
                if (!TextUtils.isEmpty(assort) && !TextUtils.isEmpty(id)) {
                    openCompetitionDetails(assort, id);
                } else if (!TextUtils.isEmpty(assort) && !TextUtils.isEmpty(isFinish)) {
                    openEventResult(assort, name);
                } else if (!TextUtils.isEmpty(assort)) {
                    SharedPreferencesHelper.getInstance().putData("awtio.scheme", "event");
                    SharedPreferencesHelper.getInstance().putData("game_assort", assort);
                }
            }

        }


        if (path.contains("message")) {
            // The message branch runs 2000 ms later, after onInitView has finished its setup. The
            // returns inside the lambda end only the delayed task, not routeSchemeIntent.
            DelayTask.getInstance().postDelayed(2000L, () -> {


                if (path.equals("message")) {
                    SharedPreferencesHelper.getInstance().putData("awtio.scheme", path);
                    openMessageCenter();
                }

                if (path.contains("message?id=")) {
                    Uri uri = intent.getData();
                    if (uri == null) {
                        return;
                    }
                    String id = uri.getQueryParameter("id");
                    // Storing the path and id lets onResume reopen the message detail later if
                    // this attempt stops at the login check.
                    SharedPreferencesHelper.getInstance().putData("awtio.scheme", path);
                    SharedPreferencesHelper.getInstance().putData("message_id", id);
                    openMessageDetail(id);
                }

            });
        }

        if (path.contains("personal")) {
            if (path.equals("personal")) {
                SharedPreferencesHelper.getInstance().putData("awtio.scheme", path);
            }
            if (path.contains("personal/")) {
                // "personal/abc" stores "personal" and "personal.abc". A path ending in
                // "personal/" splits to one element and stores no adapter key.
                String[] adapterString = path.split("/");
                SharedPreferencesHelper.getInstance().putData("awtio.scheme", adapterString[0]);
                if (adapterString.length > 1) {
                    SharedPreferencesHelper.getInstance().putData("user_adapter_key", adapterString[0] + "." + adapterString[1]);
                }
            }
        }

        // Bare personal-area keywords (recharge, ticket, exchange, reward) store "personal" as the
        // scheme and the keyword itself as the adapter key, unlike "personal/x", which stores
        // "personal.x".
        if (path.contains("recharge")) {
            if (path.equals("recharge")) {
                SharedPreferencesHelper.getInstance().putData("awtio.scheme", "personal");
                SharedPreferencesHelper.getInstance().putData("user_adapter_key", "recharge");
            }
        }

        if (path.contains("ticket")) {
            if (path.equals("ticket")) {
                SharedPreferencesHelper.getInstance().putData("awtio.scheme", "personal");
                SharedPreferencesHelper.getInstance().putData("user_adapter_key", "ticket");
            }
        }

        if (path.contains("exchange")) {
            if (path.equals("exchange")) {
                SharedPreferencesHelper.getInstance().putData("awtio.scheme", "personal");
                SharedPreferencesHelper.getInstance().putData("user_adapter_key", "exchange");
            }
        }

        if (path.contains("reward")) {
            if (path.equals("reward")) {
                SharedPreferencesHelper.getInstance().putData("awtio.scheme", "personal");
                SharedPreferencesHelper.getInstance().putData("user_adapter_key", "reward");
            }
        }
    }

    /**
     * Both event routers pass the link's assort as the sport id and its id as the competition id,
     * stored as the "sportFId" and "competitionId" extras.
     */
    public void openCompetitionDetails(String sportId, String competitionId) {
        Intent intent = new Intent(this, CompetitionDetailsActivity.class);
        intent.putExtra("sportFId", sportId);
        intent.putExtra("competitionId", competitionId);
        startActivity(intent);
    }

    /**
     * Sends the link's "id" query parameter as "scheme_id"; null data opens nothing, and a missing
     * id passes null.
     */
    public void openSchemeDetails(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        String id = uri.getQueryParameter("id");
        startActivity(new Intent(this, SchemeDetailsActivity.class).putExtra("scheme_id", id));
    }

    /**
     * Counterpart of routeSchemeIntent for links that reach an already running activity through
     * onNewIntent. Bare keywords post SchemeEvent codes on EventBus (1 news, 5 scheme, 3 event, 7
     * for personal and its sub-keywords) instead of writing "awtio.scheme". Detail links open the
     * same screens as in the launch path. An empty path matches no branch.
     */
    public void routeSchemeIntentByEvent(String path, Intent intent) {
        if (path.contains("news")) {
            if (path.equals("news")) {
                EventBus.getDefault().post(new SchemeEvent(1));
            }
            if (path.contains("news?id=")) {
                openNewsDetail(path);
            }
        }
        if (path.contains("live") && path.contains("live?")) {
            handleLiveIntent(intent);
        }
        if (path.contains("scheme")) {
            if (path.equals("scheme")) {
                EventBus.getDefault().post(new SchemeEvent(5));
            }
            if (path.contains("scheme?")) {
                openSchemeDetails(intent);
            }
        }


        if (path.contains("event")) {
            if (path.equals("event")) {
                EventBus.getDefault().post(new SchemeEvent(3));
            }
            if (path.contains("event?")) {
                // As in the launch router, a null data URI here returns from the whole method and
                // skips every later keyword check.
                Uri uri = intent.getData();
                if (uri == null) {
                    return;
                }
                String assort = uri.getQueryParameter("assort");
                String id = uri.getQueryParameter("id");
                String isFinish = uri.getQueryParameter("is_finish");
                String name = uri.getQueryParameter("title");
                if (!TextUtils.isEmpty(assort) && !TextUtils.isEmpty(id)) {
                    openCompetitionDetails(assort, id);
                } else if (!TextUtils.isEmpty(assort) && !TextUtils.isEmpty(isFinish)) {
                    openEventResult(assort, name);
                } else if (!TextUtils.isEmpty(assort)) {
                    // Posts tab code 3 first, then a second event carrying the assort string.
                    EventBus.getDefault().post(new SchemeEvent(3));
                    EventBus.getDefault().post(new SchemeEvent(assort));
                }
            }
        }

        // Unlike the other branches here, message links run immediately with no delay and still
        // write preferences, so onResume can retry them after a login.
        if (path.contains("message")) {

            if (path.equals("message")) {
                SharedPreferencesHelper.getInstance().putData("awtio.scheme", path);
                openMessageCenter();
            }

            if (path.contains("message?id=")) {
                Uri uri = intent.getData();
                if (uri == null) {
                    return;
                }
                String id = uri.getQueryParameter("id");
                SharedPreferencesHelper.getInstance().putData("awtio.scheme", path);
                SharedPreferencesHelper.getInstance().putData("message_id", id);
                openMessageDetail(id);
            }
        }

        if (path.contains("personal")) {
            if (path.equals("personal")) {
                EventBus.getDefault().post(new SchemeEvent(7));
            }
            // Code 7 is posted for every "personal/" path; the adapter key is stored only when a
            // segment follows the slash.
            if (path.contains("personal/")) {
                EventBus.getDefault().post(new SchemeEvent(7));
                String[] adapterString = path.split("/");
                if (adapterString.length > 1) {
                    SharedPreferencesHelper.getInstance().putData("user_adapter_key", adapterString[0] + "." + adapterString[1]);
                }
            }
        }

        if (path.contains("recharge")) {
            if (path.equals("recharge")) {
                EventBus.getDefault().post(new SchemeEvent(7));
                SharedPreferencesHelper.getInstance().putData("user_adapter_key", "recharge");
            }
        }

        if (path.contains("ticket")) {
            if (path.equals("ticket")) {
                EventBus.getDefault().post(new SchemeEvent(7));
                SharedPreferencesHelper.getInstance().putData("user_adapter_key", "ticket");
            }
        }

        if (path.contains("exchange")) {
            if (path.equals("exchange")) {
                EventBus.getDefault().post(new SchemeEvent(7));
                SharedPreferencesHelper.getInstance().putData("user_adapter_key", "exchange");
            }
        }

        if (path.contains("reward")) {
            if (path.equals("reward")) {
                EventBus.getDefault().post(new SchemeEvent(7));
                SharedPreferencesHelper.getInstance().putData("user_adapter_key", "reward");
            }
        }
    }


    /**
     * Both start at 0, so the first exit gesture is always far more than 2000 ms after
     * lastBackPressTime and only shows the toast. The back key and the swipe listener share these
     * fields, so a back press followed by a swipe within 2000 ms also finishes.
     */
    private long lastBackPressTime = 0;
    private long currentBackPressTime = 0;

    /**
     * Stores the sport id as "game_assort" before opening the results screen; both routers pass
     * the link's "title" as the second argument, which goes to openActivityWithExtra.
     */
    public void openEventResult(String sportId, String competitionId) {
        SharedPreferencesHelper.getInstance().putData("game_assort", sportId);
        openActivityWithExtra(EventResultActivity.class, competitionId);

    }

    /**
     * Handles back on ACTION_DOWN in priority order: leave player full screen, then pop one
     * fragment back-stack entry, then double-press to exit. Other keys go straight to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                //全屏时先退出全屏
                if (com.tornetec.event.ui.home.video.PlayerController.getInstance().isFullScreen()) {
                    EventBus.getDefault().post(new NetworkStateHolder(NetworkStateHolder.NetworkState.EXIT_FULL));
                    return false;
                }

                //全局处理Fragment 返回键，处理完成后重置状态
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    // After this manual pop the down event still reaches super, while the matching
                    // ACTION_UP is consumed below.
                    getSupportFragmentManager().popBackStack();
                    if (currentLocation.contains("user/usersetting")) {
                        EventBus.getDefault().post(new RefreshEvent(4));
                    }
                    currentLocation = "";
                } else {
                    currentBackPressTime = System.currentTimeMillis();
                    // Example: presses at 10,000 and 11,500 ms differ by 1,500, so the second
                    // press finishes the activity; a press at 13,000 after one at 10,000 differs
                    // by 3,000, so it only shows the toast and becomes the new reference time.
                    if (currentBackPressTime - lastBackPressTime > 2000) {
                        Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
                        lastBackPressTime = currentBackPressTime;
                    } else {
                        finish();
                    }
                    return true;
                }
            }

            if (event.getAction() == KeyEvent.ACTION_UP) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main;
    }


    /**
     * Opens nothing when requireLoginThrottled returns true; otherwise passes the message id to
     * the detail screen as its extra.
     */
    public void openMessageDetail(String id) {
        if (LoginChecker.requireLoginThrottled(this)) {
            return;
        }
        openActivityWithExtra(MsgDetailActivity.class, id);
    }

    /**
     * Takes the text after the first '=' as the news id, so "news?id=42" gives "42"; with a second
     * '=', as in "news?id=4=2", only the piece between them ("4") is used.
     */
    public void openNewsDetail(String url) {

        String[] split = url.split("=");
        Intent intent = new Intent(this, NewsInfoDataActivity.class);
        intent.putExtra("id", split[1]);
        startActivity(intent);
    }

    /**
     * Every granting path ends in bindZipService: directly below API 23, where runtime permissions
     * do not exist; directly when read and write storage are both already held; or from the grant
     * callback. A denial shows the settings dialog and the service is not bound.
     */
    public void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasReadPermission = com.example.captain_miao.grantap.utils.PermissionUtils.hasSelfPermissions((Context) this, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    });
            if (!hasReadPermission) {
                com.example.captain_miao.grantap.CheckPermission.from(this).setPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).setPermissionListener(new com.example.captain_miao.grantap.listeners.PermissionListener() {
                    @Override
                    public void permissionDenied() {
                        showSettingsDialog(MainActivity.this, "该功能需要开启权限，点击“设置”-“权限管理”打开所需权限");
                    }

                    @Override
                    public void permissionGranted() {
                        bindZipService();
                    }
                })
                        .check();
            } else {
                bindZipService();
            }
        } else {
            bindZipService();
        }
    }

    /**
     * Same login gate as openMessageDetail; when it passes, the message center opens with no
     * extra.
     */
    public void openMessageCenter() {
        if (LoginChecker.requireLoginThrottled(this)) {
            return;
        }
        openActivity(MsgCenterActivity.class);
    }

    /**
     * Fetches version.json with the current epoch second appended as a query value, so each
     * request URL differs. On HTTP 200 with a body, it takes the first list element and starts an
     * update only when the installed version code is lower, for example installed 41 against a
     * remote "42". Failures are only logged.
     */
    public void checkAppVersion() {

        ApiClient.getApiService(MainApplication.mobileBaseUrl)
                .create("version.json?time=" + (System.currentTimeMillis() / 1000))
                .enqueue(new Callback<List<VersionBean>>() {
                    @Override
                    public void onResponse(Call<List<VersionBean>> call, Response<List<VersionBean>> response) {
                        if (response.code() == 200 && response.body() != null) {
                            versionBean = response.body().get(0);
                            int currentVersionCode = Integer.parseInt(DeviceUtils.getVersionCode(MainActivity.this));
                            int newVersionCode = Integer.parseInt(versionBean.getVersion_code());
                            if (currentVersionCode < newVersionCode) {
                                new VersionUpdateService(MainActivity.this).startUpdate(versionBean);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<VersionBean>> call, Throwable t) {
                        LogUtils2.log("onResponse : " + t.toString());
                    }
                });
    }

    /**
     * For request code 10086, an OK result restarts the update with the stored versionBean and any
     * other result finishes the activity; other request codes are left to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10086) {
            if (resultCode == RESULT_OK) {
                new VersionUpdateService(MainActivity.this).startUpdate(versionBean);

            } else {
                finish();
            }
        }
    }

    @Override
    public void onAdvertList(List<AdvertBean> advertList) {
    }

    /**
     * Passing null instead of savedInstanceState means the support library does not restore saved
     * fragments, so a recreated activity gets only the fragment added in onInitView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
    }

    /**
     * The local server is stopped only when the download finished and the server was built.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        wakeUpListener = null;
        if (zipHelper != null) {
            zipHelper.stop();
        }
    }

    /**
     * For type 3 the content is JSON: its "location" is kept for the back-key logic, and the raw
     * content goes to X5PopActivity as "json" even if parsing fails, in which case currentLocation
     * keeps its earlier value.
     */
    @Subscribe
    public void onEventMainThread(EventMessage event) {
        if (event.type == 3) {
            try {
                JSONObject jsonObject = new JSONObject(event.content);
                currentLocation = jsonObject.getString("location");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Intent intent = new Intent(this, X5PopActivity.class);
            intent.putExtra("json", event.content);
            startActivity(intent);
        }
    }

    /**
     * Presenter failure codes are ignored by this screen.
     */
    @Override
    public void onFailure(int code) {

    }

    /**
     * Number of patch queries made today, persisted under "is_sophix_num" together with the day
     * start under "is_sophix".
     */
    int sophixRetryCount;

    @Override
    protected void onInitView() {
        // The presenters come first because the unread fetch below and later RefreshEvent handling
        // call them.
        systemPresenter = new SystemPresenter(this, this);
        messagePresenter = new MessagePresenter(this, this);
        walletPresenter = new WalletPresenter(this, this);
        systemPresenter.getGlobalParam();
        systemPresenter.getMemberLevels();
        LogUtils2.log("Android 系统版本： " + Build.VERSION.RELEASE);
        Intent intent = new Intent(getBaseContext(), MQTTService.class);
        startService(intent);
        // The unread fetch runs only when APP_CHECK_CACHE is false and the user is logged in; its
        // result arrives in onMsgBean.
        if (!XApplication.APP_CHECK_CACHE && UserManager.getInstance().getLoginStatus()) {
            messagePresenter.getLatestUnread();
        }

        // A null argument makes getSchemePath read the launch intent; routing runs before the tab
        // fragment is committed below.
        String path = getSchemePath(null);
        if (!TextUtils.isEmpty(path)) {
            LogUtils2.log("path :" + path);
            routeSchemeIntent(path, getIntent());
        }


        // Adds rather than replaces; the commit is asynchronous, so the fragment's views exist
        // only after the transaction executes.
        if (mainFragment == null) {
            mainFragment = new MainTabFragment();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        beginTransaction.add(R.id.main_container, mainFragment);
        beginTransaction.commit();


        // After 3000 ms, checks for an update when no timestamp is stored under
        // "version_update_tiem" or at least one day has passed since it; the empty test comes
        // first, so parseLong is never given an empty string.
        DelayTask.getInstance().postDelayed(3000L, () -> {
            String versionSetTimeStampVersionTimeStamp = SharedPreferencesHelper.getInstance().getString("version_update_tiem", "");
            if (TextUtils.isEmpty(versionSetTimeStampVersionTimeStamp) || TimeUtils.daysBetween(System.currentTimeMillis(), Long.parseLong(versionSetTimeStampVersionTimeStamp)) >= 1) {
                checkAppVersion();
            }
        });


        // Reports the launch intent to OpenInstall; onNewIntent does the same for each later
        // intent.
        OpenInstall.getWakeUp(getIntent(), wakeUpListener);


        com.app.libs.x5.core.X5Manager.init(com.app.libs.x5.core.X5Options.DEFAULT);

        //每天调用5次查询补丁更新
        sophixRetryCount = SharedPreferencesHelper.getInstance().getInteger("is_sophix_num");
        // The stored count rises by one only when the stored day start equals today's; any other
        // day resets it to 0. Trace: the first launch of a day gives 0 and queries, the fifth
        // gives 4 and queries, the sixth gives 5 and skips. Both values are written back even when
        // the query is skipped, so the count keeps growing until the day changes.
        sophixRetryCount = TimeUtils.getTodayStartMillis() == SharedPreferencesHelper.getInstance().getLong("is_sophix") ?
                sophixRetryCount + 1 : 0;
        if (sophixRetryCount < 5) {
            SophixManager.getInstance().queryAndLoadNewPatch();
        }

        SharedPreferencesHelper.getInstance().putData("is_sophix", TimeUtils.getTodayStartMillis());
        SharedPreferencesHelper.getInstance().putData("is_sophix_num", sophixRetryCount);

        LogUtils2.log("热更新调用次数：" + sophixRetryCount);

        // Wraps the activity in a left-edge Bezier back swipe; opening it runs the same two-step
        // exit as the back key and updates the same timestamps.
        com.billy.android.swipe.SmartSwipe.wrap(this)
                .addConsumer(new com.billy.android.swipe.consumer.BezierBackConsumer())
                .enableLeft()
                .addListener(new com.billy.android.swipe.listener.SimpleSwipeListener() {
                    @Override
                    public void onSwipeOpened(SmartSwipeWrapper wrapper, com.billy.android.swipe.SwipeConsumer target, int direction) {
                        currentBackPressTime = System.currentTimeMillis();

                        if (currentBackPressTime - lastBackPressTime > 2000) {
                            Toast.makeText(MainActivity.this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
                            lastBackPressTime = currentBackPressTime;
                        } else {
                            finish();

                        }
                    }
                });
    }

    /**
     * Only type 6 asks the wallet presenter for fund info; other refresh types are ignored here.
     */
    @Subscribe
    public void onMainThread(RefreshEvent event) {
        //修改资产信息
        if (event.type == 6) {
            walletPresenter.getFundInfo();
        }
    }

    @Override
    public void onMessageList(List<MessageBean> msgList) {
    }

    /**
     * Wraps the single unread message in a one-element list because the dialog takes a
     * serializable "msgList" argument, then shows it under the tag "unreadMsg".
     */
    @Override
    public void onMsgBean(MessageBean messageBean) {
        List<MessageBean> msgList = new ArrayList<>();
        msgList.add(messageBean);
        if (msgList.size() > 0) {
            UnreadMsgDialog unreadMsgDialog = new UnreadMsgDialog();
            Bundle bundle = new Bundle();
            bundle.putSerializable("msgList", (Serializable) msgList);
            unreadMsgDialog.setArguments(bundle);
            unreadMsgDialog.show(getSupportFragmentManager(), "unreadMsg");
        }
    }

    @Override
    public void onMsgList(MessageListBean messageListBean) {
    }

    @Override
    public void onNavigationList(NavigationListBean navigationList) {
    }

    /**
     * Does not call setIntent, so getIntent() still returns the launch intent; the new intent is
     * passed explicitly to the wake-up call, the path parser and the event router.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        OpenInstall.getWakeUp(intent, wakeUpListener);
        routeSchemeIntentByEvent(getSchemePath(intent), intent);
    }

    @Override
    public void onPayBean(PayBean payBean) {
    }

    @Override
    public void onPayBeanState(PayBean payBean) {
    }

    @Override
    public void onPayChannelBeanList(List<PayChannelBean> payChannelBeanList) {
    }

    @Override
    public void onRechargeBeanList(List<RechargeBean> rechargeBeanList) {
    }

    /**
     * Reads the stored scheme on each resume; "message" opens the center and "message?id=" opens
     * the stored message id, but only for a logged-in user, so a link that arrived before login
     * can be completed on a later resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        String s = SharedPreferencesHelper.getInstance().getString("awtio.scheme", "");
        if (s.contains("message")) {

            DelayTask.getInstance().postDelayed(100L, () -> {
                if (UserManager.getInstance().getLoginStatus()) {

                    if (s.equals("message")) {
                        openMessageCenter();
                    }

                    if (s.contains("message?id=")) {
                        openMessageDetail(SharedPreferencesHelper.getInstance().getString("message_id", ""));
                    }
                }

            });
        }
    }

    /**
     * Presenter success codes are ignored by this screen.
     */
    @Override
    public void onSuccess(int code) {
    }

}
