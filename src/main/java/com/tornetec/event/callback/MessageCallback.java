/*
 * Single-method listener that receives an event id through onMessage.
 */
package com.tornetec.event.callback;

public interface MessageCallback {

    void onMessage(String eventId);
}
