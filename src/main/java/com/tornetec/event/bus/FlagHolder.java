/*
 * Wraps one boolean flag, set at construction and changeable through setFlag.
 */
package com.tornetec.event.bus;

/**
 * 各种开关的封装
 *
 */
public class FlagHolder {

    private boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return this.flag;
    }
}
