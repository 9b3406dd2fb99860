/*
 * Holds four strings: a username, a path and two app ids, one of them specific to Android.
 */
package com.dalmenex.mvp.bean;

public class PayParamsBean {
    private String username;
    private String path;
    private String app_id;
    /**
     * Has a getter but no setter. Because the field is private and there is no constructor, only
     * reflective filling such as a JSON parser sets it.
     */
    private String android_app_id;

    public String getAndroid_app_id() {
        return android_app_id;
    }


    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
