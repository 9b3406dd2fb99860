/*
 * Pairs a numeric value with its display text; both are read-only.
 */
package com.dalmenex.mvp.bean;

/**
 * One step of an order's progress.
 */
public class StatesBean {
    private int value;
    private String text;

    public int getValue() {
        return value;
    }

    public String getText() {
        return text;
    }
}
