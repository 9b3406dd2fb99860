/*
 * Wraps one int value, set at construction and changeable through setValue.
 */
package com.tornetec.event.bus;

/**
 * 各种独立代号的封装
 *
 */
public class IntHolder {

    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
