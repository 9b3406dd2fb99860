/*
 * Holds three nullable Double values with plain getters and setters. Each is null until set, so
 * unboxing an unset getter result into a double throws NullPointerException.
 */
package com.dalmenex.mvp.bean;

public class SLBean {
    private Double gold_price;
    private Double service_fee;
    private Double tax_fee;

    public Double getGold_price() {
        return gold_price;
    }

    public Double getService_fee() {
        return service_fee;
    }

    public Double getTax_fee() {
        return tax_fee;
    }

    public void setGold_price(Double gold_price) {
        this.gold_price = gold_price;
    }

    public void setService_fee(Double service_fee) {
        this.service_fee = service_fee;
    }

    public void setTax_fee(Double tax_fee) {
        this.tax_fee = tax_fee;
    }
}
