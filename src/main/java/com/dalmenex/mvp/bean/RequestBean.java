/*
 * Collects request parameters in one Serializable object. Every field is typed Object, starts null
 * and has a setter that stores its argument unchanged. Only id can be read back through a getter
 * in this class. Fields that are never set stay null. A bean reused for another request keeps the
 * values from earlier calls, because nothing here clears its fields.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

/**
 * Java serialization writes each non-null field. If an Object field holds a value whose class is
 * not Serializable, writeObject throws NotSerializableException.
 */
public class RequestBean implements Serializable {
    /**
     * Because the fields are Object, a caller can store a String, a boxed number, a list or any
     * other object under the same name. No type or format is checked.
     */
    private Object _id;
    private Object amount;
    private Object amounts;
    private Object anchor_id;
    private Object app_id;
    private Object assort;
    private Object auth_code;
    private Object auto_exchange;
    private Object avatar;
    private Object bet_mode;
    private Object birthday;
    private Object card_id;
    private Object card_number;
    private Object channel;
    private Object channel_id;
    private Object code;
    private Object contact;
    private Object content;
    private Object count;
    private Object coupon_id;
    private Object coupon_num;
    private Object email;
    private Object event_id;
    private Object expert_id;
    private Object game_ids;
    private Object gear_id;
    private Object gift_id;
    private Object goods_amount;
    private Object goods_id;
    private Object id;
    private Object id_card;
    private Object images;
    private Object invite_code;
    private Object mobile;
    private Object name;
    private Object new_password;
    private Object nickname;
    private Object number;
    private Object odds_id;
    private Object old_password;
    private Object order_id;
    private Object order_number;
    private Object password;
    private Object pay_channel;
    private Object payment_type;
    private Object price;
    private Object process_id;
    private Object return_type;
    private Object return_url;
    private Object room_id;
    private Object scheme_id;
    private Object send_type;
    private Object sex;
    private Object source;
    private Object ticket_id;
    private Object token;
    private Object total;
    private Object type;

    /**
     * Returns the id field written by setId. This is a different field from _id, which set_id
     * writes, and no code here copies a value from one to the other.
     */
    public Object getId() {
        return id;
    }

    /**
     * amount and amounts are separate fields. Setting one leaves the other as it was.
     */
    public void setAmount(Object amount) {
        this.amount = amount;
    }

    public void setAmounts(Object amounts) {
        this.amounts = amounts;
    }

    public void setAnchor_id(Object anchor_id) {
        this.anchor_id = anchor_id;
    }

    public void setApp_id(Object app_id) {
        this.app_id = app_id;
    }

    public void setAssort(Object assort) {
        this.assort = assort;
    }

    public void setAuth_code(Object auth_code) {
        this.auth_code = auth_code;
    }

    /**
     * setAuthcode writes the same auth_code field as setAuth_code. Whichever of the two is called
     * last decides the stored value; for example, setAuth_code("a") followed by setAuthcode("b")
     * leaves "b".
     */
    public void setAuthcode(Object auth_code) {
        this.auth_code = auth_code;
    }

    public void setAuto_exchange(Object auto_exchange) {
        this.auto_exchange = auto_exchange;
    }

    public void setAvatar(Object avatar) {
        this.avatar = avatar;
    }

    public void setBet_mode(Object bet_mode) {
        this.bet_mode = bet_mode;
    }

    public void setBirthday(Object birthday) {
        this.birthday = birthday;
    }

    public void setCard_id(Object card_id) {
        this.card_id = card_id;
    }

    public void setCard_number(Object card_number) {
        this.card_number = card_number;
    }

    public void setChannel(Object channel) {
        this.channel = channel;
    }

    public void setChannel_id(Object channel_id) {
        this.channel_id = channel_id;
    }

    public void setCode(Object code) {
        this.code = code;
    }

    public void setContact(Object contact) {
        this.contact = contact;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public void setCount(Object count) {
        this.count = count;
    }

    public void setCoupon_id(Object coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setCoupon_num(Object coupon_num) {
        this.coupon_num = coupon_num;
    }

    public void setEmail(Object email) {
        this.email = email;
    }

    public void setEvent_id(Object event_id) {
        this.event_id = event_id;
    }

    public void setExpert_id(Object expert_id) {
        this.expert_id = expert_id;
    }

    public void setGame_ids(Object game_ids) {
        this.game_ids = game_ids;
    }

    public void setGear_id(Object gear_id) {
        this.gear_id = gear_id;
    }

    public void setGift_id(Object gift_id) {
        this.gift_id = gift_id;
    }

    public void setGoods_amount(Object goods_amount) {
        this.goods_amount = goods_amount;
    }

    public void setGoods_id(Object goods_id) {
        this.goods_id = goods_id;
    }

    /**
     * Writes only id. The _id field keeps its own value.
     */
    public void setId(Object id) {
        this.id = id;
    }

    public void setId_card(Object id_card) {
        this.id_card = id_card;
    }

    public void setImages(Object images) {
        this.images = images;
    }

    public void setInvite_code(Object invite_code) {
        this.invite_code = invite_code;
    }

    public void setMobile(Object mobile) {
        this.mobile = mobile;
    }

    public void setName(Object name) {
        this.name = name;
    }

    /**
     * new_password, old_password and password are independent fields. Nothing here compares them
     * or checks that any of them is non-null.
     */
    public void setNew_password(Object new_password) {
        this.new_password = new_password;
    }

    public void setNickname(Object nickname) {
        this.nickname = nickname;
    }

    public void setNumber(Object number) {
        this.number = number;
    }

    public void setOdds_id(Object odds_id) {
        this.odds_id = odds_id;
    }

    public void setOld_password(Object old_password) {
        this.old_password = old_password;
    }

    public void setOrder_id(Object order_id) {
        this.order_id = order_id;
    }

    public void setOrder_number(Object order_number) {
        this.order_number = order_number;
    }

    public void setPassword(Object password) {
        this.password = password;
    }

    public void setPay_channel(Object pay_channel) {
        this.pay_channel = pay_channel;
    }

    public void setPayment_type(Object payment_type) {
        this.payment_type = payment_type;
    }

    public void setPrice(Object price) {
        this.price = price;
    }

    public void setProcess_id(Object process_id) {
        this.process_id = process_id;
    }

    public void setReturn_type(Object return_type) {
        this.return_type = return_type;
    }

    public void setReturn_url(Object return_url) {
        this.return_url = return_url;
    }

    public void setRoom_id(Object room_id) {
        this.room_id = room_id;
    }

    public void setScheme_id(Object scheme_id) {
        this.scheme_id = scheme_id;
    }

    public void setSend_type(Object send_type) {
        this.send_type = send_type;
    }

    public void setSex(Object sex) {
        this.sex = sex;
    }

    public void setSource(Object source) {
        this.source = source;
    }

    public void setTicket_id(Object ticket_id) {
        this.ticket_id = ticket_id;
    }

    public void setToken(Object token) {
        this.token = token;
    }

    /**
     * total and count are stored separately. Neither is derived from the other or from amount.
     */
    public void setTotal(Object total) {
        this.total = total;
    }

    public void setType(Object type) {
        this.type = type;
    }

    /**
     * Stores into _id, which has no getter in this class. Passing null sets it back to its initial
     * state.
     */
    public void set_id(Object _id) {
        this._id = _id;
    }
}
