/*
 * Wraps a list of LogisticsBean entries in a single data field, which the getter returns and the
 * setter stores by reference.
 */
package com.dalmenex.mvp.bean;

import java.util.List;

public class LogisticsListBean {
    private List<LogisticsBean> data;

    public List<LogisticsBean> getData() {
        return data;
    }

    public void setData(List<LogisticsBean> data) {
        this.data = data;
    }
}
