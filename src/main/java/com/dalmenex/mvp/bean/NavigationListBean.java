/*
 * Describes one navigation group: its title, key, description and NavigationBean rows, with the
 * rows list held by reference and toString printing all four fields.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;
import java.util.List;

public class NavigationListBean implements Serializable {

    private String title;
    private String key;
    private String desc;
    /**
     * To serialize a non-empty list, every NavigationBean in it must be Serializable at runtime,
     * or writing the object throws NotSerializableException.
     */
    private List<NavigationBean> rows;

    public String getDesc() {
        return desc;
    }

    public String getKey() {
        return key;
    }

    public List<NavigationBean> getRows() {
        return rows;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setRows(List<NavigationBean> rows) {
        this.rows = rows;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "NavigationListBean{" +
                "title='" + title + '\'' +
                ", key='" + key + '\'' +
                ", desc='" + desc + '\'' +
                ", rows=" + rows +
                '}';
    }
}
