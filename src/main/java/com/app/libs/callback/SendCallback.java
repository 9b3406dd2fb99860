/*
 * Single-method callback the chat inputs call to send one message.
 */
package com.app.libs.callback;

/**
 * Sends a chat message: its content and its send type ("TXT", "GIFT"...).
 */
public interface SendCallback {
    void onSend(String content, String type);
}
