/*
 * Describes one transaction record. It holds an id, an order number, integer codes for status,
 * gold type and pay channel, an int create_time and boxed Double money fields, plus a bank name
 * and card number. Plain getters and setters read and write each field with no checks. The class
 * is Serializable, so instances can go through Java object serialization.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class's shape. Adding or
 * removing a field changes that id, and instances serialized before the change can no longer be
 * read back.
 */
public class RecordBean implements Serializable {

    private String _id;
    private String order_number;

    /**
     * These int fields default to 0, so an absent value can't be told apart from a real 0.
     */
    private int number;
    private int status;
    /**
     * As an int, create_time holds at most 2147483647; anything larger can't be stored here.
     */
    private int create_time;
    private int gold_type;
    /**
     * The money fields are boxed Double and are null when unset. Unboxing, as in double a =
     * getAmount(), throws NullPointerException in that case.
     */
    private Double amount;
    private int pay_channel;
    private Double receipt_amount;
    private Double price;
    private String desc;
    private Double service_fee;
    private Double tax;
    private String bank_name;
    private String card_number;

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getCard_number() {
        return card_number;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public int getPay_channel() {
        return pay_channel;
    }

    public void setPay_channel(int pay_channel) {
        this.pay_channel = pay_channel;
    }

    public int getGold_type() {
        return gold_type;
    }

    public void setGold_type(int gold_type) {
        this.gold_type = gold_type;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public Double getTax() {
        return tax;
    }

    public void setTax(Double tax) {
        this.tax = tax;
    }

    public Double getService_fee() {
        return service_fee;
    }

    public void setService_fee(Double service_fee) {
        this.service_fee = service_fee;
    }

    public Double getReceipt_amount() {
        return receipt_amount;
    }

    public void setReceipt_amount(Double receipt_amount) {
        this.receipt_amount = receipt_amount;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}
