/*
 * Carries one recent-trend record made of a creation time and a hit status, both ints.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

/**
 * 最近动向
 */
public class LatelyTrendBean implements Serializable {

    /**
     * Both fields are primitive ints, so a record that was never filled reads 0 for each.
     */
    private int create_time;
    private int hit_status;

    public int getCreate_time() {
        return create_time;
    }

    public int getHit_status() {
        return hit_status;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public void setHit_status(int hit_status) {
        this.hit_status = hit_status;
    }
}
