/*
 * Holds one scheme entry on top of BaseRefreshEntity: counts, timestamps, ids, int flags, a price,
 * and nested LsEventListBean and ExpertBean objects. The accessors read and overwrite fields
 * directly without checks. buy_count, is_hit, scheme_id and status have getters only, so outside
 * code can read them but has no method in this class to change them.
 */
package com.dalmenex.mvp.bean;

public class SchemeBean extends BaseRefreshEntity {

    /**
     * buy_count : 购买人数
     * create_time : 创建时间
     * create_time_str : 方案创建时间string类型
     * customer_id : 用户ID
     * event_id : 赛事id
     * odds_id : 玩法
     * price : 售价
     * scheme_id : 方案id
     */

    private int   buy_count;
    /**
     * create_time (a long) and create_time_str (a String) are stored separately. Setting one does
     * not update the other, so the two can disagree.
     */
    private long   create_time;
    private String create_time_str;
    private String customer_id;
    private LsEventListBean event;
    /**
     * event_assort and event_id are kept apart from the nested event object. No code here keeps
     * them in step with it.
     */
    private String event_assort;
    private String event_id;
    private ExpertBean expert;
    /**
     * hit_status and is_hit are two separate ints, and only hit_status has a setter. A value
     * written through setHit_status is not reflected in getIs_hit.
     */
    private int    hit_status;
    /**
     * 是否命中
     */
    private int    is_hit;
    /**
     * 是否已购买
     */
    private int    is_purchased;
    private int    is_top;
    private String odds_id;
    /**
     * price is a long, so it cannot store a fractional value. The setter accepts zero and negative
     * values.
     */
    private long   price;
    private String reason;
    private String scheme_id;
    /**
     * 方案标题
     */
    private String scheme_title;
    /**
     * 方案预览次数
     */
    private long   scheme_views;
    private String sp_name;
    private int    status;
    private String title;
    private long   update_time;
    /**
     * _id and scheme_id are distinct fields. get_id returns only _id, and scheme_id has no setter.
     */
    private String _id;

    public int getBuy_count() {
        return buy_count;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getCreate_time_str() {
        return create_time_str;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    /**
     * Returns the stored LsEventListBean, not a copy. The value is null until setEvent has been
     * called, and getExpert works the same way.
     */
    public LsEventListBean getEvent() {
        return event;
    }

    public String getEvent_assort() {
        return event_assort;
    }

    public String getEvent_id() {
        return event_id;
    }

    public ExpertBean getExpert() {
        return expert;
    }

    public int getHit_status() {
        return hit_status;
    }

    public int getIs_hit() {
        return is_hit;
    }

    public int getIs_purchased() {
        return is_purchased;
    }

    public int getIs_top() {
        return is_top;
    }

    public String getOdds_id() {
        return odds_id;
    }

    public long getPrice() {
        return price;
    }

    public String getReason() {
        return reason;
    }

    public String getScheme_id() {
        return scheme_id;
    }

    public String getScheme_title() {
        return scheme_title;
    }

    public long getScheme_views() {
        return scheme_views;
    }

    public String getSp_name() {
        return sp_name;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public String get_id() {
        return _id;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setCreate_time_str(String create_time_str) {
        this.create_time_str = create_time_str;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setEvent(LsEventListBean event) {
        this.event = event;
    }

    public void setEvent_assort(String event_assort) {
        this.event_assort = event_assort;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setExpert(ExpertBean expert) {
        this.expert = expert;
    }

    public void setHit_status(int hit_status) {
        this.hit_status = hit_status;
    }

    public void setIs_purchased(int is_purchased) {
        this.is_purchased = is_purchased;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public void setOdds_id(String odds_id) {
        this.odds_id = odds_id;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setScheme_title(String scheme_title) {
        this.scheme_title = scheme_title;
    }

    public void setScheme_views(long scheme_views) {
        this.scheme_views = scheme_views;
    }

    public void setSp_name(String sp_name) {
        this.sp_name = sp_name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

}
