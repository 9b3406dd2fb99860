/*
 * Pairs a list of TimeBean teams with a list of SaiChengBean events. Because the class is
 * Serializable, both list objects and their elements must also be serializable, or Java
 * serialization throws NotSerializableException.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;
import java.util.List;

public class DataGetHistoryBean implements Serializable {
    private List<TimeBean> teams;
    private List<SaiChengBean> events;

    public List<SaiChengBean> getEvents() {
        return events;
    }

    public List<TimeBean> getTeams() {
        return teams;
    }

    public void setEvents(List<SaiChengBean> events) {
        this.events = events;
    }

    public void setTeams(List<TimeBean> teams) {
        this.teams = teams;
    }
}
