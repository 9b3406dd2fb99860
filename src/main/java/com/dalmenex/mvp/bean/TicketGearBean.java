/*
 * Groups the price levels of one session under its start_time text. check is the only field with a
 * setter and starts false; gears and start_time are read-only.
 */
package com.dalmenex.mvp.bean;

import java.util.List;

/**
 * One session of a ticket event with its price levels.
 */
public class TicketGearBean {
    private String start_time;
    private List<TicketFileBean> gears;
    private boolean check;

    public String getStart_time() {
        return start_time;
    }

    public List<TicketFileBean> getGears() {
        return gears;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
