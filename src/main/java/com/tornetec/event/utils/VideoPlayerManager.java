/*
 * Drives one VOD player for CompetitionDetailsActivity. It owns the player, places a TextureView
 * for its output at the bottom of a container, keeps playback state in boolean flags, and pushes
 * loading, overlay and progress changes to the activity from player callbacks. While playback
 * runs, a handler loop calls the activity's progress updaters once a second. Call setActivity
 * first, initPlayer before attachToContainer, and setDataSource before prepare; with auto-play on,
 * playback starts once prepared. release, which errors and stops also trigger, nulls the player,
 * so initPlayer must run again after it.
 */
package com.tornetec.event.utils;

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
import com.tornetec.event.ui.competition.CompetitionDetailsActivity;

public class VideoPlayerManager {

    private static VideoPlayerManager instance;
    /**
     * attachToContainer uses this as the TextureView context. pause, resume, prepare, release and
     * the error and first-frame callbacks also call it without a null check, so set it before any
     * of them run.
     */
    private CompetitionDetailsActivity activity;
    /**
     * Set by onError and cleared by onPrepared; release leaves it as it is.
     */
    private boolean error = false;
    private boolean muted = false;
    /**
     * Set by seekToProgress or setSeeking, cleared by onSeekComplete and release.
     */
    private boolean seeking = false;
    /**
     * While true, resume does nothing; only replay or setCompleted(false) clear it.
     */
    private boolean completed = false;
    private boolean paused = false;
    private TextureView textureView;
    private AliyunLocalSource localSource;
    private AliyunVodPlayer player;
    private Surface surface;
    private ViewGroup container;

    // Refreshes the progress display and reschedules itself every second
    Handler handler = new Handler() {
        // The handler binds to the looper of the thread that builds the manager. Each message
        // re-posts itself through startProgressUpdates, so the loop lasts until
        // stopProgressUpdates removes the pending message.
        @Override
        public void handleMessage(Message msg) {
            if (activity != null) {
                activity.updateProgress();
                if (activity.isFullScreen()) {
                    activity.updateFullProgress();
                }
            }
            startProgressUpdates();
        }
    };

    /**
     * Only index 0 is checked, because attachToContainer inserts its view there.
     */
    private void removeTextureView(ViewGroup container) {
        View child = container.getChildAt(0);
        if (child instanceof TextureView) {
            container.removeView(child);
        }
    }

