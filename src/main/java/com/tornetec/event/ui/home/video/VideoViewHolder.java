/*
 * Drives one video row: it binds the title, play count and cover, then switches between overlay
 * states (idle cover, loading, buffering, full controls, progress bar only, and a not-on-Wi-Fi
 * prompt) as the shared PlayerController singleton drives it. A tap on playView either toggles the
 * overlay for the row that is already playing, or starts playback through PlayerController.play in
 * "WIFI" or "NOTWIFI" mode, chosen from the network type and the controller's mobile-allowed flag.
 * The option controls are inflated in the constructor, while the more, loading and not-Wi-Fi views
 * are inflated on first use and null-checked before use. A Handler task collapses the controls
 * three seconds after they are shown or released.
 */
package com.tornetec.event.ui.home.video;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.bumptech.glide.Glide;
import com.dfsspe.event.R;
import com.pelrania.myutils.LogUtils2;
import com.dalmenex.mvp.bean.CategoryBean;
import com.dalmenex.utils.NetworkUtil;
import com.dalmenex.utils.NumberUtils;
import com.dalmenex.utils.T;
import com.tornetec.event.callback.MessageCallback;
import com.tornetec.event.callback.RefreshCallback;
import com.tornetec.event.utils.TimeUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.HashMap;
import java.util.Map;

