package com.tornetec.event.player.callback;

import com.tornetec.event.callback.RefreshCallback;

/**
 * The video list's player callback; the video adapter takes it as the RefreshCallback it calls
 * when the list should reload.
 */
public interface VideoCallback extends RefreshCallback {
}
