/*
 * Carries a login result: the session token, its expires value, the phone number and a
 * registration flag, each through plain getters and setters.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

public class LoginBean implements Serializable {

    /**
     * expires is a primitive int, so it reads 0 when the value is absent.
     */
    private int expires;
    private String token;
    private String phone;
    /**
     * is_register is a boxed Integer that stays null when absent, and unboxing it into an int
     * would then throw NullPointerException.
     */
    private Integer is_register;


    public int getExpires() {
        return expires;
    }

    public Integer getIs_register() {
        return is_register;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    public void setExpires(int expires) {
        this.expires = expires;
    }

    public void setIs_register(Integer is_register) {
        this.is_register = is_register;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Prints expires, token and is_register.
        return "LoginBean{" +
                "expires=" + expires +
                ", token='" + token + '\'' +
                ", is_register=" + is_register +
                '}';
    }
}
