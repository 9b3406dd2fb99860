/*
 * Wraps one int value fixed at construction, beside a static string constant filterFlag.
 */
package com.tornetec.event.bus;

public class FilterHolder {
    public static String filterFlag = "filter_flag";
    private int value;

    public FilterHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
