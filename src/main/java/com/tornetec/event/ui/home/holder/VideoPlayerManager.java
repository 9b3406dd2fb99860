/*
 * A process-wide singleton that drives one VOD player for a scrolling video list. It tracks which
 * list position is playing and mirrors player state onto that row's VideoViewHolder and, when
 * attached, a BaseVodListFragment. play records the row, source, container and context, then
 * prepare builds a fresh player, starts async preparation, attaches a new TextureView and keeps
 * the screen on; playback itself starts in the prepared callback. Player callbacks and the control
 * methods update shared boolean flags and both views, while a Handler refreshes progress once per
 * second. setActivity must be called before any method that touches window flags.
 */
package com.tornetec.event.ui.home.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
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
import com.dalmenex.utils.T;
import com.tornetec.event.ui.home.BaseVodListFragment;

public class VideoPlayerManager {
    private static VideoPlayerManager instance;
    private BaseVodListFragment homeControl;
    private AliyunVodPlayer player;
    /**
     * Adapter position of the row being played; -1 means none. stop, pause, release, replay and
     * resume all return early on it.
     */
    private int playIndex = -1;
    /**
     * Gates every update sent to homeControl. setHomeControl sets it and detachControl clears it.
     */
    private boolean hasHomeControl = false;
    private boolean paused, muted, completed;
    /**
     * When true, play with a "NOTWIFI" status prepares at once and pauseForNetwork does nothing.
     */
    private boolean mobileAllowed = false;
    private boolean playAllowed = false;
    private boolean seeking = false;
    private boolean ready;
    private boolean stopped = false;
    private boolean prepared = false;

    /**
     * Container handed to play and consumed by prepare. It is kept while playback waits for
     * mobile-data permission.
     */
    private ViewGroup pendingContainer;
    /**
     * Container currently holding the TextureView, remembered so the next attach can remove the
     * view from it.
     */
    private ViewGroup attachedContainer;

    private TextureView textureView;
    private Surface surface;

