package com.dalmenex.mvp.bean;

import java.io.Serializable;

/**
 * The away side of a match, with its score.
 */
public class AwayTeamBean implements Serializable {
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
