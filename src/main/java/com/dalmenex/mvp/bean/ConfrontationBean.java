/*
 * Holds one pairing as five strings: a league, a home team and its icon, and an away team and its
 * icon. Each getter returns its field unchanged and each setter replaces it; nothing here
 * validates or trims the values.
 */
package com.dalmenex.mvp.bean;

public class ConfrontationBean {
    private String league;
    private String home_team;
    private String home_icon;
    private String away_team;
    private String away_icon;

    public String getAway_icon() {
        return away_icon;
    }

    public String getAway_team() {
        return away_team;
    }

    public String getHome_icon() {
        return home_icon;
    }

    public String getHome_team() {
        return home_team;
    }

    public String getLeague() {
        return league;
    }

    public void setAway_icon(String away_icon) {
        this.away_icon = away_icon;
    }

    public void setAway_team(String away_team) {
        this.away_team = away_team;
    }

    public void setHome_icon(String home_icon) {
        this.home_icon = home_icon;
    }

    public void setHome_team(String home_team) {
        this.home_team = home_team;
    }

    public void setLeague(String league) {
        this.league = league;
    }

    /**
     * Prints all five fields in declaration order with each value in quotes, so an unset field
     * shows as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "ConfrontationBean{" +
                "league='" + league + '\'' +
                ", home_team='" + home_team + '\'' +
                ", home_icon='" + home_icon + '\'' +
                ", away_team='" + away_team + '\'' +
                ", away_icon='" + away_icon + '\'' +
                '}';
    }
}
