/*
 * Describes one payment channel entry: an id, a display name, an icon, numeric channel and method
 * codes, a raw pay_params string and a check flag. Every field has a plain getter and setter with
 * no validation.
 */
package com.dalmenex.mvp.bean;

public class PayChannelBean {

    private String _id;
    private String channel_name;
    private int pay_channel;
    private int pay_method;
    /**
     * Kept as one string, so any structure inside it needs a separate parse before use.
     */
    private String pay_params;
    private String icon;
    /**
     * A primitive boolean that starts false. It holds whatever setCheck last stored or whatever
     * the source data supplied.
     */
    private boolean check;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public int getPay_channel() {
        return pay_channel;
    }

    public void setPay_channel(int pay_channel) {
        this.pay_channel = pay_channel;
    }

    public int getPay_method() {
        return pay_method;
    }

    public void setPay_method(int pay_method) {
        this.pay_method = pay_method;
    }

    public String getPay_params() {
        return pay_params;
    }

    public void setPay_params(String pay_params) {
        this.pay_params = pay_params;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

}
