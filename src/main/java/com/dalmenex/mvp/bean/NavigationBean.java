/*
 * Holds one read-only, Serializable navigation entry. type, is_login and group are plain ints kept
 * exactly as set, and the class never checks or limits their values. is_login and link_url keep
 * their snake_case names in both the field and the getter.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

/**
 * One navigation entry configured by the server: a title, icon, key and link.
 */
public class NavigationBean implements Serializable {
    private String title;
    private String key;
    private String link_url;
    private String icon;
    private int type;
    private int is_login;
    private int group;

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }

    public int getIs_login() {
        return is_login;
    }

    public int getGroup() {
        return group;
    }
}