    private AliyunLocalSource localSource;
    private VideoViewHolder playbackView;
    /**
     * Each message refreshes progress on both views and then reposts itself. Once started, it
     * ticks every second until cancelProgressUpdate removes the pending message.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (playbackView != null)
                playbackView.updateProgress();
            if (hasHomeControl && homeControl != null)
                homeControl.updateProgressText();
            scheduleProgressUpdate();
        }
    };
    private PlayCallback stopCallback;
    private Context context;
    private Activity activity;

    private VideoPlayerManager() {

    }

    /**
     * Created lazily on first call, with no locking.
     */
    public static VideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new VideoPlayerManager();
        }
        return instance;
    }

    /**
     * Only index 0 is checked, because attachToContainer always inserts the TextureView at index
     * 0.
     */
    private void removeTextureView(ViewGroup container) {
        View oldView = container.getChildAt(0);
        if (oldView instanceof TextureView)
            container.removeView(oldView);
    }

    /*Public方法*/
    public void scheduleProgressUpdate() {
        // Removing first keeps at most one pending tick, so repeated calls do not multiply the
        // update rate.
        progressHandler.removeMessages(0);
        progressHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Stops playback but keeps the player object. Of the state, it resets only playIndex, stopped
     * and the row view; paused, muted and the other flags stay as they were.
     */
    public void stop() {
        if (playIndex < 0) return;
        playIndex = -1;
        if (player != null)
            player.stop();
        stopped = true;
        if (playbackView != null)
            playbackView.resetView();
    }

    public void cancelProgressUpdate() {
        progressHandler.removeMessages(0);
    }

    public void detachControl() {
        hasHomeControl = false;
        // Invokes the callback given to the most recent play call.
        stopCallback.onReset();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void initPlayer(Context context) {
        // Any previous player is released before a new one replaces the reference.
        if (player != null)
            player.release();
        player = new AliyunVodPlayer(context);
        player.setReferer("http://live.streaming.example");
        player.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        bindListeners();
    }

    public void attachToContainer(ViewGroup container) {
        // A new TextureView on every attach. It is built from the context stored by play, so play
        // must have run first.
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                if (player == null)
                    return;
                // The Surface is kept in a field so drawSnapshot can draw onto it.
                surface = new Surface(surfaceTexture);
                player.setSurface(surface);
                player.surfaceChanged();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {

                // Returning true lets the platform release the SurfaceTexture once the view is
                // destroyed.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
        // Clears a TextureView from both the target and the previously used container. Moving from
        // row 3 to row 5 therefore leaves no stale surface in row 3.
        removeTextureView(container);
        if (attachedContainer != null) {
            removeTextureView(attachedContainer);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 makes the video draw beneath the container's other children, such as overlay
        // controls.
        container.addView(textureView, 0, layoutParams);
        attachedContainer = container;
    }

    public void seekToProgress(SeekBar seekBar) {
        if (player != null) {
            // The SeekBar's progress is used directly as the seek position, so the bar must use
            // the same unit as getDuration.
            player.seekTo(seekBar.getProgress());
            // Once playback has completed, seeking stays false. Otherwise it stays true until
            // onSeekComplete or the first-frame callback clears it.
            seeking = !completed;
        }
    }

    public void setHomeControl(BaseVodListFragment homeControl) {
        hasHomeControl = true;
        this.homeControl = homeControl;
    }

    public void play(VideoViewHolder playbackView, Context context, PlayCallback callback, AliyunLocalSource localSource, String status, ViewGroup container) {
        // Tapping the row that is already playing does nothing. A "NOTWIFI" status is the
        // exception and lets the same row be requested again.
        if (playbackView.getPosition() == playIndex && !"NOTWIFI".equals(status)) {
            return;
        }
        // release returns at once when playIndex is -1, so nothing is torn down on the first play.
        release();
        this.playbackView = playbackView;
        this.stopCallback = callback;
        this.playIndex = playbackView.getPosition();
        this.localSource = localSource;
        this.pendingContainer = container;
        this.context = context;
        // Set even when preparation is deferred below, marking that a source is queued.
        prepared = true;
        // on mobile data, playback waits until the user allows it
        if ("NOTWIFI".equals(status) && !mobileAllowed) {
            return;
        }
        prepare();
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    /*Getter && Setter*/
    public Activity getActivity() {
        return activity;
    }

    public void setMobileAllowed(boolean mobileAllowed) {
        this.mobileAllowed = mobileAllowed;
    }

    public int getBufferPosition() {
        // These getters return 0 while no player exists, for example after release.
        return player == null ? 0 : player.getBufferingPosition();
    }

    public void setPlayAllowed(boolean playAllowed) {
        this.playAllowed = playAllowed;
    }

    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public void setHasHomeControl(boolean hasHomeControl) {
        this.hasHomeControl = hasHomeControl;
    }

    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public void setSeeking(boolean seeking) {
        this.seeking = seeking;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /*播放器Listeners*/
    public void bindListeners() {
        player.setOnInfoListener(new IAliyunVodPlayer.OnInfoListener() {
            @Override
            public void onInfo(int i, int i1) {

            }
        });
        player.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int i, int i1, String s) {
                // Errors show the player's message as a toast and tear everything down, including
                // playIndex.
                T.ToastShowContent(s);
                release();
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
                // Completion is handled like a pause. completed stays true until replay clears it,
                // and seekToProgress reads it.
                completed = true;
                paused = true;
                if (playbackView != null) {
                    playbackView.showPaused();
                    playbackView.showControls();
                    playbackView.cancelHideControls();
                }
                if (hasHomeControl && homeControl != null) {
                    homeControl.showPlayIcon();
                    homeControl.showControls();
                    homeControl.cancelHideControls();
                }
                // Requires setActivity to have been called, as do pause, release, replay, resume
                // and prepare.
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
        player.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {
                if (playbackView != null) {
                    playbackView.showControls();
                    playbackView.updateProgress();
                }
                if (hasHomeControl && homeControl != null) {
                    homeControl.showControls();
                    homeControl.updateProgressText();
                }
                seeking = false;
                // The first rendered frame starts the one-second progress ticker.
                scheduleProgressUpdate();
            }
        });
        player.setOnRePlayListener(new IAliyunVodPlayer.OnRePlayListener() {
            @Override
            public void onReplaySuccess() {
                if (playbackView != null) {
                    playbackView.showControls();
                    playbackView.updateProgress();
                }
                if (hasHomeControl && homeControl != null) {
                    homeControl.showControls();
                    homeControl.updateProgressText();
                }
                seeking = false;
                scheduleProgressUpdate();
            }
        });
        player.setOnLoadingListener(new IAliyunVodPlayer.OnLoadingListener() {
            @Override
            public void onLoadStart() {
                if (playbackView != null) {
                    playbackView.cancelHideControls();
                    playbackView.showBuffering();
                }
                if (hasHomeControl && homeControl != null) {
                    homeControl.cancelHideControls();
                    homeControl.showLoading();
                }
            }

            @Override
            public void onLoadEnd() {
                // After stop or release, a late load-end callback does not bring the controls
                // back.
                if (stopped) return;
                if (playbackView != null) {
                    playbackView.showControls();
                }
                if (hasHomeControl && homeControl != null) {
                    homeControl.showControls();
                }
            }

            @Override
            public void onLoadProgress(int i) {

            }
        });
        player.setOnStoppedListner(new IAliyunVodPlayer.OnStoppedListener() {
            @Override
            public void onStopped() {
                // Trace: stop sets playIndex to -1 before calling player.stop, so if this fires,
                // release returns immediately. The same holds when release itself triggers it.
                release();
            }
        });
        player.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Playback begins only here; prepare merely starts preparation.
                player.start();
            }
        });
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    public boolean isMobileAllowed() {
        return mobileAllowed;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public boolean isPlayAllowed() {
        return playAllowed;
    }

    public boolean hasHomeControl() {
        return hasHomeControl;
    }

    public boolean isSeeking() {
        return seeking;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isStopped() {
        return stopped;
    }

    /*播放控制*/
    public void mute() {
        if (player == null) {
            return;
        }
        player.setMuteMode(true);
        muted = true;
        if (playbackView != null) {
            playbackView.showMuted();
        }
        if (hasHomeControl && homeControl != null) {
            homeControl.showMuteIcon();
        }
    }

    /**
     * Pauses only when mobile data has not been allowed, then shows the mobile-network prompt on
     * both views.
     */
    public void pauseForNetwork() {
        if (mobileAllowed) return;
        pause();
        if (playbackView != null) {
            playbackView.showNotWifi();
        }
        if (hasHomeControl && homeControl != null) {
            homeControl.showMobileNetworkTip();
        }
    }

    public void pause() {
        if (playIndex < 0) return;
        if (player == null) {
            return;
        }
        player.pause();
        paused = true;
        if (playbackView != null) {
            playbackView.showPaused();
            playbackView.showControls();
            playbackView.cancelHideControls();
        }
        if (hasHomeControl && homeControl != null) {
            homeControl.showPlayIcon();
            homeControl.showControls();
            homeControl.cancelHideControls();
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void release() {
        // Because of this guard, the error and stopped callbacks cannot release twice.
        if (playIndex < 0) return;
        playIndex = -1;
        if (player != null) {
            player.stop();
            player.reset();
            player.release();
            // With the reference dropped, the getters return 0 and the control methods return
            // early until prepare creates a new player.
            player = null;
        }
        stopped = true;
        seeking = false;
        muted = false;
        paused = false;
        prepared = false;
        if (playbackView != null)
            playbackView.resetView();
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void replay() {
        if (playIndex < 0) return;
        if (player == null) {
            return;
        }
        player.replay();
        paused = false;
        completed = false;
        if (playbackView != null) {
            playbackView.showControls();
            playbackView.showPlaying();
        }
        if (hasHomeControl && homeControl != null) {
            homeControl.showControls();
            homeControl.showPauseIcon();
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void resume() {
        if (playIndex < 0) return;
        if (player == null) {
            return;
        }
        player.resume();
        paused = false;
        // Both resume and prepare clear playAllowed, so each grant covers one start.
        playAllowed = false;
        if (playbackView != null) {
            playbackView.showPlaying();
            playbackView.showControls();
        }
        if (hasHomeControl && homeControl != null) {
            homeControl.showPauseIcon();
            homeControl.showControls();
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Copies the player's current frame onto the TextureView's surface, scaled to fill the view.
     * It needs attachToContainer and the surface callback to have run. Any exception, such as one
     * from a null surface, is caught and printed.
     */
    public void drawSnapshot() {
        try {
            RectF rectf = new RectF(0, 0, textureView.getWidth(), textureView.getHeight());
            Canvas canvas = surface.lockCanvas(new Rect(0, 0, textureView.getWidth(), textureView.getHeight()));
            if (canvas != null) {
                Bitmap bitmap = player.snapShot();
                canvas.drawBitmap(bitmap, null, rectf, null);
                surface.unlockCanvasAndPost(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unmute() {
        if (player == null) {
            return;
        }
        player.setMuteMode(false);
        muted = false;
        if (playbackView != null) {
            playbackView.showSoundIcon();
        }
        if (hasHomeControl && homeControl != null) {
            homeControl.showSoundIcon();
        }
    }

    /**
     * Resets the flags, builds a new player with listeners, starts async preparation and keeps the
     * screen on. It then attaches the view and switches the row holder to its playing state. It
     * uses the context, source and container stored by play.
     */
    public void prepare() {
        stopped = false;
        paused = false;
        playAllowed = false;

        initPlayer(context);
        bindListeners();
        // Returns before preparation finishes; onPrepared then calls start.
        player.prepareAsync(localSource);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The surface reaches the player only when onSurfaceTextureAvailable fires for this new
        // view.
        attachToContainer(pendingContainer);

        if (playbackView != null) {
            // Clears the row's leftover state before showing the playing state.
            playbackView.onViewRecycled();
            playbackView.showPlaying();
        }
        if (hasHomeControl && homeControl != null) {
            homeControl.showPauseIcon();
        }
    }

    /**
     * Single reset hook, invoked by detachControl and supplied through play.
     */
    public interface PlayCallback {
        void onReset();
    }
}
