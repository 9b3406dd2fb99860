/*
 * Mutable event: both fields are public, and the one-argument constructor leaves content null, so
 * subscribers check type before reading content.
 */
package com.app.libs.event;

/**
 * A typed message on the EventBus; content is optional (a JSON string for type 3).
 */
public class EventMessage {

    public int type;
    public String content;

    public EventMessage(int type) {
        this.type = type;
    }

    public EventMessage(int type, String content) {
        this.type = type;
        this.content = content;
    }
}
