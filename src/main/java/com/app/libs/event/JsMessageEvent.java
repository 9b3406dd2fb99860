/*
 * Immutable pair of strings carried over the EventBus. Both are stored as given, so either may be
 * null; subscribers dispatch on getAction().
 */
package com.app.libs.event;

/**
 * A message from a web page's JS bridge: the action name and its data.
 */
public class JsMessageEvent {

    private String action;
    private String data;

    public JsMessageEvent(String action, String data) {
        this.action = action;
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public String getData() {
        return data;
    }
}
