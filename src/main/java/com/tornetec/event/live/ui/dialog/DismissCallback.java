/*
 * Receives ChatInputDialog's notice that the chat input is closing.
 */
package com.tornetec.event.live.ui.dialog;

public interface DismissCallback {
    void onChatDismissed();
}
