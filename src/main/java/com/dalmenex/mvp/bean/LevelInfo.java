/*
 * Pairs an id with a long points total; toString prints both, with the id in single quotes.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

public class LevelInfo implements Serializable {

    private String _id;
    /**
     * As a long, points can exceed the int limit of 2147483647 without overflow.
     */
    private long points;

    public long getPoints() {
        return points;
    }

    public String get_id() {
        return _id;
    }

    public void setPoints(long points) {
        this.points = points;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        return "LevelInfo{" +
                "_id='" + _id + '\'' +
                ", points=" + points +
                '}';
    }
}
