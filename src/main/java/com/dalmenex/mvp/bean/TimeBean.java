/*
 * Is built through its constructors, and only check can change afterwards; count has no getter.
 */
package com.dalmenex.mvp.bean;

/**
 * A day, or all days, to filter matches by.
 */
public class TimeBean {
    private long match_time;
    private long count;
    private String time;
    private boolean check;

    /**
     * Leaves match_time and count at 0.
     */
    public TimeBean(String time, boolean check) {
        this.time = time;
        this.check = check;
    }

    public TimeBean(long match_time, long count, String time, boolean check) {
        this.match_time = match_time;
        this.count = count;
        this.time = time;
        this.check = check;
    }

    public long getMatch_time() {
        return match_time;
    }

    public String getTime() {
        return time;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