public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, PlayerController.VideoPlayerListener {


    private ImageView coverView;
    private TextView titleView;
    private TextView playCountView;
    private RelativeLayout playView;
    private RelativeLayout stopView;
    private ProgressBar progressBar;
    private boolean controlsShown;
    private ImageView loadingIcon;
    private ImageView muteButton;

    /**
     * The no-argument constructor binds to the Looper of the creating thread, so hideControlsTask
     * runs on the thread that built the holder.
     */
    private Handler handler = new Handler();
    private int position;
    private AliyunLocalSource source;
    private TextView currentTimeView;
    private ImageView shareButton;
    private TextView totalTimeView;
    private SeekBar seekBar;
    private ImageView fullscreenButton;
    private ImageView playButton;
    private Activity activity;
    private OnVideoActionListener expandListener;
    private RelativeLayout notWifiButton;
    private View optionView;
    private View loadingView;
    private View notWifiView;
    private ViewStub moreStub;
    private View moreView;
    private ViewStub notWifiStub;
    private ViewStub loadingStub;
    private ViewStub optionStub;
    private Map<String, Object> videoData;
    /**
     * Posted by scheduleHideControls; when it fires, the full controls collapse to the thin
     * progress bar.
     */
    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            showProgressOnly();
        }
    };
    private RefreshCallback player;
    private CategoryBean category;
    private MessageCallback callback;

    /**
     * initViews is not called here, so every view field stays null and none of the view methods
     * can be used on a holder built this way.
     */
    public VideoViewHolder(View itemView) {
        super(itemView);
    }

    public VideoViewHolder(View itemView, Activity activity, OnVideoActionListener expandListener, RefreshCallback player, CategoryBean category, MessageCallback callback) {
        super(itemView);
        this.activity = activity;
        this.expandListener = expandListener;
        this.player = player;
        // initViews reads neither category nor callback, so assigning them after it is harmless.
        initViews();
        this.category = category;
        this.callback = callback;
    }

    @Override
    public void attachView() {
        // Points the shared controller at this row's playView as its container.
        PlayerController.getInstance().setContainer(playView);
    }

    public void bindPosition(int position) {
        this.position = position;
        // A recycled row bound to a position other than the playing one goes back to its idle
        // look; the playing row keeps its current overlays.
        if (PlayerController.getInstance().getPlayingPosition() != position) {
            resetViews();
        }
    }

    public void bindData(AliyunLocalSource item, final Map<String, Object> videoData) {
        // Any failure, such as a missing or non-numeric playViews value, is printed and swallowed,
        // which can leave the row only partly bound.
        try {
            source = item;
            this.videoData = videoData;
            titleView.setText(item.getTitle());
            String playViews = (String) videoData.get("playViews");
            // The count is stored as a String in the map and parsed to a long before formatting.
            playCountView.setText(NumberUtils.wanSeeNum(Long.parseLong(playViews)) + "次播放");
            // The cover loads only when an activity was supplied; the default cover is shown both
            // while loading and on failure.
            if (activity != null) {
                Glide.with(activity).load(item.getCoverPath()).placeholder(R.mipmap.video_default_cover).error(R.mipmap.video_default_cover).into(coverView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each flag is set by its stub's inflate listener, so that stub is inflated at most once;
     * ViewStub.inflate throws if it is called after the stub has already been replaced.
     */
    private boolean moreInflated = false;
    private boolean notWifiInflated = false;
    private boolean loadingInflated = false;
    private boolean optionInflated = false;

    public void initViews() {
        playView = itemView.findViewById(R.id.playView);
        stopView = itemView.findViewById(R.id.item_stop);
        shareButton = itemView.findViewById(R.id.ivShare);
        playView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        playCountView = itemView.findViewById(R.id.playViews);
        progressBar = itemView.findViewById(R.id.progressBar);
        coverView = itemView.findViewById(R.id.cover);
        titleView = itemView.findViewById(R.id.item_title);
        moreStub = itemView.findViewById(R.id.vs_viewMore);
        moreStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                moreInflated = true;
            }
        });
        notWifiStub = itemView.findViewById(R.id.vs_not_wifi);
        notWifiStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                notWifiInflated = true;
            }
        });
        loadingStub = itemView.findViewById(R.id.vs_loading);
        loadingStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                loadingInflated = true;
            }
        });
        optionStub = itemView.findViewById(R.id.vs_option);
        optionStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                optionInflated = true;
            }
        });
        // The listener above is already registered, so optionInflated becomes true here, and
        // optionView and its child views are non-null for the rest of the holder's life.
        if (optionStub != null && !optionInflated) {
            optionView = optionStub.inflate();
            playButton = optionView.findViewById(R.id.item_play);
            muteButton = optionView.findViewById(R.id.mute_mode);
            optionView.findViewById(R.id.ll_mute_mode).setOnClickListener(this);
            optionView.findViewById(R.id.video_expand).setOnClickListener(this);
            currentTimeView = optionView.findViewById(R.id.currentPosition);
            totalTimeView = optionView.findViewById(R.id.totalDuration);
            seekBar = optionView.findViewById(R.id.progress);
            fullscreenButton = optionView.findViewById(R.id.ivToFull);
            fullscreenButton.setImageResource(R.mipmap.vod_expand);
            playButton.setOnClickListener(this);
            // Every drag step and each touch start and stop calls player.onRefresh; the time label
            // follows the thumb during a drag, but the actual seek happens only on release,
            // through PlayerController.seekTo.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        VideoViewHolder.this.player.onRefresh();
                        currentTimeView.setText(TimeUtils.formatDuration(progress));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    VideoViewHolder.this.player.onRefresh();
                    // Stops the pending hide so the controls stay up while the user drags.
                    cancelHideControls();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    VideoViewHolder.this.player.onRefresh();
                    PlayerController.getInstance().seekTo(seekBar);
                    // showControls restarts the three-second hide timer after the seek.
                    showControls();
                }
            });
            // Pressing the button pauses the hide timer and lifting the finger restarts it;
            // returning false lets the click listener still receive the tap.
            playButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            cancelHideControls();
                            break;
                        case MotionEvent.ACTION_UP:
                            scheduleHideControls();
                            break;
                    }
                    return false;
                }
            });
            // Same timer handling as the play button, applied to the mute button.
            muteButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            cancelHideControls();
                            break;
                        case MotionEvent.ACTION_UP:
                            scheduleHideControls();
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Returns the row to idle: cover and stop overlay shown, controls and prompts hidden, icons
     * back to sound and play, and seek bar zeroed. The pending hide task is removed first, because
     * otherwise it could later make the progress bar visible on an idle row.
     */
    private void resetViews() {
        cancelHideControls();
        coverView.setVisibility(View.VISIBLE);
        stopView.setVisibility(View.VISIBLE);
        playView.setClickable(true);
        progressBar.setVisibility(View.GONE);
        if (optionView != null) {
            muteButton.setImageResource(R.mipmap.sound);
            playButton.setImageResource(R.mipmap.play);
            optionView.setVisibility(View.GONE);
            resetSeekBar();
        }
        if (notWifiView != null) {
            notWifiView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingIcon.clearColorFilter();
            loadingView.setVisibility(View.GONE);
        }
    }

    private void resetSeekBar() {
        // The seek bar and time views exist only when the option stub was inflated.
        if (optionView == null) {
            return;
        }
        seekBar.setMax(0);
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        currentTimeView.setText("00:00");
        totalTimeView.setText("00:00");
    }

    public void showMore() {
        // The footer stub inflates on the first call; later calls only make it visible again.
        if (moreStub != null && !moreInflated) {
            moreView = moreStub.inflate();
        }
        if (moreView != null) {
            moreView.setVisibility(View.VISIBLE);
        }
    }

    public void hideMore() {
        if (moreView != null) {
            moreView.setVisibility(View.GONE);
        }
    }

    public void scheduleHideControls() {
        // Posts are not merged, so every call adds another pending run; callers that need a single
        // timer cancel first, as showControls does.
        handler.postDelayed(hideControlsTask, 3000);
    }

    public void cancelHideControls() {
        if (handler != null) {
            handler.removeCallbacks(hideControlsTask);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.playView:
                LogUtils2.debug("playView");
                // Only the shown count is raised by one; the map is not updated, so repeated taps
                // keep showing the stored count plus one and a rebind shows the stored count.
                long playViews = Long.parseLong((String) videoData.get("playViews")) + 1;
                playCountView.setText(NumberUtils.wanSeeNum(playViews) + "次播放");
                Map<String, Object> map = new HashMap<>();
                map.put("tab", "视频播放");
                // The analytics event is sent on every tap, including taps that only toggle the
                // overlay.
                MobclickAgent.onEventObject(activity, "num_video_play", map);
                // The row counts as active only when the controller's current item equals the
                // selected position this holder got at creation and the controller is playing this
                // adapter position; the tap then toggles the overlay instead of restarting
                // playback.
                if (PlayerController.getInstance().getCurrentItemPosition() == getSelectedPosition()
                        && PlayerController.getInstance().getPlayingPosition() == position) {
                    if (controlsShown) {
                        showProgressOnly();
                    } else {
                        showControls();
                        // With no player yet, this returns before cancelHideControls, so the
                        // three-second timer from showControls keeps running; in the other cases
                        // the timer is removed and the overlay stays as set.
                        if (!PlayerController.getInstance().hasPlayer()) {
                            return;
                        }
                    }
                    cancelHideControls();
                    return;
                } else {
                    // With no network, only a toast is shown and the row state does not change.
                    if (!NetworkUtil.isNetworkAvailable(activity)) {
                        T.ToastShowContent("视频加载失败，请检查您的网络连接");
                        return;
                    }
                    stopView.setVisibility(View.GONE);
                    // On mobile data without permission, playback is started in NOTWIFI mode and
                    // the not-Wi-Fi prompt is shown; the return skips showLoading below.
                    if (!PlayerController.getInstance().isMobileAllowed() && NetworkUtil.getNetWorkState(activity) == NetworkUtil.NETWORK_MOBILE) {
                        PlayerController.getInstance().play(this, activity, this, source, "NOTWIFI", playView);
                        showNotWifi();
                        return;
                    } else {
                        PlayerController.getInstance().play(this, activity, this, source, "WIFI", playView);
                    }
                }
                break;
            case R.id.item_play:
                LogUtils2.debug("item_play");
                // Toggles pause and resume when a player exists, and otherwise asks the controller
                // to start.
                if (PlayerController.getInstance().hasPlayer()) {
                    if (PlayerController.getInstance().isPlaying()) {
                        PlayerController.getInstance().pause();
                    } else {
                        PlayerController.getInstance().resume();
                    }
                }else {
                    PlayerController.getInstance().start();
                }
                return;
            case R.id.video_expand:
                LogUtils2.debug("video_expand");
                expandListener.onExpand(position);
                return;
            case R.id.ll_mute_mode:
                // Flips the controller's mute state; the icon is updated through showMutedIcon or
                // showSoundIcon.
                if (PlayerController.getInstance().isMuted()) {
                    PlayerController.getInstance().unmute();
                } else {
                    PlayerController.getInstance().mute();
                }
                return;
            // Reached from the button in the not-Wi-Fi prompt. Accepting mobile data sets the flag
            // on the shared controller, so later taps on any row take the WIFI branch. An existing
            // player resumes and skips the loading state; otherwise playback starts again and
            // falls through to showLoading.
            case R.id.not_wifi:
                if (!NetworkUtil.isNetworkAvailable(activity)) {
                    T.ToastShowContent("视频加载失败，请检查您的网络连接");
                    return;
                }
                PlayerController.getInstance().setMobileAllowed(true);
                if (PlayerController.getInstance().hasPlayer()) {
                    PlayerController.getInstance().resume();
                    return;
                } else {
                    PlayerController.getInstance().play(this, activity, this, source, "NOTWIFI", playView);
                }
                break;
            case R.id.ivShare:
                showShareBoard(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
                return;
            default:
                return;
        }
        // only reached when a new playback was started
        showLoading();
    }

    /**
     * Hides every other overlay and makes playView unclickable while loading; the loading stub
     * inflates on first use, and the rotate animation restarts on each call.
     */
    public void showLoading() {
        controlsShown = false;
        stopView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        if (optionView != null) {
            optionView.setVisibility(View.GONE);
        }
        if (notWifiView != null) {
            notWifiView.setVisibility(View.GONE);
        }
        playView.setClickable(false);
        if (loadingStub != null && !loadingInflated) {
            loadingView = loadingStub.inflate();
            loadingIcon = loadingView.findViewById(R.id.loading);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.rotate_loading);
            loadingIcon.startAnimation(animation);
        }
    }

    /**
     * Unlike showLoading, this keeps the option bar visible with only the play button hidden, and
     * it does not inflate the loading stub, so no spinner appears unless loading was shown
     * earlier.
     */
    public void showBufferingState() {
        controlsShown = false;
        progressBar.setVisibility(View.GONE);
        playView.setClickable(false);
        if (notWifiView != null) {
            notWifiView.setVisibility(View.GONE);
        }
        if (optionView != null) {
            optionView.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.rotate_loading);
            loadingIcon.startAnimation(animation);
        }
    }

    public void showMutedIcon() {
        muteButton.setImageResource(R.mipmap.mute_mode);
    }

    /**
     * Marks the shared controller as paused for network and hides the controls and the loading
     * view. Progress and stop views become INVISIBLE, which keeps their layout space, and playView
     * stops taking taps. The prompt's not_wifi button routes back to onClick.
     */
    public void showNotWifi() {
        controlsShown = false;
        PlayerController.getInstance().setPausedForNetwork(true);
        if (optionView != null) {
            optionView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingIcon.clearColorFilter();
            loadingView.setVisibility(View.GONE);
        }
        progressBar.setVisibility(View.INVISIBLE);
        stopView.setVisibility(View.INVISIBLE);
        playView.setClickable(false);
        if (notWifiStub != null && !notWifiInflated) {
            notWifiView = notWifiStub.inflate();
            notWifiButton = notWifiView.findViewById(R.id.not_wifi);
            notWifiButton.setOnClickListener(this);
        }
        if (notWifiView != null) {
            notWifiView.setVisibility(View.VISIBLE);
        }
    }

    public void showPlayIcon() {
        // Besides swapping the icon, this clears any not-Wi-Fi prompt that is still showing.
        playButton.setImageResource(R.drawable.ic_video_play);
        if (notWifiView != null) {
            notWifiView.setVisibility(View.GONE);
        }
    }

    public void showPauseIcon() {
        playButton.setImageResource(R.drawable.ic_video_pause);
    }

    public void showControls() {
        // The cancel-then-schedule pair leaves exactly one pending hide task, due three seconds
        // from now.
        controlsShown = true;
        cancelHideControls();
        scheduleHideControls();
        stopView.setVisibility(View.INVISIBLE);
        if (notWifiView != null) {
            notWifiView.setVisibility(View.GONE);
        }
        progressBar.setVisibility(View.INVISIBLE);
        if (loadingView != null) {
            loadingIcon.clearColorFilter();
            loadingView.setVisibility(View.GONE);
        }
        // The cover is hidden so the video under the controls is visible; playView becomes
        // clickable again so a second tap can collapse them.
        coverView.setVisibility(View.INVISIBLE);
        playView.setClickable(true);
        if (optionView != null) {
            optionView.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
        }
    }

    public void showProgressOnly() {
        // The state hideControlsTask returns to: only the thin progress bar is shown, and a tap on
        // playView brings the controls back.
        controlsShown = false;
        if (notWifiView != null) {
            notWifiView.setVisibility(View.GONE);
        }
        if (optionView != null) {
            optionView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingIcon.clearColorFilter();
            loadingView.setVisibility(View.GONE);
        }
        playView.setClickable(true);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void showSoundIcon() {
        muteButton.setImageResource(R.mipmap.sound);
    }

    public void updateProgress() {
        // Skipped until the controller reports it is ready, so the last values stay on screen.
        if (PlayerController.getInstance().isNotReady()) {
            return;
        }
        // Position and duration are narrowed from long to int before they are used as bar values
        // and labels.
        int currentPosition = (int) PlayerController.getInstance().getCurrentPosition();
        int duration = (int) PlayerController.getInstance().getDuration();
        int bufferedPosition = PlayerController.getInstance().getBufferedPosition();
        currentTimeView.setText(TimeUtils.formatDuration(currentPosition));
        totalTimeView.setText(TimeUtils.formatDuration(duration));
        // Max is set before progress on both bars, because setProgress clamps to the current max:
        // after a reset max is 0, so a position of 5000 set first would show as 0.
        seekBar.setMax(duration);
        seekBar.setSecondaryProgress(bufferedPosition);
        seekBar.setProgress(currentPosition);
        progressBar.setMax(duration);
        progressBar.setSecondaryProgress(bufferedPosition);
        progressBar.setProgress(currentPosition);
    }

    public void reset() {
        // Public entry to the idle reset, so the controller can clear a row it stops using.
        resetViews();
    }

    public int getItemPosition() {
        return position;
    }

    public int getSelectedPosition() {
        // Set once by the adapter at creation and compared in onClick with the controller's
        // current item position.
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    private int selectedPosition = -1;

    /**
     * onExpand receives the adapter position bound to this holder when the expand button is
     * tapped.
     */
    public interface OnVideoActionListener {
        void onItemSelected(int position);

        void onExpand(int position);
    }

    /**
     * Share errors are shown to the user as the throwable's text; the other outcomes are only
     * logged.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils2.info("onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils2.info("onResult");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtils2.info("onError + " + t.toString());
            T.ToastShowContent(t.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtils2.info("onCancel");
        }
    };

    /**
     * 视频播放分享列表
     */
    public void showShareBoard(final SHARE_MEDIA... media) {

        ShareAction shareAction = new ShareAction(activity);
        ShareAction action = shareAction.setDisplayList(media)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                        // The share content is built when a platform is picked, from the source
                        // bound at that moment: cover as thumbnail, source path as the video, and
                        // the title used as both title and description.
                        UMImage image = new UMImage(activity, source.getCoverPath());
                        UMVideo video = new UMVideo(source.getSource());
                        video.setTitle(source.getTitle()); //视频的标题
                        video.setDescription(source.getTitle()); //视频的描述
                        video.setThumb(image);
                        new ShareAction(activity).withMedia(video)
                                .setPlatform(share_media)
                                .setCallback(shareListener)
                                .share();
                    }
                });

        // The share board opens at the bottom of the screen with circular item backgrounds.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);

        action.open(config);
    }

    public void reportClick() {
        // Sends the bound item's id as a string; String.valueOf gives "null" when the map has no
        // id.
        callback.onMessage(String.valueOf(videoData.get("id")));
    }
}
