/*
 * Holds one team of a match as a Serializable value. Unlike HomeTeamBean, its score and
 * team_fraction are ints rather than text, and nothing in it can change after parsing.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

/**
 * A team of a match, with its score and points.
 */
public class TeamsBean implements Serializable {
    private String name;
    private int score;
    private String icon;
    private int team_fraction;

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }

    public String getIcon() {
        return icon;
    }

    public int getTeam_fraction() {
        return team_fraction;
    }
}
