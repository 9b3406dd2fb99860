/*
 * Immutable event carrying one ActionType; subscribers read getAction() to choose between REFRESH
 * and HIDE_IMAGE.
 */
package com.app.libs.event;

/**
 * An action for the live room's web tabs, posted on the EventBus.
 */
public class ActionEvent {

    public enum ActionType {
        REFRESH,
        HIDE_IMAGE
    }

    private ActionType action;

    public ActionEvent(ActionType action) {
        this.action = action;
    }

    public ActionType getAction() {
        return action;
    }
}
