/*
 * Wraps one int count, set at construction and changeable through setCount.
 */
package com.tornetec.event.bus;

/**
 * 各种独立代号的封装
 *
 */
public class CountHolder {

    private int count;

    public CountHolder(int count) {
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
