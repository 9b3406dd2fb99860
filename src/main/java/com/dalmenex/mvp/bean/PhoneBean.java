/*
 * Pairs a name with a phone number, both fixed in the constructor, with no getters.
 */
package com.dalmenex.mvp.bean;

/**
 * A contact's name and phone number.
 */
public class PhoneBean {
    private String name;
    private String phone;

    public PhoneBean(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }
}
