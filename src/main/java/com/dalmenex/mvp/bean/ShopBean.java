/*
 * Holds one shop goods or order record as plain mutable fields. Money-like values are longs,
 * except service_fee and tax, which are doubles, and create_time and the counts are ints. Each
 * field has a getter and setter that pass the value through unchanged, with no checks.
 */
package com.dalmenex.mvp.bean;

public class ShopBean {

    /**
     * amount, price and freight are separate longs. Nothing here computes amount from price,
     * number or freight; for example, with price 100 and number 2, amount stays 0 until setAmount
     * is called.
     */
    private long amount;
    private int assort;
    /**
     * card_pass and is_card are set independently. Setting one does not affect the other.
     */
    private String card_pass;
    private String category_id;
    /**
     * create_time is an int, unlike the long time fields in the other beans. An int holds at most
     * 2147483647, so a larger long value narrowed into this setter wraps around.
     */
    private int create_time;
    private String delivery;
    private String details;
    private long freight;
    private String goods_cover;
    private String goods_name;
    private String id;
    private int is_card;
    private int number;
    private String order_number;
    private long price;
    /**
     * service_fee and tax are primitive doubles. An unset value reads as 0.0, not null, unlike the
     * Double fields in SLBean.
     */
    private double service_fee;
    private int status;
    /**
     * sub_status and sub_status_str are set independently. The text is not derived from the int
     * here.
     */
    private int sub_status;
    private String sub_status_str;
    private double tax;

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public int getAssort() {
        return assort;
    }

    public void setAssort(int assort) {
        this.assort = assort;
    }

    public String getCard_pass() {
        return card_pass;
    }

    public void setCard_pass(String card_pass) {
        this.card_pass = card_pass;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public long getFreight() {
        return freight;
    }

    public void setFreight(long freight) {
        this.freight = freight;
    }

    public String getGoods_cover() {
        return goods_cover;
    }

    public void setGoods_cover(String goods_cover) {
        this.goods_cover = goods_cover;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIs_card() {
        return is_card;
    }

    public void setIs_card(int is_card) {
        this.is_card = is_card;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public double getService_fee() {
        return service_fee;
    }

    public void setService_fee(double service_fee) {
        this.service_fee = service_fee;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSub_status() {
        return sub_status;
    }

    public void setSub_status(int sub_status) {
        this.sub_status = sub_status;
    }

    public String getSub_status_str() {
        return sub_status_str;
    }

    public void setSub_status_str(String sub_status_str) {
        this.sub_status_str = sub_status_str;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }
}
