/*
 * Immutable event object carrying a single int index.
 */
package com.dalmenex.utils.event;

public class GdtEvent {
    private int index;

    public GdtEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
