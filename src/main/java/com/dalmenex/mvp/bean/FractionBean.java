/*
 * Names one phase and holds its list of GroupBean entries. Because the class is Serializable, that
 * list and every GroupBean in it must also be serializable for Java serialization to succeed.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;
import java.util.List;

public class FractionBean implements Serializable {
    private String phase_name;
    private List<GroupBean> group;

    public List<GroupBean> getGroup() {
        return group;
    }

    public String getPhase_name() {
        return phase_name;
    }

    public void setGroup(List<GroupBean> group) {
        this.group = group;
    }

    public void setPhase_name(String phase_name) {
        this.phase_name = phase_name;
    }
}
