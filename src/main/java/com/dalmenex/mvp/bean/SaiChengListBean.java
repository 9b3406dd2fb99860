/*
 * Groups schedule entries under one time, held both as text and as a long. The list starts as an
 * empty ArrayList, and getList returns that same list, so entries added to it stay in the bean.
 * Calling setList(null) replaces the list with null.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SaiChengListBean implements Serializable {
    private String time;
    private long   timeLong;
    private List<SaiChengBean> list = new ArrayList<>();

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(long timeLong) {
        this.timeLong = timeLong;
    }

    public List<SaiChengBean> getList() {
        return list;
    }

    public void setList(List<SaiChengBean> list) {
        this.list = list;
    }
}
