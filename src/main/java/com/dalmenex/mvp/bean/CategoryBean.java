package com.dalmenex.mvp.bean;

import java.io.Serializable;

/**
 * Holds one category as three strings: an id, an icon and a name, all null until set. Since every
 * field is a String, all three survive Java serialization, and toString prints them on a single
 * line.
 */
public class CategoryBean implements Serializable {
    private String _id;
    private String icon;
    private String name;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String get_id() {
        return _id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        return "CategoryBean{" +
                "_id='" + _id + '\'' +
                ", icon='" + icon + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
