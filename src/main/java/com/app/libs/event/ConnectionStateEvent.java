/*
 * Immutable event with one boolean, set in the constructor and read with isConnected.
 */
package com.app.libs.event;

/**
 * Posted when the app comes to the foreground (true) or goes to the background (false).
 */
public class ConnectionStateEvent {

    private boolean connected;

    public ConnectionStateEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
