/*
 * Holds the payload of the event main screen: a tips string and the LsEventListBean rows, with the
 * rows list held by reference and toString printing both fields.
 */
package com.dalmenex.mvp.bean;

import java.util.List;

/**
 * 赛事主界面数据类
 */
public class LsEventListDataBean {

    @Override
    public String toString() {
        return "LsEventListBean{" +
                "tips='" + tips + '\'' +
                ", rows=" + rows +
                '}';
    }

    private String tips;
    private List<LsEventListBean> rows;

    public List<LsEventListBean> getRows() {
        return rows;
    }

    public String getTips() {
        return tips;
    }

    public void setRows(List<LsEventListBean> rows) {
        this.rows = rows;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }


}
