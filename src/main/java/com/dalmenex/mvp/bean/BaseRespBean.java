/*
 * Exposes one read-only count, usable_num, kept as a long.
 */
package com.dalmenex.mvp.bean;

/**
 * A reply payload that carries the number of usable orders.
 */
public class BaseRespBean {
    private long usable_num;

    public long getUsable_num() {
        return usable_num;
    }
}
