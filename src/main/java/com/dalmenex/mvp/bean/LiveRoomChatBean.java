/*
 * Models one live-room chat entry: the sender's identity and styling, the message text, a type
 * tag, gift data, a notice and deletion ids. The type tags are public static Strings shared by all
 * instances, and several values have two independent fields or two accessor pairs, so readers must
 * know which one was filled.
 */
package com.dalmenex.mvp.bean;

public class LiveRoomChatBean {//一个聊天对象

    private String content;
    private String avatar;
    private String uid;
    private String Color;
    private String nickname;
    private String nickname_color;
    private String LevelStr;
    /**
     * level is an int and LevelStr is a separate String; neither is derived from the other.
     */
    private int level;
    private String level_pic;
    /**
     * The SendType_* tags are static and not final, so reassigning one, directly or through the
     * static setters, changes it for every instance and caller at once.
     */
    public static String SendType_TXT = "TXT";
    /**
     * SendType and send_type are separate fields; setting one leaves the other unchanged.
     */
    private String SendType;
    public static String SendType_GIFT = "GIFT";               // 送礼
    public static String SendType_SUPPORT = "SUPPORT";         // 点赞
    public static String SendType_JOIN = "JOIN";               // 进场
    private String send_type;
    private String PropId;  // 礼物ID
    private String giftname;
    private String notice;// 公告
    public static String SendType_NOTICE = "NOTICE";
    /**
     * del_id and delId are two independent fields with their own accessors, and neither copies its
     * value to the other.
     */
    private String del_id;// 删除
    private String delId;

    public String getAvatar() {
        return avatar;
    }

    public String getColor() {
        return Color;
    }

    public String getContent() {
        return content;
    }

    public String getDelId() {
        return delId;
    }

    public String getDel_id() {
        return del_id;
    }

    /**
     * getHeadPic and setHeadPic read and write avatar, so they are a second name for the same
     * value.
     */
    public String getHeadPic() {
        return avatar;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelStr() {
        return LevelStr;
    }

    public String getLevel_pic() {
        return level_pic;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNickname_color() {
        return nickname_color;
    }

    public String getNotice() {
        return notice;
    }

    public String getPropId() {
        return PropId;
    }

    public String getSendType() {
        return SendType;
    }

    public static String getSendType_NOTICE() {
        return SendType_NOTICE;
    }

    public static String getSendType_TXT() {
        return SendType_TXT;
    }

    public String getSend_type() {
        return send_type;
    }

    public String getUid() {
        return uid;
    }

    /**
     * The lowercase getgiftname and setgiftname are the only accessors for giftname.
     */
    public String getgiftname() {
        return giftname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setColor(String color) {
        Color = color;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDelId(String delId) {
        this.delId = delId;
    }

    public void setDel_id(String del_id) {
        this.del_id = del_id;
    }

    public void setHeadPic(String headPic) {
        this.avatar = headPic;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelStr(String levelStr) {
        LevelStr = levelStr;
    }

    public void setLevel_pic(String level_pic) {
        this.level_pic = level_pic;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNickname_color(String nickname_color) {
        this.nickname_color = nickname_color;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setPropId(String propId) {
        PropId = propId;
    }

    public void setSendType(String sendType) {
        SendType = sendType;
    }

    public static void setSendType_NOTICE(String sendTypeNotice) {
        SendType_NOTICE = sendTypeNotice;
    }

    public static void setSendType_TXT(String sendTypeTxt) {
        SendType_TXT = sendTypeTxt;
    }

    public void setSend_type(String send_type) {
        this.send_type = send_type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setgiftname(String giftname) {
        this.giftname = giftname;
    }
}
