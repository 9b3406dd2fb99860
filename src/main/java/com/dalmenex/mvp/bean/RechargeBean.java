/*
 * Describes a purchasable recharge item. It has long money and quantity fields, an int funds_type,
 * several text fields and a check flag. price and amount each have two overloaded setters, one
 * taking an int and one a long. Java picks the overload that fits the argument's type, and the int
 * version widens the value to long, so both end up storing the same number. Getters return the
 * stored values with no conversion.
 */
package com.dalmenex.mvp.bean;

public class RechargeBean {

    private String _id;

    /**
     * Long fields hold up to 9223372036854775807, so a value such as 3000000000, beyond the int
     * limit, is stored without loss.
     */
    private long price;
    private long gift;
    private long amount;
    private long stock;
    private long market_price;
    private int funds_type;
    private String cover;
    private String category_id;
    private String attributes;
    private String desc;
    private String name;
    private String details;
    private String order_name;
    private String goods_name;
    private String icon;
    /**
     * A primitive boolean that defaults to false; only setCheck or the source data changes it.
     */
    private boolean check;

    public long getStock() {
        return stock;
    }

    public void setStock(long stock) {
        this.stock = stock;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getOrder_name() {
        return order_name;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public long getPrice() {
        return price;
    }

    /**
     * A call like setPrice(100) picks this overload and stores 100L, the same value setPrice(long)
     * would store. An argument of 100L matches only the long overload.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public long getGift() {
        return gift;
    }

    public void setGift(long gift) {
        this.gift = gift;
    }

    /**
     * Mirrors the price overloads: setAmount(5) lands here and widens to 5L, while setAmount(5L)
     * uses the long setter above.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public long getMarket_price() {
        return market_price;
    }

    public void setMarket_price(long market_price) {
        this.market_price = market_price;
    }

    public int getFunds_type() {
        return funds_type;
    }

    public void setFunds_type(int funds_type) {
        this.funds_type = funds_type;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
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
