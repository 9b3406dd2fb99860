/*
 * Holds a named entry with an id and its list of LeagueBean items. getLeague returns the same list
 * reference that was set, so callers share one list with this bean.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;
import java.util.List;

public class LeagueListBean implements Serializable {

    private String name;
    private String _id;
    private List<LeagueBean> league;

    public List<LeagueBean> getLeague() {
        return league;
    }

    public String getName() {
        return name;
    }

    public String get_id() {
        return _id;
    }

    public void setLeague(List<LeagueBean> league) {
        this.league = league;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
