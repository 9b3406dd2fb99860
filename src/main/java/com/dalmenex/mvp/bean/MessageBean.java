/*
 * Represents one notification message: title, content, extra text, creation time, and flags for
 * pop-up behaviour, pinning and read state. Every field is a String or a primitive, so an absent
 * number reads 0.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

public class MessageBean extends BaseRefreshEntity implements Serializable {

    private String additional;
    private int assort;
    private String content;
    /**
     * create_time is a primitive long that is 0 until it is set; this class does not fix its unit.
     */
    private long create_time;
    /**
     * 0 is not one of the listed codes, yet a missing is_popup reads 0, so callers should treat it
     * as neither "show" nor "off".
     */
    private int is_popup; //1-开启-且弹  2-开启-不弹 -1-关闭
    /**
     * When unset, is_top reads 0, which means the message is timed rather than pinned.
     */
    private int is_top; //	1-置顶 0-定时
    /**
     * Because a missing status reads 0, such a message counts as read.
     */
    private int status; //	0通知已读，1通知未读
    private String title;
    private String _id;

    public String getAdditional() {
        return additional;
    }

    public int getAssort() {
        return assort;
    }

    public String getContent() {
        return content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getIs_popup() {
        return is_popup;
    }

    public int getIs_top() {
        return is_top;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String get_id() {
        return _id;
    }

    public void setAdditional(String additional) {
        this.additional = additional;
    }

    public void setAssort(int assort) {
        this.assort = assort;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setIs_popup(int is_popup) {
        this.is_popup = is_popup;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
