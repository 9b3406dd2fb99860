/*
 * Holds one account record: an order number, amount, balance, creation time, description, trade
 * type with its title and in_out_type, plus a header id and an int type that are left out of the
 * printed form. It extends BaseRefreshEntity, so each record also carries the flags defined there.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

/**
 * Because BaseRefreshEntity does not implement Serializable, Java serialization writes only the
 * fields declared here. On deserialization, the inherited flags are reset to false by
 * BaseRefreshEntity's no-arg constructor.
 */
public class AccountBean extends BaseRefreshEntity implements Serializable {
    /**
     * This field is a primitive, so it reads 0 until set, while the Long fields below stay null
     * when no value was given.
     */
    private long headerId;
    private String order_number;
    private Long amount;
    private Long balance;
    private Long create_time;
    private String desc;
    private Long trade_type;
    private String trade_type_title;
    private Long in_out_type;

    /**
     * A plain int separate from trade_type and in_out_type; it defaults to 0 and, like headerId,
     * toString leaves it out.
     */
    private int type;

    /**
     * Returns the boxed value as is, so assigning it to a primitive long throws
     * NullPointerException when no amount was set.
     */
    public Long getAmount() {
        return amount;
    }

    public Long getBalance() {
        return balance;
    }

    public Long getCreate_time() {
        return create_time;
    }

    public String getDesc() {
        return desc;
    }

    public long getHeaderId() {
        return headerId;
    }

    public Long getIn_out_type() {
        return in_out_type;
    }

    public String getOrder_number() {
        return order_number;
    }

    public Long getTrade_type() {
        return trade_type;
    }

    public String getTrade_type_title() {
        return trade_type_title;
    }

    public int getType() {
        return type;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public void setBalance(Long balance) {
        this.balance = balance;
    }

    public void setCreate_time(Long create_time) {
        this.create_time = create_time;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHeaderId(long headerId) {
        this.headerId = headerId;
    }

    public void setIn_out_type(Long in_out_type) {
        this.in_out_type = in_out_type;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public void setTrade_type(Long trade_type) {
        this.trade_type = trade_type;
    }

    public void setTrade_type_title(String trade_type_title) {
        this.trade_type_title = trade_type_title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "{" +
                "order_number='" + order_number + '\'' +
                ", amount=" + amount +
                ", balance=" + balance +
                ", create_time=" + create_time +
                ", desc='" + desc + '\'' +
                ", trade_type=" + trade_type +
                ", trade_type_title='" + trade_type_title + '\'' +
                ", in_out_type=" + in_out_type +
                '}';
    }
}
