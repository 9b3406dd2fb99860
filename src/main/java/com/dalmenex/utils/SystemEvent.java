/*
 * Carries one int, fixed at construction, which receivers read through getIndex.
 */
package com.dalmenex.utils;

/**
 * A system state posted on EventBus, such as 403 when the server is under maintenance.
 */
public class SystemEvent {
    private int index;

    public SystemEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
