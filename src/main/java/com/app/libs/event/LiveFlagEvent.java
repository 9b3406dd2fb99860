/*
 * Immutable event holding one int flag, fixed at construction and read through getFlag.
 */
package com.app.libs.event;

/**
 * An int flag sent from the live room's web tab to the room.
 */
public class LiveFlagEvent {

    private int flag;

    public LiveFlagEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
