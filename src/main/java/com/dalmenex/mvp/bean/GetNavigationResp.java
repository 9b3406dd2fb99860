/*
 * Adds a list of NavigationListBean entries to the fields BaseRespBean declares. Its toString
 * prints only that list, not the inherited fields.
 */
package com.dalmenex.mvp.bean;

import java.util.List;

public class GetNavigationResp extends BaseRespBean {

    private List<NavigationListBean> data;

    public List<NavigationListBean> getData() {
        return data;
    }

    public void setData(List<NavigationListBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GetNavigationResp{" +
                "data=" + data +
                '}';
    }
}
