/*
 * Holds one schedule entry as Serializable plain state: times as long, several int flags and
 * codes, a nested LeagueBean and a list of TeamsBean. Getters and setters read and overwrite the
 * fields without checks. Objects are stored and returned without being copied.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization covers nested objects as well. Writing an instance with a non-null league or teams
 * requires LeagueBean, TeamsBean and the list's class to be Serializable; otherwise
 * NotSerializableException is thrown.
 */
public class SaiChengBean implements Serializable {

    /**
     * 赛程信息
     */

    private long          begin_time;
    private int           bo;
    private String        continent;
    private String        country;
    private long          create_time;
    private int           dimension;
    /**
     * begin_time and end_time are set independently. No order between them is enforced here.
     */
    private long          end_time;
    private int           event_status;
    private String        game_id;
    /**
     * headerId is a long kept separate from the time fields. Nothing here derives it from
     * begin_time or from any other field.
     */
    private long          headerId;
    private int           is_hot;
    private int           is_inplay;
    private LeagueBean    league;
    private int           period;
    private String        place;
    private int           risk_level;
    /**
     * teams starts null, unlike the list in SaiChengListBean. Calling getTeams() before setTeams
     * returns null.
     */
    private List<TeamsBean> teams;
    private String        _id;

    public long getBegin_time() {
        return begin_time;
    }

    public int getBo() {
        return bo;
    }

    public String getContinent() {
        return continent;
    }

    public String getCountry() {
        return country;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getDimension() {
        return dimension;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getEvent_status() {
        return event_status;
    }

    public String getGame_id() {
        return game_id;
    }

    public long getHeaderId() {
        return headerId;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public int getIs_inplay() {
        return is_inplay;
    }

    public LeagueBean getLeague() {
        return league;
    }

    public int getPeriod() {
        return period;
    }

    public String getPlace() {
        return place;
    }

    public int getRisk_level() {
        return risk_level;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list show up in this
     * bean.
     */
    public List<TeamsBean> getTeams() {
        return teams;
    }

    public String get_id() {
        return _id;
    }

    public void setBegin_time(long begin_time) {
        this.begin_time = begin_time;
    }

    public void setBo(int bo) {
        this.bo = bo;
    }

    public void setContinent(String continent) {
        this.continent = continent;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setDimension(int dimension) {
        this.dimension = dimension;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setEvent_status(int event_status) {
        this.event_status = event_status;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setHeaderId(long headerId) {
        this.headerId = headerId;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    /**
     * The parameter is named is_in, but the setter still writes the is_inplay field.
     */
    public void setIs_inplay(int is_in) {
        this.is_inplay = is_in;
    }

    public void setLeague(LeagueBean league) {
        this.league = league;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setRisk_level(int risk_level) {
        this.risk_level = risk_level;
    }

    public void setTeams(List<TeamsBean> teams) {
        this.teams = teams;
    }

    public void set_id(String _id) {
        this._id = _id;
    }


}
