/*
 * Wraps a single video player for the live room screen, drives the room activity's controls from
 * player callbacks, and keeps screen-on and playback flags in step with them. The usual order is
 * setActivity, initPlayer, attachTextureView, setSource and then prepare; the player is built from
 * the activity, so the activity must be set first. Player events feed back into the activity, and
 * a Handler ticks once a second to refresh progress from the first frame until release. After an
 * error, a delayed task rebuilds the player and asks the activity to reload, unless a restart was
 * suppressed.
 */
package com.tornetec.event.live.utils.player;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.pelrania.myutils.DelayTask;
import com.pelrania.myutils.LogUtils2;
import com.tornetec.event.live.live.activity.LiveRoomActivity;

/**
 * 直播播放器管理类
 */
public class LivePlayerHelper {
    /**
     * Created lazily by getInstance, so every caller shares one player, one set of flags and one
     * attached activity.
     */
    private static LivePlayerHelper instance;
    private AliyunVodPlayer player;//播放器
    private AliyunLocalSource localSource;//播放的视频来源
    private TextureView textureView;//播放的View
    private Surface surface;//Surface类
    private ViewGroup container;//容器
    /**
     * Checked by the delayed error retry, which then resets it to false, so one call to
     * setSuppressRestart(true) blocks only the next pending retry.
     */
    private boolean suppressRestart;
    /**
     * Set on any player error and cleared again once a later prepare succeeds.
     */
    private boolean hasError = false;

    private LiveRoomActivity activity;

    private boolean muted = false;//是否开启静音
    private boolean seeking = false;//是否快进
    private boolean completed = false;//是否完成
    private boolean looping;//是否循环播放
    private boolean paused = false;//是否暂停
    /**
     * When true, the first frame seeks to the activity's stored playback position, then clears
     * this flag, so the position is restored once per prepare.
     */
    private boolean pendingSeek = false;//是否定位

