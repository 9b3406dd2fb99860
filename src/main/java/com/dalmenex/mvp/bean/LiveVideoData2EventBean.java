/*
 * Holds one match event: a game id, home and away team names with their ids, a league name and an
 * int start time. Accessors only store and return fields, and toString prints all of them.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

public class LiveVideoData2EventBean implements Serializable {

    private String game_id;
    private String away_team;
    private String home_team;
    /**
     * begin_time is a primitive int, so a missing time reads as 0 rather than null.
     */
    private int begin_time;
    private String league_name;
    private String away_team_id;
    private String home_team_id;

    public String getAway_team() {
        return away_team;
    }

    public String getAway_team_id() {
        return away_team_id;
    }

    public int getBegin_time() {
        return begin_time;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getHome_team() {
        return home_team;
    }

    public String getHome_team_id() {
        return home_team_id;
    }

    public String getLeague_name() {
        return league_name;
    }

    public void setAway_team(String away_team) {
        this.away_team = away_team;
    }

    public void setAway_team_id(String away_team_id) {
        this.away_team_id = away_team_id;
    }

    public void setBegin_time(int begin_time) {
        this.begin_time = begin_time;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setHome_team(String home_team) {
        this.home_team = home_team;
    }

    public void setHome_team_id(String home_team_id) {
        this.home_team_id = home_team_id;
    }

    public void setLeague_name(String league_name) {
        this.league_name = league_name;
    }

    /**
     * Prints all seven fields in declaration order, wrapping Strings in single quotes, so a null
     * String shows as 'null'.
     */
    @Override
    public String toString() {
        return "LiveVideoData2EventBean{" +
                "game_id='" + game_id + '\'' +
                ", away_team='" + away_team + '\'' +
                ", home_team='" + home_team + '\'' +
                ", begin_time=" + begin_time +
                ", league_name='" + league_name + '\'' +
                ", away_team_id='" + away_team_id + '\'' +
                ", home_team_id='" + home_team_id + '\'' +
                '}';
    }
}
