package com.dalmenex.mvp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Holds one group with an id, a name, a stage label and its list of TeamsBean, stored and returned
 * as given by plain accessors.
 */
public class GroupBean implements Serializable {

    private String _id;
    private String name;
    private String stage;
    /**
     * teams is null until setTeams is called, and getTeams returns the stored list itself, so
     * changes made through it affect this bean.
     */
    private List<TeamsBean> teams;

    public String getName() {
        return name;
    }

    public String getStage() {
        return stage;
    }

    public List<TeamsBean> getTeams() {
        return teams;
    }

    public String get_id() {
        return _id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setTeams(List<TeamsBean> teams) {
        this.teams = teams;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