    /**
     * Each message refreshes progress and then re-posts itself, so ticks repeat every second until
     * cancelUiUpdate or release removes the pending message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (activity != null) {
                activity.updateProgress();
                if (activity.isFullScreen()) {
                    activity.updateFullProgress();
                }
            }
            scheduleUiUpdate();
        }
    };

    private LivePlayerHelper() {
    }

    /**
     * Must run on every new player instance, because initPlayer builds a fresh player after each
     * error retry and the old listeners stay with the released one.
     */
    private void setupListeners() {
        player.setOnInfoListener(new IAliyunVodPlayer.OnInfoListener() {
            @Override
            public void onInfo(int i, int i1) {
                LogUtils2.log("LivePlayerHelper : onInfo : i " + i + "  i1 " + i1);
                // 按播放器信息码更新界面
                switch (i) {
                    case 101: {
                        activity.showLoadingRefresh();
                        break;
                    }
                    case 102: {
                        activity.hideRefreshIcon();
                        break;
                    }
                    case 105: {
                        activity.showBufferingProgress(i1);
                        break;
                    }
                }
            }
        });

        player.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int i, int i1, String s) {
                LogUtils2.log("LivePlayerHelper : 视频播放错误");
                activity.showOfflineView();
                hasError = true;
                // Waits 5000 ms before retrying, so the offline view stays visible during that
                // time.
                DelayTask.getInstance().postDelayed(5000L, new DelayTask.Callback() {
                    @Override
                    public void onDelay() {
                        // A null player means release already ran in the meantime, so no rebuild
                        // is done then.
                        if (!suppressRestart && player != null) {
                            release();
                            initPlayer();
                            activity.reloadVideo();
                        }
                        suppressRestart = false;
                    }
                });
            }
        });
        player.setOnSeekCompleteListener(new IAliyunVodPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                seeking = false;
            }
        });
        player.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                LogUtils2.log("onCompletion");
                // In loop mode the player restarts at once, and completed stays false so resume
                // keeps working.
                if (looping) {
                    player.replay();
                } else {
                    // Marking completion makes resume return early until replay clears the flag,
                    // and the screen is then allowed to turn off.
                    completed = true;
                    paused = true;
                    if (activity != null) {
                        activity.showOptionPanel();
                        activity.releaseWakeLock();
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }
            }
        });
        player.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {
                paused = false;
                activity.showPauseButton();
                activity.showPauseIcon();
                if (pendingSeek) {
                    player.seekTo((int) activity.getPlaybackPosition());
                    pendingSeek = false;
                }
                activity.hideLoadingAnimation();
                activity.hideRefreshIcon();
                activity.showOptionPanel();

                if (activity.isFullScreen()) {
                    activity.updateProgress();
                    activity.hideLoading2();
                }

                // Progress ticks start with the first frame, and restarting them here also drops
                // any tick left over from before.
                scheduleUiUpdate();
            }
        });
        player.setOnRePlayListener(new IAliyunVodPlayer.OnRePlayListener() {
            @Override
            public void onReplaySuccess() {
                LogUtils2.log("LivePlayerHelper : onReplaySuccess");
            }
        });
        player.setOnLoadingListener(new IAliyunVodPlayer.OnLoadingListener() {
            @Override
            public void onLoadStart() {
                if (activity != null) {
                    activity.showLoadingRefresh();
                    if (activity.isFullScreen())
                        activity.showLoading2();
                }
            }

            @Override
            public void onLoadEnd() {
                if (activity != null) {
                    activity.hideRefreshIcon();
                    if (activity.isFullScreen())
                        activity.hideLoading2();
                }
            }

            @Override
            public void onLoadProgress(int i) {
            }
        });
        player.setOnStoppedListner(new IAliyunVodPlayer.OnStoppedListener() {
            @Override
            public void onStopped() {
                // A stop from the player also tears down the instance, so player is null
                // afterwards and initPlayer is needed before the next prepare.
                release();
                LogUtils2.log("onStopped");
            }
        });
        player.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // A successful prepare clears the error state left by an earlier failure.
                hasError = false;
            }
        });
    }

    /**
     * Only child 0 is checked, because attachTextureView always inserts its view at index 0.
     */
    private void removeExistingTexture(ViewGroup container) {
        View textureView = container.getChildAt(0);
        if (textureView instanceof TextureView) {
            container.removeView(textureView);
        }
    }

    public static LivePlayerHelper getInstance() {
        if (instance == null) {
            instance = new LivePlayerHelper();
        }
        return instance;
    }

    /**
     * 设置为流畅
     */
    public void switchToLowDefinition() {
        player.changeQuality("LD");
    }

    /**
     * 进度条更新进度定位播放进度
     *
     * @param position
     */
    public void seekTo(long position) {
        player.seekTo((int) position);
    }

    /**
     * Builds a new TextureView each time and removes the old one from both the new and the
     * previous container, so the picture can move between containers, such as normal and
     * full-screen layouts.
     */
    public void attachTextureView(final ViewGroup container) {
        textureView = new android.view.TextureView(activity);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                // The surface is handed to the player only if one exists when the texture becomes
                // ready, so initPlayer should come before the view is attached.
                if (player == null) return;
                surface = new Surface(surfaceTexture);
                player.setSurface(surface);
                player.surfaceChanged();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
            }

            // Returning true lets the view release the SurfaceTexture itself.
            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
        removeExistingTexture(container);
        if (this.container != null) {
            removeExistingTexture(this.container);
        }
        // Index 0 puts the video below the container's other children, which are drawn on top of
        // it.
        container.addView(textureView, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.container = container;
    }

    /**
     * Seeks to the bar's progress value; seeking stays true until onSeekComplete, but after
     * completion it is left false.
     */
    public void seekTo(SeekBar seekBar) {
        if (player != null) {
            player.seekTo(seekBar.getProgress());
            seeking = !completed;
        }
    }

    public void setActivity(LiveRoomActivity activity) {
        this.activity = activity;
    }

    /**
     * Only stores the source; nothing plays until prepare passes it to the player.
     */
    public void setSource(String playUrl) {
        AliyunLocalSource.AliyunLocalSourceBuilder builder = new AliyunLocalSource.AliyunLocalSourceBuilder();
        builder.setSource(playUrl);
        localSource = builder.build();
    }

    public void setPendingSeek(boolean pendingSeek) {
        this.pendingSeek = pendingSeek;
    }

    public LiveRoomActivity getActivity() {
        return activity;
    }

    public void setSuppressRestart(boolean suppressRestart) {
        this.suppressRestart = suppressRestart;
    }

    public int getBufferingPosition() {
        if (player == null) return 0;
        return player.getBufferingPosition();
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    /**
     * Returns -1 when no player exists, while getCurrentPosition and getDuration return 0 in that
     * case.
     */
    public long getCurrentTime() {
        return player == null ? -1 : player.getCurrentTime();
    }

    public void setSeeking(boolean seeking) {
        this.seeking = seeking;
    }

    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Replaces any current player reference without releasing it, so call release first when one
     * exists, as the error retry does.
     */
    public void initPlayer() {
        player = new AliyunVodPlayer(activity);
        player.setAutoPlay(true);
        player.setReferer("http://live.example");
        player.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        // Auto-play is on, so playback starts as soon as prepareAsync finishes and no separate
        // start call is made.
        setupListeners();
    }

    public boolean getPendingSeek() {
        return pendingSeek;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isSeeking() {
        return seeking;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean hasError() {
        return hasError;
    }

    public void mute() {
        if (player == null) return;
        player.setMuteMode(true);
        muted = true;
        if (activity != null)
            activity.updateMuteIcon();
    }

    /**
     * Besides pausing, it lets the screen turn off and releases the activity's wake lock, matching
     * what completion does.
     */
    public void pause() {
        if (player != null) {
            paused = true;
            player.pause();
            activity.showPlayButton();
            activity.releaseWakeLock();
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public IAliyunVodPlayer.PlayerState getPlayerState() {
        return player.getPlayerState();
    }

    /**
     * Keeps the screen on from the start of async preparation; with no player this does nothing.
     */
    public void prepare() {
        if (player != null) {
            player.prepareAsync(localSource);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Cancels the progress ticks before tearing down, then stops, resets and releases the player
     * and drops the reference, so later calls that check for null do nothing.
     */
    public void release() {
        cancelUiUpdate();
        if (player != null) {
            player.stop();
            player.reset();
            player.release();
            player = null;
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Cleared even without a player, so a seek interrupted by teardown does not leave the flag
        // set.
        seeking = false;
    }

    /**
     * Clears both paused and completed, so resume and progress logic work again after the end of
     * playback.
     */
    public void replay() {
        if (player == null) return;
        player.replay();
        paused = false;
        completed = false;
        if (activity != null) {
            activity.showOptionPanel();
            activity.showPauseButton();
            activity.showPauseIcon();
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void resume() {
        // After completion only replay restarts playback; resuming a finished stream is ignored.
        if (completed) return;
        if (player != null) {
            paused = false;
            player.resume();
            activity.showPauseButton();
            activity.showPauseIcon();
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void unmute() {
        if (player == null) return;
        player.setMuteMode(false);
        muted = false;
        if (activity != null)
            activity.showSoundIcon();
    }

    /**
     * Removing any pending message first keeps exactly one tick queued, even when this is called
     * repeatedly.
     */
    public void scheduleUiUpdate() {
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    public void stopPlayback() {
        if (player != null)
            player.stop();
    }

    /**
     * Stops the repeating progress loop by removing its only pending message.
     */
    public void cancelUiUpdate() {
        handler.removeMessages(0);
    }
}
