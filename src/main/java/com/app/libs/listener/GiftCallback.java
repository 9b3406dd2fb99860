/*
 * Portrait chat sender whose subclasses implement three abstract methods. onSend, required by
 * SendCallback, forwards to sendMessage, so the chat input and direct callers share one send path.
 */
package com.app.libs.listener;

import com.app.libs.callback.SendCallback;

/**
 * The portrait chat's sender: gifts, messages and the gift list. A message from the chat input
 * (onSend) goes to sendMessage.
 */
public abstract class GiftCallback implements SendCallback {

    public abstract void sendGift(String giftId, int count);

    public abstract void sendMessage(String content, String sendType);

    public abstract void loadGiftList(String content, String type);

    @Override
    public void onSend(String content, String type) {
        sendMessage(content, type);
    }
}
