/*
 * One ranked entry: an int rank plus a user id, name, avatar and value, all held as strings.
 */
package com.dalmenex.mvp.bean;

public  class RankBean {

    private int rank;
    private String user_id;
    private String name;
    private String avatar;
    /**
     * Because value is a String, sorting by it compares text, so "100" sorts before "9" unless it
     * is parsed into a number first.
     */
    private String value;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * user_id is printed without the quotes used for name, avatar and value, and a null field
     * prints as null.
     */
    @Override
    public String toString() {
        return "RankBean{" +
                "rank=" + rank +
                ", user_id=" + user_id +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
