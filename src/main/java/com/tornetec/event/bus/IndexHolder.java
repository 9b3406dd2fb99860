/*
 * Wraps one int index, set at construction and changeable through setIndex.
 */
package com.tornetec.event.bus;

/**
 * 各种各样的标志封装
 *
 */
public class IndexHolder {

    private int index;

    public IndexHolder(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
