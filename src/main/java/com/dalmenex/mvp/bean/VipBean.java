/*
 * Holds one tier's data: name, desc and icon strings plus eight numeric values, all stored as
 * double, each with a plain getter and setter. Nothing here checks that min_points is at most
 * max_points, or relates the limits to one another.
 */
package com.dalmenex.mvp.bean;

public class VipBean {
    /**
     * _id is a double, so == only matches when both values are exactly equal, and a whole-number
     * id such as 3 prints as 3.0.
     */
    private double _id;
    private String name;
    private double min_points;
    private double max_points;
    private double scheme_limit;
    private double times_limit;
    private double single_limit;
    private double daily_limit;
    private double month_limit;
    private String desc;
    private String icon;

    public double getDaily_limit() {
        return daily_limit;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public double getMax_points() {
        return max_points;
    }

    public double getMin_points() {
        return min_points;
    }

    public double getMonth_limit() {
        return month_limit;
    }

    public String getName() {
        return name;
    }

    public double getScheme_limit() {
        return scheme_limit;
    }

    public double getSingle_limit() {
        return single_limit;
    }

    public double getTimes_limit() {
        return times_limit;
    }

    public double get_id() {
        return _id;
    }

    public void setDaily_limit(double daily_limit) {
        this.daily_limit = daily_limit;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setMax_points(double max_points) {
        this.max_points = max_points;
    }

    public void setMin_points(double min_points) {
        this.min_points = min_points;
    }

    public void setMonth_limit(double month_limit) {
        this.month_limit = month_limit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScheme_limit(double scheme_limit) {
        this.scheme_limit = scheme_limit;
    }

    public void setSingle_limit(double single_limit) {
        this.single_limit = single_limit;
    }

    public void setTimes_limit(double times_limit) {
        this.times_limit = times_limit;
    }

    public void set_id(double _id) {
        this._id = _id;
    }

    /**
     * icon is left out. Since every number is a double, an instance with _id = 2, name unset and
     * min_points = 100 prints starting with VipBean{_id=2.0, name='null', min_points=100.0.
     */
    @Override
    public String toString() {
        return "VipBean{" +
                "_id=" + _id +
                ", name='" + name + '\'' +
                ", min_points=" + min_points +
                ", max_points=" + max_points +
                ", scheme_limit=" + scheme_limit +
                ", times_limit=" + times_limit +
                ", single_limit=" + single_limit +
                ", daily_limit=" + daily_limit +
                ", month_limit=" + month_limit +
                ", desc='" + desc + '\'' +
                '}';
    }
}
