/*
 * Holds one team's pre-match conditions as Serializable plain state: two int counters, an icon, a
 * name, a position and two nested TeamsBean values. Each field has a direct getter and setter.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

/**
 * 赛前
 */
public class SaiQianBean implements Serializable {


    /**
     * continue_win_num : 赛前条件-连续赢次数
     */
    private int         continue_win_num;
    /**
     * continue_win_status : 赛前条件-连胜、连败
     */
    private int         continue_win_status;
    /**
     * icon : 队伍图标
     */
    private String      icon;
    /**
     * name : 队伍名称
     */
    private String      name;
    /**
     * natural : 赛前条件-天生相克
     */
    private TeamsBean   natural;
    /**
     * position : 赛前条件-位置
     */
    private int         position;
    /**
     * restrain :
     * 赛前条件=相旺相克
     */
    private TeamsBean restrain;
    /**
     * _id : 条件ID
     */
    private String      _id;

    public int getContinue_win_num() {
        return continue_win_num;
    }

    public int getContinue_win_status() {
        return continue_win_status;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    /**
     * natural and restrain are separate TeamsBean references that start null. The getters return
     * the stored objects themselves, not copies.
     */
    public TeamsBean getNatural() {
        return natural;
    }

    public int getPosition() {
        return position;
    }

    public TeamsBean getRestrain() {
        return restrain;
    }

    public String get_id() {
        return _id;
    }

    public void setContinue_win_num(int continue_win_num) {
        this.continue_win_num = continue_win_num;
    }

    /**
     * continue_win_status and continue_win_num are set separately. Nothing here keeps the two
     * consistent.
     */
    public void setContinue_win_status(int continue_win_status) {
        this.continue_win_status = continue_win_status;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Serializing this bean with a non-null natural or restrain requires TeamsBean to be
     * Serializable. Otherwise writeObject throws NotSerializableException.
     */
    public void setNatural(TeamsBean natural) {
        this.natural = natural;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRestrain(TeamsBean restrain) {
        this.restrain = restrain;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

}
