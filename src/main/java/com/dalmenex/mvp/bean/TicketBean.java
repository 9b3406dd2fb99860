/*
 * Uses one class for two shapes: an event listing (name, prices, images, place) and an order for
 * it (order_number, status, count, captcha). Any field the current shape lacks stays at its
 * default, null or 0. _id is the only field with a setter.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

/**
 * A ticket event, or a ticket order of one.
 */
public class TicketBean implements Serializable {
    private String _id;
    private String ticket_name;
    private String order_number;
    private int status;
    private String status_str;
    private int funds_type;
    /**
     * give and amount are whole-number longs kept as received; no scale or currency is applied
     * here.
     */
    private long give;
    private long amount;
    private int number;
    private int count;
    /**
     * Nothing here checks that coupon_num falls between min_coupon_num and max_coupon_num; these
     * three counts are stored exactly as received.
     */
    private int coupon_num;
    private int min_coupon_num;
    private int max_coupon_num;
    /**
     * price_type is a code with no range check; min_price and max_price bound the event's price
     * range, and min_cost_price sits beside them.
     */
    private int price_type;
    private long min_price;
    private long max_price;
    private long min_cost_price;
    /**
     * start_time is text while create_time is a long, so the two cannot be compared without
     * parsing start_time first.
     */
    private String start_time;
    private long create_time;
    private String details;
    private String introduction;
    private String cover_img;
    private String match_img;
    private String city;
    private String location;
    /**
     * city, location and address are three separate text fields; this class does not join them.
     */
    private String address;
    private String captcha;
    private String grade_name;

    public String get_id() {
        return _id;
    }

    /**
     * The only setter in the class, so code can give a ticket an id after it is built.
     */
    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTicket_name() {
        return ticket_name;
    }

    public String getOrder_number() {
        return order_number;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_str() {
        return status_str;
    }

    public int getFunds_type() {
        return funds_type;
    }

    public long getGive() {
        return give;
    }

    public long getAmount() {
        return amount;
    }

    public int getNumber() {
        return number;
    }

    public int getCount() {
        return count;
    }

    public int getCoupon_num() {
        return coupon_num;
    }

    public int getMin_coupon_num() {
        return min_coupon_num;
    }

    public int getMax_coupon_num() {
        return max_coupon_num;
    }

    public int getPrice_type() {
        return price_type;
    }

    public long getMin_price() {
        return min_price;
    }

    public long getMax_price() {
        return max_price;
    }

    public long getMin_cost_price() {
        return min_cost_price;
    }

    public String getStart_time() {
        return start_time;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getDetails() {
        return details;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getCover_img() {
        return cover_img;
    }

    public String getMatch_img() {
        return match_img;
    }

    public String getCity() {
        return city;
    }

    public String getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public String getCaptcha() {
        return captcha;
    }

    public String getGrade_name() {
        return grade_name;
    }
}
