/*
 * Carries a single read-only text field, desc.
 */
package com.dalmenex.mvp.bean;

/**
 * A text introduction, such as a match or league description.
 */
public class IntroBean {
    private String desc;

    public String getDesc() {
        return desc;
    }
}
