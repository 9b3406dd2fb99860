/*
 * Wraps a list of ExpertBean entries and inherits the BaseRefreshEntity flags for the list as a
 * whole.
 */
package com.dalmenex.mvp.bean;

import java.util.List;

public class ExpertBankListBean extends BaseRefreshEntity {
    private List<ExpertBean> list;

    public List<ExpertBean> getList() {
        return list;
    }

    public void setList(List<ExpertBean> list) {
        this.list = list;
    }
}
