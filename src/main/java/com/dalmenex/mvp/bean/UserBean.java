/*
 * Holds one user's profile data in private fields with plain getters, plus setters for all but two
 * fields, and no checks or derived values. The int flags and counters read 0 until set, while the
 * strings and the nested level_info read null until set. toString prints most of the fields for
 * logging.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

/**
 * There is no serialVersionUID, so the JVM computes one from the class shape. Adding or removing a
 * field changes that value, and instances serialized earlier then fail to deserialize. Writing an
 * instance whose level_info is non-null also needs LevelInfo to be Serializable, or a
 * NotSerializableException is thrown.
 */
public class UserBean implements Serializable {
    private String _id;
    private String avatar;
    private String birthday;
    /**
     * create_time is an int, unlike the long one in VideoBean, so its largest value is 2147483647.
     */
    private int create_time;
    private String email;
    private String channel_id;
    private String agency_id;
    /**
     * These statuses and the is_ flags below are plain ints. This class gives their values no
     * meaning or range.
     */
    private int in_funds_status;
    private int out_funds_status;
    private int is_bind_card;
    private int is_verified;
    private String wx_user_id;
    /**
     * getLevel_info returns this same reference, so changes made through the returned object show
     * up in this bean.
     */
    private LevelInfo level_info;
    private String mobile;
    private String nickname;
    private String agent_id;
    private String realname;
    private String audit_avatar;
    private String audit_nickname;
    private int sex;
    private int is_avatar_audit;
    private int is_nickname_audit;

    /**
     * agency_id and agent_id have a getter but no setter in this class, so callers can read them
     * but cannot assign them through its methods.
     */
    public String getAgency_id() {
        return agency_id;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public String getAudit_avatar() {
        return audit_avatar;
    }

    public String getAudit_nickname() {
        return audit_nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public int getCreate_time() {
        return create_time;
    }

    public String getEmail() {
        return email;
    }

    public int getIn_funds_status() {
        return in_funds_status;
    }

    public int getIs_avatar_audit() {
        return is_avatar_audit;
    }

    public int getIs_bind_card() {
        return is_bind_card;
    }

    public int getIs_nickname_audit() {
        return is_nickname_audit;
    }

    public int getIs_verified() {
        return is_verified;
    }

    public LevelInfo getLevel_info() {
        return level_info;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOut_funds_status() {
        return out_funds_status;
    }

    public String getRealname() {
        return realname;
    }

    public int getSex() {
        return sex;
    }

    public String getWx_user_id() {
        return wx_user_id;
    }

    public String get_id() {
        return _id;
    }

    public void setAudit_avatar(String audit_avatar) {
        this.audit_avatar = audit_avatar;
    }

    public void setAudit_nickname(String audit_nickname) {
        this.audit_nickname = audit_nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIn_funds_status(int in_funds_status) {
        this.in_funds_status = in_funds_status;
    }

    public void setIs_avatar_audit(int is_avatar_audit) {
        this.is_avatar_audit = is_avatar_audit;
    }

    public void setIs_bind_card(int is_bind_card) {
        this.is_bind_card = is_bind_card;
    }

    public void setIs_nickname_audit(int is_nickname_audit) {
        this.is_nickname_audit = is_nickname_audit;
    }

    public void setIs_verified(int is_verified) {
        this.is_verified = is_verified;
    }

    public void setLevel_info(LevelInfo level_info) {
        this.level_info = level_info;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOut_funds_status(int out_funds_status) {
        this.out_funds_status = out_funds_status;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setWx_user_id(String wx_user_id) {
        this.wx_user_id = wx_user_id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * Strings are wrapped in single quotes, and a null one prints as 'null'. level_info is printed
     * through its own toString, or as null. channel_id, agency_id, wx_user_id and agent_id are
     * left out, so they never appear in this output.
     */
    @Override
    public String toString() {
        return "UserBean{" +
                "_id='" + _id + '\'' +
                ", avatar='" + avatar + '\'' +
                ", birthday='" + birthday + '\'' +
                ", create_time=" + create_time +
                ", email='" + email + '\'' +
                ", in_funds_status=" + in_funds_status +
                ", out_funds_status=" + out_funds_status +
                ", is_bind_card=" + is_bind_card +
                ", is_verified=" + is_verified +
                ", level_info=" + level_info +
                ", mobile='" + mobile + '\'' +
                ", nickname='" + nickname + '\'' +
                ", realname='" + realname + '\'' +
                ", audit_avatar='" + audit_avatar + '\'' +
                ", audit_nickname='" + audit_nickname + '\'' +
                ", sex=" + sex +
                ", is_avatar_audit=" + is_avatar_audit +
                ", is_nickname_audit=" + is_nickname_audit +
                '}';
    }

}
