/*
 * Carries a payment or order reply. The top level holds an id, status, counts, prices, a prepay
 * id, an order number and a raw data string. Under "object" sits a nested ObjectBean of string
 * parameters, including sign and signType. With Gson's default naming, each field reads the JSON
 * key that has the same name as the field. ObjectBean needs one explicit rename because "package"
 * is a Java keyword. Fields for absent keys stay at their defaults: 0 for ints and null for
 * strings and for the nested object.
 */
package com.dalmenex.mvp.bean;

import com.google.gson.annotations.SerializedName;

public class PayBean {

    /**
     * The int fields fail Gson parsing if the JSON value has a fraction or exceeds 2147483647. For
     * example, total_price 1999 parses, while 3000000000 raises a JsonSyntaxException for the
     * whole object.
     */
    private String _id;
    private int status;
    private int amount;
    private int total_amount;
    private int total_price;
    private int goods_amount;
    private int price;
    /**
     * data is read as a plain string. A JSON object or array under this key fails parsing, so any
     * structure inside must be sent as text and decoded separately.
     */
    private String data;

    public int getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(int total_amount) {
        this.total_amount = total_amount;
    }

    public int getTotal_price() {
        return total_price;
    }

    public void setTotal_price(int total_price) {
        this.total_price = total_price;
    }

    public String get_id() {
        return _id;
    }

    /**
     * These fields sit between getters, but field order has no effect on Gson or on Java access.
     */
    private String prepay_id;
    private String order_number;
    /**
     * This reference is null when the reply has no "object" key, so a chain such as
     * getObject().getSign() throws NullPointerException unless it is checked first.
     */
    private ObjectBean object;

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getGoods_amount() {
        return goods_amount;
    }

    public void setGoods_amount(int goods_amount) {
        this.goods_amount = goods_amount;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public ObjectBean getObject() {
        return object;
    }

    public void setObject(ObjectBean object) {
        this.object = object;
    }

    /**
     * Holds the nested parameters as strings, including timestamps, so no numeric conversion
     * happens here. Several fields have only getters, so for them the only values are what Gson's
     * reflective fill puts there.
     */
    public static class ObjectBean {

        private String notify_url;
        private String division_flag;
        private String msg_src;
        private String msg_srcid;
        private String sub_app_id;
        private String app_key;
        private String attached_data;
        private String secure_transaction;
        private String request_timestamp;
        private String mid;
        /**
         * "package" is a reserved word in Java, so the field is named packageX, and the annotation
         * maps it back to the JSON key "package".
         */
        @SerializedName("package")
        private String packageX;
        private String partnerid;
        private String noncestr;
        private String tid;
        private String appid;
        private String prepayid;
        private String timestamp;
        /**
         * sign is stored as delivered; nothing in this class computes or verifies it.
         */
        private String sign;
        private String signType;
        private String inst_mid;

        public String getNotify_url() {
            return notify_url;
        }

        public String getDivision_flag() {
            return division_flag;
        }

        public String getMsg_src() {
            return msg_src;
        }

        public String getMsg_srcid() {
            return msg_srcid;
        }

        public String getSub_app_id() {
            return sub_app_id;
        }

        public String getApp_key() {
            return app_key;
        }

        public String getAttached_data() {
            return attached_data;
        }

        public String getSecure_transaction() {
            return secure_transaction;
        }

        public String getRequest_timestamp() {
            return request_timestamp;
        }

        public String getMid() {
            return mid;
        }

        public String getPackageX() {
            return packageX;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTid() {
            return tid;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getSignType() {
            return signType;
        }

        public void setSignType(String signType) {
            this.signType = signType;
        }

        public String getInst_mid() {
            return inst_mid;
        }
    }
}
