/*
 * Holds one price level: its id and name, two long prices, a give amount, a funds type, a coupon
 * count and stock. check is the only field with a setter and starts false, so selection state
 * lives on the object itself.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

/**
 * One price level of a ticket event.
 */
public class TicketFileBean implements Serializable {
    private String gear_id;
    private String gear_name;
    /**
     * price and cost_price are separate whole-number amounts, and nothing in this class relates
     * one to the other.
     */
    private long price;
    private long cost_price;
    private long give;
    private int funds_type;
    private int coupon_num;
    private int stock_num;
    private boolean check;

    public String getGear_id() {
        return gear_id;
    }

    public String getGear_name() {
        return gear_name;
    }

    public long getPrice() {
        return price;
    }

    public long getCost_price() {
        return cost_price;
    }

    public long getGive() {
        return give;
    }

    public int getFunds_type() {
        return funds_type;
    }

    public int getCoupon_num() {
        return coupon_num;
    }

    public int getStock_num() {
        return stock_num;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
