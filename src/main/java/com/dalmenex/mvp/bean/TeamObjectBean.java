/*
 * Wraps one page of TeamBean entries in the rows list.
 */
package com.dalmenex.mvp.bean;

import java.util.List;

/**
 * A page of teams.
 */
public class TeamObjectBean {
    private List<TeamBean> rows;

    public List<TeamBean> getRows() {
        return rows;
    }
}
