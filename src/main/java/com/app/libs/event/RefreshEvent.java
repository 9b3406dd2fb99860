/*
 * Event with one public, mutable int type that subscribers match against.
 */
package com.app.libs.event;

/**
 * Asks the screens that listen for the given type to refresh.
 */
public class RefreshEvent {

    public int type;

    public RefreshEvent(int type) {
        this.type = type;
    }
}
