/*
 * Holds one live-stream room record: the anchor's profile fields, the room and stream identifiers,
 * the linked event, match and league names, and the counters for fans, views and shares. Every
 * field is private and is reached only through a getter or setter that returns or stores the value
 * unchanged, with no checks, so nulls and empty strings pass straight through. All of the class's
 * own fields are Strings or primitives, so none of them blocks Java serialization.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

/**
 * 直播相关
 */


public class LiveVideoDataBean extends BaseRefreshEntity implements Serializable {

    private String anchor_avatar;// 头像
    private String anchor_id;// 用户id
    private String anchor_name;
    private String anchor_nickname;// 昵称
    private String category_name;
    private String city; //城市
    private String cover_image; // 直播图
    private String event_id;// 赛事id
    /**
     * fans_count is a String, unlike fans_status and share_view_num, so code that sorts by it or
     * adds to it must parse it first and must handle null or non-numeric text.
     */
    private String fans_count;// 粉丝数
    /**
     * Only 1 and 0 have a stated meaning, and any other value is stored as it arrives; as a
     * primitive, it reads 0 (not followed) when the field is never set.
     */
    private int fans_status;//是否关注 1 为关注，0为未关注
    /**
     * id and _id are two separate fields: getId and setId touch only id, and get_id and set_id
     * touch only _id.
     */
    private String id;
    /**
     * is_fans_show is a String flag, not an int like fans_status, so checks against it compare
     * text, not numbers.
     */
    private String is_fans_show;// 是否显示关注
    /**
     * Being a primitive int, is_push reads 0 when unset, and callers cannot tell that apart from
     * "not live".
     */
    private int is_push;// 是否直播 1,为正在直播
    private String league_name; // 联赛名称
    private String live_url;// 流地址
    private String matches_name;// 比赛名称
    private String notice; // 公告或者简介
    /**
     * room_code and room_id are kept separately, and the class never derives one from the other.
     */
    private String room_code;
    private String room_id; // 房间id
    private int share_view_num; // 分享量
    /**
     * views_num is also held as text, for example "1200", so numeric use needs parsing, just as
     * fans_count does.
     */
    private String views_num;// 观看数
    private String _id;

    /**
     * tpl_text and tpl are independent fields, and neither setter updates the other.
     */
    private String tpl_text;
    private int tpl;
    private int type;
    private String special_name; //	专题名称
    private String title; // 名字
    /**
     * start_time is a primitive long that reads 0 until it is set; this class does not fix its
     * unit.
     */
    private long start_time; // 开播时间
    private String sq_id;

    public String getAnchor_avatar() {
        return anchor_avatar;
    }

    public String getAnchor_id() {
        return anchor_id;
    }

    public String getAnchor_name() {
        return anchor_name;
    }

    public String getAnchor_nickname() {
        return anchor_nickname;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCity() {
        return city;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getFans_count() {
        return fans_count;
    }

    public int getFans_status() {
        return fans_status;
    }

    public String getId() {
        return id;
    }

    public String getIs_fans_show() {
        return is_fans_show;
    }

    public int getIs_push() {
        return is_push;
    }

    public String getLeague_name() {
        return league_name;
    }

    public String getLive_url() {
        return live_url;
    }

    public String getMatches_name() {
        return matches_name;
    }

    public String getNotice() {
        return notice;
    }

    public String getRoom_code() {
        return room_code;
    }

    public String getRoom_id() {
        return room_id;
    }

    public int getShare_view_num() {
        return share_view_num;
    }

    public String getSpecial_name() {
        return special_name;
    }

    public String getSq_id() {
        return sq_id;
    }

    public long getStart_time() {
        return start_time;
    }

    public String getTitle() {
        return title;
    }

    public int getTpl() {
        return tpl;
    }

    public String getTpl_text() {
        return tpl_text;
    }

    public int getType() {
        return type;
    }

    public String getViews_num() {
        return views_num;
    }

    public String get_id() {
        return _id;
    }

    /**
     * The setters from here on assign the argument directly, with no trimming, range check or null
     * guard.
     */
    public void setAnchor_avatar(String anchor_avatar) {
        this.anchor_avatar = anchor_avatar;
    }

    public void setAnchor_id(String anchor_id) {
        this.anchor_id = anchor_id;
    }

    public void setAnchor_name(String anchor_name) {
        this.anchor_name = anchor_name;
    }

    public void setAnchor_nickname(String anchor_nickname) {
        this.anchor_nickname = anchor_nickname;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setFans_count(String fans_count) {
        this.fans_count = fans_count;
    }

    public void setFans_status(int fans_status) {
        this.fans_status = fans_status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_fans_show(String is_fans_show) {
        this.is_fans_show = is_fans_show;
    }

    public void setIs_push(int is_push) {
        this.is_push = is_push;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }

    public void setMatches_name(String matches_name) {
        this.matches_name = matches_name;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setShare_view_num(int share_view_num) {
        this.share_view_num = share_view_num;
    }

    public void setSq_id(String sq_id) {
        this.sq_id = sq_id;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTpl(int tpl) {
        this.tpl = tpl;
    }

    public void setTpl_text(String tpl_text) {
        this.tpl_text = tpl_text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setViews_num(String views_num) {
        this.views_num = views_num;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
