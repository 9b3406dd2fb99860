/*
 * Keeps one AliyunVodPlayer at a time for the whole list. play releases whatever played before and
 * records the row, source and container; prepare then builds a fresh player, attaches a new
 * TextureView and prepares it asynchronously. Player callbacks and the public controls keep
 * preparing, paused and muted in step and push matching icons to the row and to any bound
 * fragment. Full screen only moves the TextureView between containers. release is the one teardown
 * path, also taken by play and on errors.
 */
package com.tornetec.event.ui.home.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.dalmenex.utils.T;
import com.tornetec.event.ui.home.VodListPlayerFragment;

/**
 * The one video player of the home video list (ui.home.holder.VideoPlayerManager does the same
 * for the news list): plays one row at a time into a TextureView in that row's container, or in
 * the full-screen view of VodListPlayerFragment while one is bound, and keeps the row and the
 * full-screen view showing its state. On mobile data a row waits until mobile playback is
 * allowed.
 */
public class PlayerController {

    /**
     * The row that plays; it puts the video back into its own container after full screen.
     */
    public interface VideoPlayerListener {
        void attachView();
    }

    private static PlayerController instance;
    private Activity activity;
    private Context context;
    private AliyunVodPlayer player;
    private AliyunLocalSource source;
    private VideoViewHolder playbackView;
    private VideoPlayerListener listener;
    private VodListPlayerFragment fragment;
    private ViewGroup rowContainer;
    private ViewGroup attachedContainer;
    private TextureView textureView;
    /**
     * -1 means no row holds the player; release sets it back to -1.
     */
    private int playingPosition = -1;
    /**
     * preparing is true from prepare until onPrepared. paused is also set on completion and by
     * setPausedForNetwork.
     */
    private boolean preparing, paused, muted, fullScreen;
    /**
     * mobileAllowed decides whether a row on mobile data is prepared. autoPlay decides whether
     * onPrepared starts the video or holds it.
     */
    private boolean mobileAllowed, autoPlay = true, mobileNetworkTipShown;

