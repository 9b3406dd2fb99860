/*
 * Extends BaseRefreshEntity and is Serializable. Besides name, desc and group_name, it holds
 * options in two forms: a list in op and a single OpBean in op2.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One betting market of a match: its name and its odds options.
 */
public class SpBean extends BaseRefreshEntity implements Serializable {
    private String name;
    private String desc;
    private String group_name;
    private List<OpBean> op;
    private OpBean op2;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getGroup_name() {
        return group_name;
    }

    public List<OpBean> getOp() {
        return op;
    }

    public OpBean getOp2() {
        return op2;
    }
}
