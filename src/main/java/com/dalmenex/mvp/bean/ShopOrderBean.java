/*
 * Holds one order as read-only values, apart from check. It is Serializable, so the whole order
 * can be written out in one piece. Money fields mix types: price, amount, freight and
 * discount_amount are longs, while tax and service_fee are doubles, so any arithmetic that
 * combines them is done in double.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

/**
 * A shop or ticket order.
 */
public class ShopOrderBean implements Serializable {
    private String id;
    private String order_number;
    private String goods_name;
    private String goods_cover;
    private String category_id;
    private String details;
    private String attr;
    private String delivery;
    private String card_pass;
    /**
     * Whole-number amounts kept exactly as received; this class applies no scale or currency.
     */
    private long price;
    private int number;
    private long amount;
    /**
     * Fractional, unlike the long amounts around them.
     */
    private double tax;
    private double service_fee;
    private long freight;
    private long discount_amount;
    /**
     * status and sub_status are numeric codes with no range check; sub_status_str arrives as text
     * next to them and is not derived from them here.
     */
    private int status;
    private int sub_status;
    private String sub_status_str;
    /**
     * is_card and exception_status are int flags kept as received, not booleans.
     */
    private int is_card;
    private int exception_status;
    /**
     * Both timestamps are raw longs; this class does not fix their unit.
     */
    private long create_time;
    private long expire_time;
    private ProcessBean process;
    /**
     * The only field with a setter, so it is the one piece of state code can change on an order
     * after it is built; it starts false.
     */
    private boolean check;

    public String getId() {
        return id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_cover() {
        return goods_cover;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getDetails() {
        return details;
    }

    public String getAttr() {
        return attr;
    }

    public String getDelivery() {
        return delivery;
    }

    public String getCard_pass() {
        return card_pass;
    }

    public long getPrice() {
        return price;
    }

    public int getNumber() {
        return number;
    }

    public long getAmount() {
        return amount;
    }

    public double getTax() {
        return tax;
    }

    public double getService_fee() {
        return service_fee;
    }

    public long getFreight() {
        return freight;
    }

    public long getDiscount_amount() {
        return discount_amount;
    }

    public int getStatus() {
        return status;
    }

    public int getSub_status() {
        return sub_status;
    }

    public String getSub_status_str() {
        return sub_status_str;
    }

    public int getIs_card() {
        return is_card;
    }

    public int getException_status() {
        return exception_status;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public ProcessBean getProcess() {
        return process;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