    /**
     * Ticks once a second while a video plays, so the progress shown follows the player.
     */
    private final Handler progressHandler = new Handler();
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (playbackView != null) playbackView.updateProgress();
            if (fragment != null) fragment.updateProgress();
            // The task re-posts itself, so it keeps running until release or a new first frame
            // removes it.
            progressHandler.postDelayed(this, 1000);
        }
    };

    private PlayerController() {
    }

    /**
     * Creation is lazy and unlocked. progressHandler takes the Looper of the thread that first
     * builds the instance, so that thread must have one, normally the UI thread.
     */
    public static PlayerController getInstance() {
        if (instance == null) {
            instance = new PlayerController();
        }
        return instance;
    }

    /**
     * Call this before any video is prepared, because prepare, showPlaying and showPaused use
     * activity without a null check.
     */
    public void init(Activity activity) {
        this.activity = activity;
    }

    /**
     * Plays the row's source into its container. Tapping the row that already plays does nothing;
     * on mobile data ("NOTWIFI") the source is kept until mobile playback is allowed.
     */
    public void play(VideoViewHolder playbackView, Context context, VideoPlayerListener listener,
                     AliyunLocalSource source, String status, ViewGroup container) {
        // A tap on the row that already owns a player does nothing. With status "NOTWIFI" the
        // player is released instead, and rebuilt only if mobile playback is allowed.
        if (playbackView.getItemPosition() == playingPosition && player != null && !"NOTWIFI".equals(status)) {
            return;
        }
        // release resets the previous row before the new fields are stored, so the old row returns
        // to its not-started look.
        release();
        this.playbackView = playbackView;
        this.context = context;
        this.listener = listener;
        this.source = source;
        this.rowContainer = container;
        this.playingPosition = playbackView.getItemPosition();
        // A new tap always asks for playback, which undoes an earlier setAutoPlay(false).
        autoPlay = true;
        if ("NOTWIFI".equals(status) && !mobileAllowed) {
            // The fields stay set, so a later start() can prepare this source once mobile playback
            // is allowed.
            return;
        }
        prepare();
    }

    private void prepare() {
        player = new AliyunVodPlayer(context);
        player.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        // Each prepare makes a fresh player, so the saved mute state must be applied again.
        player.setMuteMode(muted);
        bindListeners();
        preparing = true;
        paused = false;
        // A play that begins in full screen goes straight into the container recorded by
        // attachView; otherwise the video goes into the row.
        attachToContainer(fullScreen && attachedContainer != null ? attachedContainer : rowContainer);
        player.prepareAsync(source);
        // The screen stays on while a video loads or plays; showPaused and release clear the flag.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void bindListeners() {
        player.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                preparing = false;
                // With autoPlay off, the video is prepared but held, and it is reported as paused.
                if (autoPlay) {
                    player.start();
                } else {
                    paused = true;
                }
            }
        });
        player.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {
                showPlaying();
                // the video now plays: the row reports the view, which counts it
                playbackView.reportClick();
                // Removing the task first keeps a single ticker even if the first frame is
                // reported again.
                progressHandler.removeCallbacks(progressTask);
                progressHandler.post(progressTask);
            }
        });
        player.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                paused = true;
                showPaused();
            }
        });
        player.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int code, int extra, String message) {
                T.ToastShowContent(message);
                // An error tears everything down the same way release does, including the row's
                // look and the playing position.
                release();
            }
        });
    }

    /**
     * Moves the video's TextureView into the container, in front of nothing else (index 0), so
     * the container's controls stay above it.
     */
    private void attachToContainer(ViewGroup container) {
        // A view can have only one parent, so the old TextureView is detached first. A new one is
        // then built with the target container's context.
        if (textureView != null && textureView.getParent() != null) {
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        }
        textureView = new TextureView(container.getContext());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // The surface arrives only once the view is laid out, and it goes to whichever
                // player is current. A surface that arrives after release finds no player and is
                // ignored.
                if (player != null) {
                    player.setSurface(new Surface(surfaceTexture));
                    player.surfaceChanged();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Returning true lets the TextureView release the SurfaceTexture itself when the
                // view goes away.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
        container.addView(textureView, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        attachedContainer = container;
    }

    /**
     * The row's container; the row hands it back when full screen ends.
     */
    public void setContainer(ViewGroup container) {
        rowContainer = container;
        if (player != null) {
            attachToContainer(container);
        }
    }

    public void bindFragment(VodListPlayerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Shows the video in the full-screen view of the bound fragment.
     */
    public void attachView(ViewGroup fullScreenContainer) {
        fullScreen = true;
        if (player != null) {
            attachToContainer(fullScreenContainer);
        } else {
            // Before a player exists, only the target is recorded. prepare then uses it, because
            // fullScreen is already set.
            attachedContainer = fullScreenContainer;
        }
    }

    public void exitFullScreen() {
        // The fragment is dropped so it gets no more updates. Moving the video back is left to the
        // row's listener.
        fullScreen = false;
        fragment = null;
        if (listener != null) {
            listener.attachView();
        }
    }

    public void start() {
        if (player == null) {
            // With no player, start only prepares when play left a source and a row behind, as
            // after a mobile-data hold. onPrepared then starts the video or holds it according to
            // autoPlay.
            if (source != null && playingPosition >= 0) {
                prepare();
            }
            return;
        }
        autoPlay = true;
        player.start();
        paused = false;
        showPlaying();
    }

    public void pause() {
        if (player == null) return;
        player.pause();
        paused = true;
        showPaused();
    }

    public void resume() {
        if (player == null) return;
        player.resume();
        paused = false;
        showPlaying();
    }

    /**
     * Stops the row that plays and shows it as not started; the source is forgotten.
     */
    public void stopPlayback() {
        release();
    }

    public void release() {
        // The ticker is stopped first, so it no longer reads a player that is about to be
        // released.
        progressHandler.removeCallbacks(progressTask);
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if (textureView != null && textureView.getParent() != null) {
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        }
        if (playbackView != null) {
            playbackView.reset();
        }
        // fullScreen and fragment are cleared too, so a release during full screen leaves the
        // fragment with no further updates.
        playingPosition = -1;
        preparing = false;
        paused = false;
        fullScreen = false;
        fragment = null;
        // activity may still be null if init was never called.
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void seekTo(SeekBar seekBar) {
        if (player != null) {
            // The seek bar's progress is used as the player position, so its max must be on the
            // same scale as getDuration.
            player.seekTo(seekBar.getProgress());
        }
    }

    public void mute() {
        // The flag outlives the player, so the next prepare starts with the same mute setting.
        muted = true;
        if (player != null) player.setMuteMode(true);
        if (playbackView != null) playbackView.showMutedIcon();
        if (fragment != null) fragment.showMuteMode();
    }

    public void unmute() {
        muted = false;
        if (player != null) player.setMuteMode(false);
        if (playbackView != null) playbackView.showSoundIcon();
        if (fragment != null) fragment.showSoundOn();
    }

    private void showPlaying() {
        if (playbackView != null) {
            playbackView.showPauseIcon();
            playbackView.showControls();
        }
        if (fragment != null) {
            fragment.showPauseIcon();
            fragment.showPlaying();
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void showPaused() {
        if (playbackView != null) {
            playbackView.showPlayIcon();
            playbackView.showControls();
            playbackView.cancelHideControls();
        }
        if (fragment != null) {
            fragment.showPlayIcon();
            fragment.cancelHide();
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * A video is playing (prepared or started, and not paused).
     */
    public boolean isPlaying() {
        // This is also true while the video is preparing, because paused stays false from prepare
        // until a pause or completion.
        return player != null && !paused;
    }

    public boolean hasPlayer() {
        return player != null;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isPreparing() {
        return preparing;
    }

    public boolean isNotReady() {
        return player == null || preparing;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isMobileAllowed() {
        return mobileAllowed;
    }

    public void setMobileAllowed(boolean mobileAllowed) {
        this.mobileAllowed = mobileAllowed;
    }

    public void setNetworkAllowed(boolean networkAllowed) {
        setMobileAllowed(networkAllowed);
    }

    /**
     * A row waiting on mobile data counts as paused until it is allowed.
     */
    public void setPausedForNetwork(boolean pausedForNetwork) {
        paused = pausedForNetwork;
    }

    /**
     * Whether the full-screen view has shown its mobile-data tip.
     */
    public void setMobileNetworkTipShown(boolean mobileNetworkTipShown) {
        this.mobileNetworkTipShown = mobileNetworkTipShown;
    }

    /**
     * Whether a prepared video starts by itself; a tap on a row (play or start) turns it on again.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    public int getPlayingIndex() {
        return playingPosition;
    }

    /**
     * The selected position of the row that plays; -1 when none plays.
     */
    public int getCurrentItemPosition() {
        // The selected position comes from the row. The result is also -1 after release, even
        // though the row is still held.
        return playbackView != null && playingPosition >= 0 ? playbackView.getSelectedPosition() : -1;
    }

    /**
     * These getters report 0 when there is no player, such as before preparing or after release.
     */
    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public int getBufferedPosition() {
        return player == null ? 0 : player.getBufferingPosition();
    }
}
