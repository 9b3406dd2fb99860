/*
 * Describes one live broadcast entry: anchor, title, cover, stream details, event and special
 * references, several int state and ranking values, and start and end times. Every accessor just
 * stores or returns a field, and toString prints all twenty fields, quoting Strings and leaving
 * ints bare.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

/**
 * 直播列表详情 Bean
 */
public class LiveVideoData2Bean implements Serializable {

    private String anchor_name;
    private String stream_info; // 流类型
    /**
     * status and enabled are separate ints; setting one never changes the other, and both read 0
     * if unset.
     */
    private int status; // 直播状态
    private String title; // live title
    private String special_name;
    /**
     * event_info is kept as a String; nothing in this class turns it into a
     * LiveVideoData2EventBean.
     */
    private String event_info; // 赛事资料
    private String special_id; // 专题ID
    private String anchor_id;
    private String _id; // ID
    private String cover;
    private String stream_uri; // 流ID
    /**
     * assort and order are plain ints; this class does no sorting by them.
     */
    private int assort; // 分组字段及权重
    private String event_id; // 赛事id
    private int enabled; // 直播间状态
    private int is_recommend; // 是否推荐直播
    private String notice; // 预告公告
    private String agency_limit; // 代理
    private int order; // 排序权重
    /**
     * Both times are plain ints that read 0 when unset, and nothing here checks that end_time is
     * not before begin_time.
     */
    private int end_time; //  结束时间 timestamp
    private int begin_time; // 直播开始时间 timestamp


    public String getAgency_limit() {
        return agency_limit;
    }

    public String getAnchor_id() {
        return anchor_id;
    }

    public String getAnchor_name() {
        return anchor_name;
    }

    public int getAssort() {
        return assort;
    }

    public int getBegin_time() {
        return begin_time;
    }

    public String getCover() {
        return cover;
    }

    public int getEnabled() {
        return enabled;
    }

    public int getEnd_time() {
        return end_time;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getEvent_info() {
        return event_info;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public String getNotice() {
        return notice;
    }

    public int getOrder() {
        return order;
    }

    public String getSpecial_id() {
        return special_id;
    }

    public String getSpecial_name() {
        return special_name;
    }

    public int getStatus() {
        return status;
    }

    public String getStream_info() {
        return stream_info;
    }

    public String getStream_uri() {
        return stream_uri;
    }

    public String getTitle() {
        return title;
    }

    public String get_id() {
        return _id;
    }

    public void setAgency_limit(String agency_limit) {
        this.agency_limit = agency_limit;
    }

    public void setAnchor_id(String anchor_id) {
        this.anchor_id = anchor_id;
    }

    public void setAnchor_name(String anchor_name) {
        this.anchor_name = anchor_name;
    }

    public void setAssort(int assort) {
        this.assort = assort;
    }

    public void setBegin_time(int begin_time) {
        this.begin_time = begin_time;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setEvent_info(String event_info) {
        this.event_info = event_info;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setSpecial_id(String special_id) {
        this.special_id = special_id;
    }

    public void setSpecial_name(String special_name) {
        this.special_name = special_name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStream_info(String stream_info) {
        this.stream_info = stream_info;
    }

    public void setStream_uri(String stream_uri) {
        this.stream_uri = stream_uri;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * A null String field prints as 'null' inside its quotes, so it looks the same as the text
     * null, while int fields print as bare numbers.
     */
    @Override
    public String toString() {
        return "LiveVideoData2Bean{" +
                "anchor_name='" + anchor_name + '\'' +
                ", stream_info='" + stream_info + '\'' +
                ", status=" + status +
                ", title='" + title + '\'' +
                ", special_name='" + special_name + '\'' +
                ", event_info='" + event_info + '\'' +
                ", special_id='" + special_id + '\'' +
                ", anchor_id='" + anchor_id + '\'' +
                ", _id='" + _id + '\'' +
                ", cover='" + cover + '\'' +
                ", stream_uri='" + stream_uri + '\'' +
                ", assort=" + assort +
                ", event_id='" + event_id + '\'' +
                ", enabled=" + enabled +
                ", is_recommend=" + is_recommend +
                ", notice='" + notice + '\'' +
                ", agency_limit='" + agency_limit + '\'' +
                ", order=" + order +
                ", end_time=" + end_time +
                ", begin_time=" + begin_time +
                '}';
    }
}
