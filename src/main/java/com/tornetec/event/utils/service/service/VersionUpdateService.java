/*
 * Control runs from startUpdate through the confirm button of the notes dialog to either the
 * install-permission screen or the download. When the download completes, control passes to the
 * installer intent. The activity given to the constructor is the only field, and it serves every
 * dialog, intent and file path, so each startUpdate builds a fresh dialog.
 */
package com.tornetec.event.utils.service.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.app.libs.base.MainApplication;
import com.dalmenex.mvp.bean.VersionBean;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.tornetec.event.utils.dialog.UpgradeDialog;
import com.tornetec.event.utils.dialog.UpgradeProgressDialog;
import com.tornetec.event.utils.http.CachedApiClient;
import com.tornetec.event.utils.http.progress.DownloadCallback;

import java.io.File;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Offers a newer version (not an Android Service): UpgradeDialog shows its notes; confirming
 * downloads the APK through CachedApiClient with UpgradeProgressDialog following the progress,
 * then hands it to the installer. Where the app may not yet install packages, the settings
 * screen is opened for result 10086, on which the activity calls startUpdate again.
 */
public class VersionUpdateService {
    /**
     * Public so the calling activity can compare its requestCode with it.
     */
    public static final int REQUEST_INSTALL = 10086;

    interface DownloadApi {
        @Streaming
        @GET
        Call<ResponseBody> download(@Url String url);
    }

    private final Activity activity;

    public VersionUpdateService(Activity activity) {
        this.activity = activity;
    }

    public void startUpdate(VersionBean versionBean) {
        showUpdateDialog(versionBean);
    }

    public void showUpdateDialog(final VersionBean versionBean) {
        // MainActivity checks again only a day after this time
        SharedPreferencesHelper.getInstance().putData("version_update_tiem", String.valueOf(System.currentTimeMillis()));
        final UpgradeDialog dialog = new UpgradeDialog(activity);
        dialog.show();
        dialog.getHintView().setText("发现新版本 " + versionBean.getVersion());
        dialog.getDescView().setText(versionBean.getDesc());
        dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only from Android 8.0 must the app hold the permission to install unknown apps.
                // Below that version, or once the permission is granted, the download starts
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        && !activity.getPackageManager().canRequestPackageInstalls()) {
                    // The settings screen opens for this app's package. Its result goes to the
                    // activity, not here, so nothing downloads until startUpdate runs again and
                    // the user confirms once more.
                    activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                            Uri.parse("package:" + activity.getPackageName())), REQUEST_INSTALL);
                } else {
                    download(versionBean);
                }
            }
        });
    }

    private void download(VersionBean versionBean) {
        final UpgradeProgressDialog progressDialog = new UpgradeProgressDialog(activity);
        progressDialog.show();
        progressDialog.setHint("正在下载 " + versionBean.getVersion());
        // The file is written to the app's cache directory as update.apk.
        CachedApiClient.getInstance(MainApplication.mobileBaseUrl).createApi(DownloadApi.class)
                .download(versionBean.getUrl())
                .enqueue(new DownloadCallback(activity.getCacheDir().getPath(), "update.apk") {
                    @Override
                    public void onProgress(long progress, long total) {
                        // A total of 0 or less leaves the bar where it is. Otherwise 5 MB of 20 MB
                        // gives 25; multiplying before dividing keeps the percentage from
                        // truncating to 0.
                        if (total > 0) {
                            progressDialog.setProgress((int) (progress * 100 / total));
                        }
                    }

                    @Override
                    public void onComplete(File file) {
                        progressDialog.dismiss();
                        install(file);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        unsubscribe();
                        // The progress dialog stays open on failure and shows the failure text
                        // instead of closing.
                        progressDialog.setHint("下载失败");
                    }
                });
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FileProvider turns the cache file into a content URI that the installer can read. The
        // authority must match a provider that the app declares.
        Uri uri = FileProvider.getUriForFile(activity, "com.chaoniu.event.fileProvider", file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the URI, and NEW_TASK starts it in its own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
