/*
 * Runs the launch screen. Each resume resolves the install channel and asks SystemPresenter for
 * the channel status; onSuccess leads through the runtime permission check to loadAdverts.
 * loadAdverts fetches guide pages while the "kaipingye" preference is "0", otherwise an
 * open-screen advert. onAdvertList shows the result in a BannerPager and, for the open-screen
 * advert, starts a one-second countdown. The countdown end, a skip click, a tap on the last guide
 * page and an empty advert list all call onFailure(0), which shows the privacy dialog until
 * "app_yszc" is stored and otherwise opens MainActivity.
 */
package com.tornetec.event;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dfsspe.event.R;
import com.example.captain_miao.grantap.CheckPermission;
import com.example.captain_miao.grantap.utils.PermissionUtils;
import com.fm.openinstall.OpenInstall;
import com.pelrania.myutils.AppInfoUtils;
import com.pelrania.myutils.DelayTask;
import com.pelrania.myutils.LogUtils2;
import com.app.libs.utils.StatusBarUtils;
import com.dalmenex.base.XApplication;
import com.dalmenex.mvp.bean.AdvertBean;
import com.dalmenex.mvp.bean.NavigationListBean;
import com.dalmenex.mvp.contract.SystemContract;
import com.dalmenex.mvp.presenter.SystemPresenter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.tornetec.event.utils.ImageSaver;
import com.tornetec.event.utils.dialog2.PrivacyDialog;
import com.joker.pager.BannerPager;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.message.PushAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends RxAppCompatActivity implements View.OnClickListener, SystemContract.View, com.example.captain_miao.grantap.listeners.PermissionListener {
    private BannerPager<AdvertBean> bannerPager;
    private AlphaAnimation fadeAnimation;
    /**
     * Holds the remaining seconds as text; CountdownHandler parses it back on each tick, so it
     * must stay a plain integer.
     */
    private TextView timeText;
    /**
     * Time in ms of the last accepted skip click; -1 until the first one.
     */
    private long lastClickTime = -1;
    /**
     * The activity's own list, refilled from each advert result and read by AdvertViewHolder to
     * find the last page.
     */
    private List<AdvertBean> adverts = new ArrayList<>();
    /**
     * Package-visible so InstallCallback can send the channel status request.
     */
    SystemPresenter presenter;

    // Counts the remaining seconds shown in timeText down and leaves the screen at the end
    private static class CountdownHandler extends Handler {
        /**
         * Held weakly so pending messages do not keep the activity alive.
         */
        private WeakReference<WelcomeActivity> activityRef;

        public CountdownHandler(WelcomeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WelcomeActivity activity = activityRef.get();
            int time = Integer.valueOf(activity.timeText.getText().toString());
            // Example: "3" shows "2" and reposts, "2" shows "1" and reposts, and "1" shows "0" and
            // calls onFailure(0), so a 3-second advert leaves about two seconds after the first
            // tick. A value of 0 is not decremented and also leaves.
            if (time != 0) {
                activity.timeText.setText(time - 1 + "");
            }

            if (time <= 1) {
                activity.onFailure(0);
            } else {
                // Ticks after the first use what = -1, which is the value onClick removes.
                activity.countdownHandler.sendEmptyMessageDelayed(-1, 1000);
            }
        }
    }

    private final Handler countdownHandler = new CountdownHandler(this);

    private SharedPreferencesHelper prefs;

    /**
     * Lets the layout extend under the status bar and makes the bar transparent; below Android 5.0
     * it does nothing.
     */
    protected void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * The positive button opens this app's system details page, where the user can grant the
     * permission.
     */
    private void showSettingsDialog(final Activity activity, String tip) {
        showDialog(activity, tip, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
            }
        });
    }

    private void showDialog(final Activity activity, String tip, DialogInterface.OnClickListener listener) {
        // Closing the dialog still loads the adverts, so a denied permission does not stop the
        // launch.
        new AlertDialog.Builder(activity).setMessage(tip).setPositiveButton("设置", listener).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loadAdverts();
            }
        }).create().show();
    }

    /**
     * Uses a custom target so the loaded image is forced to CENTER_CROP and the view width is set
     * to ScreenUtils.getScreenWidth(). The same resource id serves as placeholder and error image.
     */
    public static void loadImage(final Context context, final String image_url, int id, final ImageView imageView) {
        // RESOURCE stores the decoded image on disk rather than the original download.
        Glide.with(context).load(image_url).diskCacheStrategy(DiskCacheStrategy.RESOURCE).error(id).placeholder(id)
                .into(new SimpleTarget<Drawable>() {

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        imageView.setImageDrawable(resource);
                        if (imageView.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }

                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        layoutParams.width = ScreenUtils.getScreenWidth();
                        imageView.setLayoutParams(layoutParams);
                    }
                });
    }


    private void loadAdverts() {
        // Puts the device id into the shared header map under IMEI before the advert request is
        // made.
        XApplication.getHeaderMap().put("IMEI", AppInfoUtils.getDeviceId(this));

        // "0": guide pages on first launch, otherwise the open-screen advert with countdown
        if ("0".equals(SharedPreferencesHelper.getInstance().getString("kaipingye", "0"))) {
            // The countdown box, which is also the skip button, is hidden for guide pages; those
            // are left only by tapping the last page.
            findViewById(R.id.ll_time).setVisibility(View.GONE);
            presenter.getAdvertList("awt.adverts.guidepage");
        } else {
            presenter.getAdvertList("awt.adverts.open.screen");
        }

    }

    @Override
    public void permissionDenied() {
        // Offers the settings page; the dialog's close button continues to loadAdverts instead.
        showSettingsDialog(this, "是否允许获取手机信息Imei，点击“设置”-“权限管理”打开所需权限");
    }

    @Override
    public void permissionGranted() {
        loadAdverts();
    }

    /**
     * Runs on every onResume, so coming back from the settings page repeats the channel check and
     * the status request.
     */
    public void checkChannel() {
        if (TextUtils.isEmpty(SharedPreferencesHelper.getInstance().getString("Channel-Id", ""))) {
            // With no stored channel, OpenInstall is asked for install data after 2 s;
            // InstallCallback then stores the channel and requests the status.
            DelayTask.getInstance().postDelayed(2000, () -> OpenInstall.getInstall(new InstallCallback(this)));
        } else {
            // A stored channel is reused without asking OpenInstall, and it is put back into the
            // static channel id and the header map.
            XApplication.channel_id = SharedPreferencesHelper.getInstance().getString("Channel-Id", "");
            XApplication.getHeaderMap().put("Channel-Id", XApplication.channel_id);
            //查看渠道状态
            presenter.getStatus(XApplication.channelname, AppInfoUtils.getDeviceId(this));
        }
    }

    @Override
    public void finish() {
        // Disables the exit animation, matching the zero transition set in onCreate.
        overridePendingTransition(0, 0);
        super.finish();
    }

    /**
     * 动态申请权限
     */
    public void requestPermissions() {
        // Android 6.0 to 9 checks phone-state and storage permissions as well as INTERNET, Android
        // 10 and later checks only INTERNET, and older versions load at once. This activity is the
        // listener: permissionGranted loads adverts and permissionDenied shows the settings
        // dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断是否需要检查，没有则直接 ----正常进入
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                String[] permission = new String[]{
                        Manifest.permission.INTERNET,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                //只有部分权限需要动态申请
                //检查是否有权限
                if (PermissionUtils.hasSelfPermissions((Context) this, permission)) {//有权限-----》如果应用是第一次启动进入引导页面，如果不是第一次启动跳过启动页面
                    loadAdverts();
                } else {//没权限---申请权限
                    CheckPermission.from(this)
                            .setPermissions(permission)
                            .setPermissionListener(this)
                            .check();
                }
            } else {//不需要动态申请----正常进入
                String[] permission = new String[]{
                        Manifest.permission.INTERNET,
                };
                //检查是否有权限
                if (PermissionUtils.hasSelfPermissions((Context) this, permission)) {//有权限-----》如果应用是第一次启动进入引导页面，如果不是第一次启动跳过启动页面
                    loadAdverts();
                } else {//没权限---申请权限
                    CheckPermission.from(this)
                            .setPermissions(permission)
                            .setPermissionListener(this)
                            .check();
                }
            }
        } else {
            loadAdverts();
        }
    }

    @Override
    public void onFailure(int code) {
        // "app_yszc" is set to "1" only when the privacy dialog is accepted; until then each exit
        // shows the dialog instead of going to main.
        if (TextUtils.isEmpty(SharedPreferencesHelper.getInstance().getString("app_yszc", ""))) {
            // The null check keeps a second onFailure call, such as the countdown end after a skip
            // click, from opening another dialog; that call then does nothing.
            if (privacyDialog == null) {
                privacyDialog = new PrivacyDialog(this);
                privacyDialog.show();

                //设置内容
                privacyDialog.setSpannableContent();
                //不同意
                privacyDialog.getNoView().setOnClickListener(view -> {
                    // Declining marks privacyChoice, so the dismiss listener only finishes this
                    // activity.
                    privacyChoice = "1";
                    privacyDialog.dismiss();
                });
                //同意
                privacyDialog.getYesView().setOnClickListener(view -> {
                    privacyChoice = "";
                    privacyDialog.dismiss();
                    SharedPreferencesHelper.getInstance().putData("app_yszc", "1");
                });
                // The outcome is decided on dismiss by privacyChoice alone: empty opens
                // MainActivity, while "1" just finishes.
                privacyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (TextUtils.isEmpty(privacyChoice)) {
                            goToMain();
                        }
                        finish();
                    }
                });
            }
        } else {
            goToMain();
        }
    }

    /**
     * Set by the privacy buttons before dismiss and read by the dismiss listener; "1" means
     * declined.
     */
    String privacyChoice = "";
    PrivacyDialog privacyDialog;

    public void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onSuccess(int code) {
        // Success callback of the channel status request; it moves on to the permission check and
        // from there to loadAdverts.
        requestPermissions();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setStatusBarStyle(this, false, false);
        }
        setContentView(R.layout.activity_welcome);
        PushAgent.getInstance(this).onAppStart();

        // The presenter reports back through the SystemContract.View methods of this class.
        presenter = new SystemPresenter(this, this);
        bindViews();
        prefs = SharedPreferencesHelper.getInstance();

        overridePendingTransition(0, 0);
        // The ll_time box works as the skip button; see onClick.
        findViewById(R.id.ll_time).setOnClickListener(this);
    }

    private void bindViews() {
        bannerPager = (BannerPager) findViewById(R.id.bannerPager);
        timeText = ((TextView) findViewById(R.id.tv_time));
    }

    /**
     * Swaps each advert's image URL for a local file path when ImageSaver already has that image,
     * and otherwise asks ImageSaver to save it.
     */
    private void cacheAdvertImages() {
        ImageSaver imageSaver = new ImageSaver(this);
        try {
            for (AdvertBean advertBean : adverts) {
                String imgUrl = advertBean.getImage_url();
                // The file name is the text after the last "/": "img/a.png" gives "a.png", and a
                // URL with no "/" is used whole.
                String fileName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
                if (imageSaver.getCachedFile(fileName) != null) {
                    File file = imageSaver.getCachedFile(fileName);
                    LogUtils2.log("引导页地址 file ：" + file.getAbsolutePath());
                    advertBean.setImage_url(file.getAbsolutePath());
                } else {
                    LogUtils2.log("引导页地址 url ：" + imgUrl);
                    imageSaver.saveImageFromUrl(fileName, imgUrl);
                }
            }
        } catch (Exception e) {
            // An exception ends the loop, so the remaining adverts are left as they were, and the
            // error is only printed.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so the handler does not call onFailure after the activity
        // is destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onNavigationList(NavigationListBean bean) {

    }

    @Override
    public void onAdvertList(List<AdvertBean> list) {
        if (list != null && list.size() > 0) {
            // Rotation time is in milliseconds, so 5000 shows "5". Every page uses the first
            // advert's time.
            timeText.setText(String.valueOf(list.get(0).getRotation_time() / 1000));

            adverts.clear();
            adverts.addAll(list);
            // The countdown runs only for the open-screen advert. Old ticks are removed first so
            // that a second result does not start two countdowns, and the first tick runs
            // immediately.
            if (!"0".equals(SharedPreferencesHelper.getInstance().getString("kaipingye", "0"))) {
                findViewById(R.id.ll_time).setVisibility(View.VISIBLE);
                countdownHandler.removeCallbacksAndMessages(null);
                countdownHandler.sendEmptyMessage(1);
            }

            bannerPager.setVisibility(View.VISIBLE);
            // With looping off, the pager stops on the last page, and each turn waits the same
            // rotation time.
            com.joker.pager.PagerOptions options = new com.joker.pager.PagerOptions.Builder(this)
                    .setLoopEnable(false)
                    .setIndicatorVisibility(View.GONE)
                    .setTurnDuration(list.get(0).getRotation_time())
                    .build();

            bannerPager.setPagerOptions(options)
                    .setPages(list, () -> {
                        View view = LayoutInflater.from(WelcomeActivity.this).inflate(R.layout.image_item_welcome, null);
                        return new AdvertViewHolder(view);
                    });

        } else {
            // A null or empty list leaves the screen immediately.
            onFailure(0);
        }
    }

    /**
     * Loads one advert image per page and turns the divider view into a continue button on the
     * last page.
     */
    private class AdvertViewHolder extends com.joker.pager.holder.ViewHolder<AdvertBean> {
        private ImageView imageView;
        private View divider;

        private AdvertViewHolder(View itemView) {
            super(itemView);
            imageView = ((ImageView) itemView.findViewById(R.id.imgView));
            divider = itemView.findViewById(R.id.view);
        }

        @Override
        public void onBindView(View itemView, AdvertBean data, int position) {
            loadImage(imageView.getContext(), data.getImage_url(), R.mipmap.ic_default, imageView);
            // On the last page, for example position 2 of 3, tapping the divider leaves and stores
            // "kaipingye" = "1", so later launches get the open-screen advert instead of guide
            // pages.
            if (adverts.size() == 1 || position == adverts.size() - 1) {
                divider.setVisibility(View.VISIBLE);
                divider.setOnClickListener(view -> {
                    onFailure(0);
                    SharedPreferencesHelper.getInstance().putData("kaipingye", "1");
                });
            } else {
                divider.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks within one second of the last accepted one are ignored; with the last click at t,
        // a click at t + 800 ms is dropped.
        if (lastClickTime > 0 && (lastClickTime + 1000 >= System.currentTimeMillis())) {
            return;
        }
        // Skipping also marks the guide pages as seen.
        SharedPreferencesHelper.getInstance().putData("kaipingye", "1");
        lastClickTime = System.currentTimeMillis();
        countdownHandler.removeMessages(-1);
        onFailure(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkChannel();
    }
}
