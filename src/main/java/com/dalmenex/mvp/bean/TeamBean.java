/*
 * Holds one ranked team, with a nested VersionBean for its version figures and a list of CurveBean
 * points. Both nested classes implement Serializable as well: serializing a TeamBean walks the
 * whole tree and throws NotSerializableException if any object in it does not implement the
 * interface. Every field is read-only.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A ranked team with its income and steadiness figures, its model version and its income curve.
 */
public class TeamBean implements Serializable {
    private String _id;
    private String team_name;
    private String team_icon;
    private String game_name;
    private int rank;
    /**
     * The four rates and floats are doubles kept as received; no range or percent scale is applied
     * here.
     */
    private double income_rate;
    private double income_float;
    private double steady_rate;
    private double steady_float;
    private int recent_info;
    private VersionBean version;
    private List<CurveBean> curve;

    public String get_id() {
        return _id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public String getTeam_icon() {
        return team_icon;
    }

    public String getGame_name() {
        return game_name;
    }

    public int getRank() {
        return rank;
    }

    public double getIncome_rate() {
        return income_rate;
    }

    public double getIncome_float() {
        return income_float;
    }

    public double getSteady_rate() {
        return steady_rate;
    }

    public double getSteady_float() {
        return steady_float;
    }

    public int getRecent_info() {
        return recent_info;
    }

    public VersionBean getVersion() {
        return version;
    }

    public List<CurveBean> getCurve() {
        return curve;
    }

    /**
     * Its own steady_rate is separate from the team-level steady_rate, so the two can differ.
     */
    public static class VersionBean implements Serializable {
        private String number;
        private double score;
        private double steady_rate;
        private double win_rate;

        public String getNumber() {
            return number;
        }

        public double getScore() {
            return score;
        }

        public double getSteady_rate() {
            return steady_rate;
        }

        public double getWin_rate() {
            return win_rate;
        }
    }

    /**
     * One point of the curve: s_time is text, and income_rate here is an int, unlike the team's
     * double income_rate, so it holds whole numbers only.
     */
    public static class CurveBean implements Serializable {
        private String s_time;
        private int income_rate;

        public String getS_time() {
            return s_time;
        }

        public int getIncome_rate() {
            return income_rate;
        }
    }
}
