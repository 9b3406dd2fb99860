/*
 * Holds one expert's profile and record: id, avatar, category, name, profession, description and
 * value strings; int counters for fans, schemes, recent results, rank, status, income and rates;
 * and a list of LatelyTrendBean entries. It extends BaseRefreshEntity, so each expert also carries
 * those flags. Every numeric field is a primitive int that reads 0 until set, and the getters
 * return the stored values without conversion or scaling.
 */
package com.dalmenex.mvp.bean;

import java.util.List;

/**
 * Each instance carries its own inherited top, end and null-data flags, separate from the flags of
 * any ExpertBankListBean that holds it.
 */
public class ExpertBean extends BaseRefreshEntity{
    /**
     * _id and expert_id are two separate strings; neither is derived from the other here.
     */
    private String _id;
    private String avatar;
    private String category_id;
    private String category_name;
    private String desc;
    private String expert_id;
    private int fan_count;
    private int highest_red;
    /**
     * is_follow and is_recommend are ints rather than booleans, so any int can be stored; the code
     * here attaches no meaning to particular values.
     */
    private int is_follow;
    private int is_recommend;
    /**
     * The lately_ counters are stored independently with no cross-check. For example, lately_count
     * 10 with 6 hits, 3 losses and 1 refund is kept exactly as given, and so is any set that does
     * not add up.
     */
    private int lately_count;
    private int lately_hit_count;
    private int lately_loss_count;
    private int lately_red;
    private int lately_refund_count;
    /**
     * The list is held by reference, so getLately_trend returns that same list and changes to it
     * affect this bean.
     */
    private List<LatelyTrendBean> lately_trend;
    private String name;
    private String profession;
    private int rank;
    private int scheme_count;
    private int status;
    /**
     * Income and the rate fields are whole ints. An unset bean reports 0 for each, which reads the
     * same as a real zero.
     */
    private int total_income;
    private int total_return_rate;
    private String value;
    private int hit_rate;
    private int return_rate;

    public String getAvatar() {
        return avatar;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getDesc() {
        return desc;
    }

    public String getExpert_id() {
        return expert_id;
    }

    public int getFan_count() {
        return fan_count;
    }

    public int getHighest_red() {
        return highest_red;
    }

    public int getHit_rate() {
        return hit_rate;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public int getLately_count() {
        return lately_count;
    }

    public int getLately_hit_count() {
        return lately_hit_count;
    }

    public int getLately_loss_count() {
        return lately_loss_count;
    }

    public int getLately_red() {
        return lately_red;
    }

    public int getLately_refund_count() {
        return lately_refund_count;
    }

    public List<LatelyTrendBean> getLately_trend() {
        return lately_trend;
    }

    public String getName() {
        return name;
    }

    public String getProfession() {
        return profession;
    }

    public int getRank() {
        return rank;
    }

    public int getReturn_rate() {
        return return_rate;
    }

    public int getScheme_count() {
        return scheme_count;
    }

    public int getStatus() {
        return status;
    }

    public int getTotal_income() {
        return total_income;
    }

    public int getTotal_return_rate() {
        return total_return_rate;
    }

    public String getValue() {
        return value;
    }

    public String get_id() {
        return _id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExpert_id(String expert_id) {
        this.expert_id = expert_id;
    }

    public void setFan_count(int fan_count) {
        this.fan_count = fan_count;
    }

    public void setHighest_red(int highest_red) {
        this.highest_red = highest_red;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    public void setLately_count(int lately_count) {
        this.lately_count = lately_count;
    }

    public void setLately_hit_count(int lately_hit_count) {
        this.lately_hit_count = lately_hit_count;
    }

    public void setLately_red(int lately_red) {
        this.lately_red = lately_red;
    }

    public void setLately_trend(List<LatelyTrendBean> lately_trend) {
        this.lately_trend = lately_trend;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setScheme_count(int scheme_count) {
        this.scheme_count = scheme_count;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotal_income(int total_income) {
        this.total_income = total_income;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
