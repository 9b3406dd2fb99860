/**
 * Stands in for the Aliyun VOD player. It decodes and draws nothing: it keeps its source, surface
 * and state, reads the source's duration from its metadata (0 when unknown, as for a live stream),
 * moves the position with the clock while started, and tells its listeners, on the main thread
 * and in a player's order, of prepared, first frame, seek, replay, completion (once the position
 * reaches a known duration), stop and errors (a missing source).
 */
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AliyunVodPlayer implements IAliyunVodPlayer {
    /** This stand-in's error code for a source with no URL. */
    private static final int ERROR_NO_SOURCE = 4003;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = duration;
            state = PlayerState.Completion;
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        }
    };

    private PlayerState state = PlayerState.Idle;
    private AliyunLocalSource source;
    private Surface surface;
    private boolean autoPlay;
    private String referer;
    private VideoScalingMode scalingMode;
    private boolean muted;
    private String quality;
    private long duration;
    /** The position when playback last started, or the position while not started. */
    private long position;
    private long startedAt;
    private boolean firstFrameShown;

    private OnPreparedListener preparedListener;
    private OnFirstFrameStartListener firstFrameListener;
    private OnCompletionListener completionListener;
    private OnStoppedListener stoppedListener;
    private OnErrorListener errorListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnRePlayListener rePlayListener;
    private OnInfoListener infoListener;
    private OnLoadingListener loadingListener;

    /**
     * The context is ignored here, while the SDK's player is built on it.
     */
    public AliyunVodPlayer(Context context) {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Used here only as the Referer header when reading an http source's duration; the SDK player
     * sends it with its playback requests.
     */
    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setVideoScalingMode(VideoScalingMode scalingMode) {
        this.scalingMode = scalingMode;
    }

    public void setMuteMode(boolean muted) {
        this.muted = muted;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    /** Nothing is drawn, so a changed surface needs nothing. */
    public void surfaceChanged() {
    }

    /**
     * Only records the name and leaves position and state alone, whereas the SDK switches playback
     * to that quality's stream.
     */
    public void changeQuality(String quality) {
        this.quality = quality;
    }

    /** Nothing is decoded, so there is no frame to copy. */
    public Bitmap snapShot() {
        return null;
    }

    public PlayerState getPlayerState() {
        return state;
    }

    public long getDuration() {
        return duration;
    }

    public long getCurrentPosition() {
        if (state != PlayerState.Started) {
            return position;
        }
        long now = position + SystemClock.uptimeMillis() - startedAt;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    public long getCurrentTime() {
        return getCurrentPosition();
    }

    /** The source is never fetched, so nothing lies buffered beyond the position. */
    public int getBufferingPosition() {
        return (int) getCurrentPosition();
    }

    public void prepareAsync(final AliyunLocalSource source) {
        this.source = source;
        position = 0;
        duration = 0;
        firstFrameShown = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (source == null || TextUtils.isEmpty(source.getSource())) {
                    state = PlayerState.Error;
                    if (errorListener != null) {
                        errorListener.onError(ERROR_NO_SOURCE, 0, "no source to play");
                    }
                    return;
                }
                duration = readDuration(source.getSource());
                state = PlayerState.Prepared;
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
                if (autoPlay && state == PlayerState.Prepared) {
                    start();
                }
            }
        });
    }

    public void start() {
        if (state != PlayerState.Prepared && state != PlayerState.Paused) {
            return;
        }
        startedAt = SystemClock.uptimeMillis();
        state = PlayerState.Started;
        scheduleCompletion();
        if (!firstFrameShown) {
            firstFrameShown = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (firstFrameListener != null) {
                        firstFrameListener.onFirstFrameStart();
                    }
                }
            });
        }
    }

    public void pause() {
        if (state != PlayerState.Started) {
            return;
        }
        position = getCurrentPosition();
        state = PlayerState.Paused;
        handler.removeCallbacks(completion);
    }

    public void resume() {
        if (state == PlayerState.Paused) {
            start();
        }
    }

    public void seekTo(int positionMs) {
        position = duration > 0 ? Math.min(Math.max(positionMs, 0), duration) : Math.max(positionMs, 0);
        startedAt = SystemClock.uptimeMillis();
        if (state == PlayerState.Started) {
            scheduleCompletion();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete();
                }
            }
        });
    }

    public void replay() {
        if (source == null) {
            return;
        }
        position = 0;
        startedAt = SystemClock.uptimeMillis();
        state = PlayerState.Started;
        scheduleCompletion();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (rePlayListener != null) {
                    rePlayListener.onReplaySuccess();
                }
            }
        });
    }

    public void stop() {
        if (state != PlayerState.Prepared && state != PlayerState.Started
                && state != PlayerState.Paused && state != PlayerState.Completion) {
            return;
        }
        position = getCurrentPosition();
        state = PlayerState.Stopped;
        handler.removeCallbacks(completion);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (stoppedListener != null) {
                    stoppedListener.onStopped();
                }
            }
        });
    }

    /** Back to idle: the source, position and any event not yet told are dropped. */
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        source = null;
        position = 0;
        duration = 0;
        firstFrameShown = false;
        state = PlayerState.Idle;
    }

    /** After release no listener hears anything more. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        surface = null;
        preparedListener = null;
        firstFrameListener = null;
        completionListener = null;
        stoppedListener = null;
        errorListener = null;
        seekCompleteListener = null;
        rePlayListener = null;
        infoListener = null;
        loadingListener = null;
        state = PlayerState.Released;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnFirstFrameStartListener(OnFirstFrameStartListener listener) {
        firstFrameListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnStoppedListner(OnStoppedListener listener) {
        stoppedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    public void setOnRePlayListener(OnRePlayListener listener) {
        rePlayListener = listener;
    }

    /** Nothing buffers, so the info listener hears nothing. */
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    /** Nothing buffers, so the loading listener hears nothing. */
    public void setOnLoadingListener(OnLoadingListener listener) {
        loadingListener = listener;
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (duration > 0) {
            handler.postDelayed(completion, Math.max(duration - getCurrentPosition(), 0));
        }
    }

    /** The duration in the source's metadata, or 0 when it cannot be read. */
    private long readDuration(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (url.startsWith("http")) {
                Map<String, String> headers = new HashMap<>();
                if (referer != null) {
                    headers.put("Referer", referer);
                }
                retriever.setDataSource(url, headers);
            } else {
                retriever.setDataSource(url);
            }
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException e) {
                // Nothing was held open.
            }
        }
    }
}
