/*
 * Is Serializable, and AwayTeamBean extends it, so any field added here also appears on the away
 * side; result is kept as text, not a number.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

/**
 * The home side of a match, with its score.
 */
public class HomeTeamBean implements Serializable {
    private String name;
    private String icon;
    private String result;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getResult() {
        return result;
    }
}
