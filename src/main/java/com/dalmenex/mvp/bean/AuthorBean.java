/*
 * Holds an author's name and avatar as read-only values.
 */
package com.dalmenex.mvp.bean;

/**
 * An article's author.
 */
public class AuthorBean {
    private String name;
    private String avatar;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
