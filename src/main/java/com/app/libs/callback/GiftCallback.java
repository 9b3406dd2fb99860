/*
 * Chat input callback that adds a counted send and a two-string selection; sendMessage routes to
 * onSend, which subclasses implement.
 */
package com.app.libs.callback;

/**
 * The full-screen chat input's callback; a message sent from the input goes to onSend.
 */
public abstract class GiftCallback implements SendCallback {

    public abstract void onSendCount(String content, int count);

    public abstract void onSelect(String first, String second);

    public void sendMessage(String content, String type) {
        onSend(content, type);
    }
}
