/*
 * Holds one red packet record as plain mutable state: fifteen fields declared above the accessors
 * plus an _id field declared after them. Each field has a getter that returns it and a setter that
 * overwrites it as given. Nothing checks ranges or keeps fields consistent with each other. Until
 * they are set, ints and longs read as 0 and Strings read as null.
 */
package com.dalmenex.mvp.bean;

public class RedPackBean {

    /**
     * 机构ID
     */
    private String agency_id;
    /**
     * 红包金额
     */
    private int    amount;
    /**
     * 平台ID
     */
    private String app_id;
    /**
     * 红包类型
     */
    private int    assort;
    /**
     * 创建时间
     */
    private long   create_time;
    /**
     * 红包说明或描述
     */
    private String desc;
    /**
     * 失效时间
     */
    private long   expire_time;
    /**
     * 红包已发放数量
     */
    private int    issued;
    /**
     * 支付通道
     */
    private int    pay_channel;
    /**
     * 可领取天数
     */
    private int    receive_expire_day;
    /**
     * 红包剩余数量
     */
    private int    remainder;
    /**
     * 运营商ID
     */
    private String servicer_id;
    /**
     * 状态
     */
    private int    status;
    /**
     * 红包标题
     */
    private String title;
    /**
     * 更新时间
     */
    private long   update_time;

    public String getAgency_id() {
        return agency_id;
    }

    public void setAgency_id(String value) {
        this.agency_id = value;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * amount is an int, so it cannot hold a value above 2147483647. The setter accepts any int,
     * including zero or a negative number.
     */
    public void setAmount(int value) {
        this.amount = value;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String value) {
        this.app_id = value;
    }

    public int getAssort() {
        return assort;
    }

    public void setAssort(int value) {
        this.assort = value;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long value) {
        this.create_time = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String value) {
        this.desc = value;
    }

    public long getExpire_time() {
        return expire_time;
    }

    /**
     * expire_time, create_time and update_time are stored as given. Nothing here converts their
     * unit or checks that expire_time comes after create_time.
     */
    public void setExpire_time(long value) {
        this.expire_time = value;
    }

    public int getIssued() {
        return issued;
    }

    /**
     * issued and remainder are written separately, and setting one leaves the other unchanged. Any
     * relation between them, such as their sum, is left to the caller.
     */
    public void setIssued(int value) {
        this.issued = value;
    }

    public int getPay_channel() {
        return pay_channel;
    }

    public void setPay_channel(int value) {
        this.pay_channel = value;
    }

    public int getReceive_expire_day() {
        return receive_expire_day;
    }

    /**
     * receive_expire_day is an int kept apart from expire_time. No code here derives one from the
     * other.
     */
    public void setReceive_expire_day(int value) {
        this.receive_expire_day = value;
    }

    public int getRemainder() {
        return remainder;
    }

    public void setRemainder(int value) {
        this.remainder = value;
    }

    public String getServicer_id() {
        return servicer_id;
    }

    public void setServicer_id(String value) {
        this.servicer_id = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int value) {
        this.status = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long value) {
        this.update_time = value;
    }

    /**
     * 红包ID
     */
    private String _id;

    /**
     * Returns null until set_id has been called. After that it returns whatever value was last
     * set.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String value) {
        this._id = value;
    }

}
