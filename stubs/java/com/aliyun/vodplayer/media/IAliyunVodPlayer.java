/**
 * Stands in for the Aliyun VOD player's interface: its states, scaling mode and listeners.
 */
package com.aliyun.vodplayer.media;

public interface IAliyunVodPlayer {

    enum PlayerState {
        Idle, Prepared, Started, Paused, Stopped, Completion, Released, Error
    }

    enum VideoScalingMode {
        VIDEO_SCALING_MODE_SCALE_TO_FIT
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnFirstFrameStartListener {
        void onFirstFrameStart();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnStoppedListener {
        void onStopped();
    }

    interface OnErrorListener {
        void onError(int what, int extra, String message);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    interface OnRePlayListener {
        void onReplaySuccess();
    }

    interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    interface OnLoadingListener {
        void onLoadStart();

        void onLoadEnd();

        void onLoadProgress(int percent);
    }
}
