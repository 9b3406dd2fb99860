/*
 * Mutable holder for one stream choice: id, title and URL each have a getter and a setter, so an
 * instance can be filled in field by field after it is made.
 */
package com.dalmenex.mvp.bean;

/**
 * One stream quality of a live room: its title and URL.
 */
public class QualityBean {
    private String id;
    private String title;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
