/*
 * Binds live video entries into rows and, on a tap, opens the live room screen through ARouter,
 * checking permissions first on Android 6.0 and later. requestStoragePermission either opens the
 * room directly or asks for the permissions first. A refusal leads to a dialog that can send the
 * user to this app's settings page. The activity given to either constructor is kept for that
 * dialog and the settings intent.
 */
package com.tornetec.event.ui.home.holder;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dfsspe.event.R;
import com.pelrania.myutils.adapter.CommonAdapter;
import com.pelrania.myutils.adapter.DensityUtil;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.LiveVideoDataBean;
import com.tornetec.event.utils.ImageLoader;

import java.util.List;

public class LiveVideoAdapter extends CommonAdapter<LiveVideoDataBean> {

    private Activity activity;

    public LiveVideoAdapter(Activity context, List<LiveVideoDataBean> data, int layoutId) {
        super(context, data, layoutId);
        activity = context;
    }

    public LiveVideoAdapter(Activity context, List<LiveVideoDataBean> data, DensityUtil<LiveVideoDataBean> multiItemTypeSupport) {
        super(context, data, multiItemTypeSupport);
        activity = context;
    }

    @Override
    public void convert(ViewHolder holder, final LiveVideoDataBean bean, int position) {
        // Entries flagged by isEnd, isEnd2 or isEnd3 are not bound and get no click handler, so a
        // reused row keeps what it showed before.
        if (!bean.isEnd() && !bean.isEnd2 && !bean.isEnd3) {
            ImageLoader.getInstance().loadImageWithCrossFade(context, bean.getCover_image(), holder.getImageView(R.id.ivIcon), R.mipmap.ic_default);

            holder.setText(R.id.tvTitle, bean.getTitle());
            holder.setText(R.id.tvHotNum, bean.getViews_num());
            holder.setText(R.id.tvLeagueName, bean.getLeague_name());
            holder.setText(R.id.tvGameName, bean.getSpecial_name());

            holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestStoragePermission(bean);
                }
            });
        }
    }

    public void requestStoragePermission(final LiveVideoDataBean bean) {
        // Before API 23 permissions are granted at install, so the room opens at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            openLiveRoom(bean);
            return;
        }

        // Above API 28 only INTERNET is checked; from 23 to 28 both external-storage permissions
        // must be held. For example, on API 30 the array has one entry and on API 26 it has two.
        boolean isQ = Build.VERSION.SDK_INT > 28;
        String[] strings = isQ ? new String[]{Manifest.permission.INTERNET} : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (com.example.captain_miao.grantap.utils.PermissionUtils.hasSelfPermissions(context, strings)) {
            openLiveRoom(bean);
            return;
        }

        // Otherwise a request is made: permissionDenied() shows the settings dialog and
        // permissionGranted() opens the room.
        com.example.captain_miao.grantap.CheckPermission.from(context).setPermissions(strings).setPermissionListener(new com.example.captain_miao.grantap.listeners.PermissionListener() {
            @Override
            public void permissionDenied() {
                openAppSettings(activity, "该功能需要开启读取存储权限，点击“设置”-“权限管理”打开所需权限");
            }

            @Override
            public void permissionGranted() {
                openLiveRoom(bean);
            }
        }).check();
    }

    /**
     * The positive button runs the given listener; the negative button has no listener and only
     * closes the dialog.
     */
    private static void showSettingsDialog(@NonNull final Activity context, @NonNull String message, @NonNull DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("设置", onClickListener)
                .setNegativeButton("关闭", null)
                .create()
                .show();
    }

    /**
     * The settings button opens this app's details page in the system settings, addressed by the
     * activity's package name.
     */
    private static void openAppSettings(@NonNull final Activity activity, @NonNull String message) {
        showSettingsDialog(activity, message, (DialogInterface dialog, int which) -> {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        });
    }

    /**
     * Route /live/LiveRoom receives a fixed title and the whole bean as a Serializable extra, so
     * LiveVideoDataBean must stay serializable.
     */
    public void openLiveRoom(LiveVideoDataBean bean) {
        com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/live/LiveRoom")
                .withString("title", "直播房间")
                .withSerializable("bean", bean)
                .navigation();
    }
}
