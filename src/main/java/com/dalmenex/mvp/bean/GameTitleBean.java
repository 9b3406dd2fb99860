/*
 * Holds one game title entry with an id, name, icon, cover image and two integer counters, reached
 * only through plain getters and setters with no checks. It is Serializable, so whole instances
 * can go through Java serialization, for example inside the lists of GameTitleListBean.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

/**
 * 游戏标题Bean
 */
public class GameTitleBean implements Serializable {

    private String _id;
    private String name;
    private String icon;
    /**
     * order and event_num are primitive ints, so a value that was never set reads as 0 rather than
     * null.
     */
    private int order;
    private int event_num;
    private String cover;

    public String getCover() {
        return cover;
    }

    public int getEvent_num() {
        return event_num;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public String get_id() {
        return _id;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setEvent_num(int event_num) {
        this.event_num = event_num;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * Lists every field except cover; String fields are wrapped in single quotes, so a null String
     * prints as 'null'.
     */
    @Override
    public String toString() {
        return "GameTitleBean{" +
                "_id='" + _id + '\'' +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", order=" + order +
                ", event_num=" + event_num +
                '}';
    }
}
