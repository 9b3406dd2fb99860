/*
 * Describes one league with an id, an alias, two names, an event count, a list of SpecialBean
 * entries and a check flag. LeagueListBean groups these under a named parent entry, and each
 * accessor only stores or returns its field.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 联赛 Bean
 */
public class LeagueBean implements Serializable {

    private String _id;
    private String alias;
    /**
     * event_num is an int, so a count that was never set reads as 0.
     */
    private int event_num;
    private String name;
    private String name_en;
    /**
     * special stays null until set, and the getter returns the stored list itself rather than a
     * copy.
     */
    private List<SpecialBean> special;
    /**
     * check is a plain boolean that starts false and changes only through setCheck, independent of
     * the other fields.
     */
    private boolean check;

    public String getAlias() {
        return alias;
    }

    public int getEvent_num() {
        return event_num;
    }

    public String getName() {
        return name;
    }

    public String getName_en() {
        return name_en;
    }

    public List<SpecialBean> getSpecial() {
        return special;
    }

    public String get_id() {
        return _id;
    }

    public boolean isCheck() {
        return check;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setEvent_num(int event_num) {
        this.event_num = event_num;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public void setSpecial(List<SpecialBean> special) {
        this.special = special;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