    /**
     * The instance is never cleared and outlives any one activity, so setActivity must be called
     * again for each new activity.
     */
    public static VideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new VideoPlayerManager();
        }
        return instance;
    }

    private void setupListeners() {

        player.setOnInfoListener(new IAliyunVodPlayer.OnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {

            }
        });

        player.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int errorCode, int errorEvent, String errorMessage) {
                // release runs first, stopping the loop and nulling the player, then the activity
                // shows the error. error stays true until a later preparation succeeds.
                release();
                activity.showPlayError();
                error = true;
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
                // With completed set, resume returns early, so replay is the way back to playback.
                completed = true;
                paused = true;
                if (activity != null) {
                    activity.showOptions();
                    activity.setPlayingOverlay();
                    activity.stopVideoFragment();
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });

        player.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {
                // The first rendered frame marks playback as running: loading indicators are
                // hidden and the one-second progress loop starts.
                paused = false;
                activity.setPausedState();
                activity.setPausedOverlay();
                activity.hideLiveLoading();
                activity.hideLoading();
                activity.showOptions();
                if (activity.isFullScreen()) {
                    activity.updateFullProgress();
                    activity.hideFullLoading();
                }
                startProgressUpdates();
            }
        });

        player.setOnRePlayListener(new IAliyunVodPlayer.OnRePlayListener() {
            @Override
            public void onReplaySuccess() {

            }
        });

        player.setOnLoadingListener(new IAliyunVodPlayer.OnLoadingListener() {
            @Override
            public void onLoadStart() {
                // Buffering toggles the inline loading indicator and, in full screen, the
                // full-screen one as well.
                if (activity != null) {
                    activity.showLoading();
                    if (activity.isFullScreen()) {
                        activity.showFullLoading();
                    }
                }
            }

            @Override
            public void onLoadEnd() {
                if (activity != null) {
                    activity.hideLoading();
                    if (activity.isFullScreen()) {
                        activity.hideFullLoading();
                    }
                }
            }

            @Override
            public void onLoadProgress(int percent) {

            }
        });

        player.setOnStoppedListner(new IAliyunVodPlayer.OnStoppedListener() {
            @Override
            public void onStopped() {
                // A stop reported by the player tears it down completely, so a stopped player
                // cannot be resumed.
                release();
            }
        });

        player.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                error = false;
            }
        });

    }

    public void setLowQuality() {
        player.changeQuality("LD");
    }

    /**
     * The position is narrowed to int for the player call. This needs a live player, as does
     * setLowQuality.
     */
    public void seekTo(long position) {
        player.seekTo((int) position);
    }

    public void attachToContainer(ViewGroup container) {
        textureView = new TextureView(activity);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // A surface that appears before initPlayer is not stored, and nothing later hands
                // it to a new player; only a new attach supplies one.
                if (player == null) {
                    return;
                }
                surface = new Surface(surfaceTexture);
                player.setSurface(surface);
                player.surfaceChanged();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
        // Removes an old TextureView from the target and from the previous container, so switching
        // containers leaves a single video view.
        removeTextureView(container);
        if (this.container != null) {
            removeTextureView(this.container);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Index 0 puts the video under the container's other children, which draw after it.
        container.addView(textureView, 0, params);
        this.container = container;
    }

    public void seekToProgress(SeekBar seekBar) {
        if (player != null) {
            player.seekTo(seekBar.getProgress());
            // Seeking is flagged only while playback has not completed. The seek bar's progress
            // value is passed straight through as the position.
            seeking = !completed;
        }
    }

    public void setActivity(CompetitionDetailsActivity activity) {
        this.activity = activity;
    }

    public void setDataSource(String url) {
        AliyunLocalSource.AliyunLocalSourceBuilder builder = new AliyunLocalSource.AliyunLocalSourceBuilder();
        builder.setSource(url);
        localSource = builder.build();
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public CompetitionDetailsActivity getActivity() {
        return activity;
    }

    public void setSeeking(boolean seeking) {
        this.seeking = seeking;
    }

    public int getBufferPosition() {
        return player == null ? 0 : player.getBufferingPosition();
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * Returns -1 without a player, where the other position getters return 0.
     */
    public long getCurrentTime() {
        return player == null ? -1 : player.getCurrentTime();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public TextureView getTextureView() {
        return textureView;
    }

    /**
     * Each call builds a new player and registers listeners on it. Auto-play makes prepareAsync
     * start playback once ready, and the player is given an HTTP referer.
     */
    public void initPlayer() {
        player = new AliyunVodPlayer(activity);
        player.setAutoPlay(true);
        player.setReferer("http://video.example");
        player.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        setupListeners();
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
        return error;
    }

    /**
     * Without a player this is a no-op and muted keeps its value; setMuted changes only the flag,
     * never the player's sound.
     */
    public void mute() {
        if (player == null) {
            return;
        }
        player.setMuteMode(true);
        muted = true;
        if (activity != null) {
            activity.setMutedIcon();
        }
    }

    /**
     * pause uses the activity's setPlaying* pair, while resume, replay and the first-frame
     * callback use setPaused*. The keep-screen-on flag follows the same split.
     */
    public void pause() {
        if (player != null) {
            paused = true;
            player.pause();
            activity.setPlayingState();
            activity.setPlayingOverlay();
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Unlike the other getters this has no null check, so it needs a live player.
     */
    public IAliyunVodPlayer.PlayerState getPlayerState() {
        return player.getPlayerState();
    }

    /**
     * Uses the source built by setDataSource and keeps the screen on until pause, completion or
     * release clears the flag.
     */
    public void prepare() {
        if (player != null) {
            player.prepareAsync(localSource);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void release() {
        // The loop stops first, so no later tick reaches the activity for a torn-down player.
        // Nulling player is what the null checks elsewhere rely on; paused, completed and muted
        // keep their values.
        stopProgressUpdates();
        if (player != null) {
            player.stop();
            player.reset();
            player.release();
            player = null;
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        seeking = false;
    }

    /**
     * Clears completed and paused after asking the player to replay, which lets resume act again.
     */
    public void replay() {
        if (player == null) {
            return;
        }
        player.replay();
        paused = false;
        completed = false;
        if (activity != null) {
            activity.showOptions();
            activity.setPausedState();
            activity.setPausedOverlay();
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void resume() {
        if (completed) {
            return;
        }
        if (player != null) {
            paused = false;
            player.resume();
            activity.setPausedState();
            activity.setPausedOverlay();
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void unmute() {
        if (player == null) {
            return;
        }
        player.setMuteMode(false);
        muted = false;
        if (activity != null) {
            activity.setSoundIcon();
        }
    }

    /**
     * Removing pending what-0 messages first keeps repeated calls from starting parallel loops.
     */
    public void startProgressUpdates() {
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    public void stopProgressUpdates() {
        handler.removeMessages(0);
    }

    private VideoPlayerManager() {

    }

}
