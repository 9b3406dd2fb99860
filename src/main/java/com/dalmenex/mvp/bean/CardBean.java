/*
 * Holds one bank card: an id, bank logo and name, card number, an int card type, an IsDefault int,
 * an icon, an initial and a selector boolean. No toString is defined, so printing a card shows
 * Object's default form.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

public class CardBean implements Serializable {
    /**
     * The capitalised field name is kept as is, and its accessors are getIsDefault and
     * setIsDefault. The value is an int rather than a boolean and defaults to 0.
     */
    private int IsDefault;
    private String _id;
    private String bank_logo;//银行Logo
    private String bank_name;//银行名称
    private String card_number;//银行卡号
    private int card_type;

    private String icon;
    private String initial;

    /**
     * Boolean state kept apart from the card data; it defaults to false and changes only through
     * setSelector.
     */
    private boolean selector;

    public String getBank_logo() {
        return bank_logo;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getCard_number() {
        return card_number;
    }

    public int getCard_type() {
        return card_type;
    }

    public String getIcon() {
        return icon;
    }

    public String getInitial() {
        return initial;
    }

    public int getIsDefault() {
        return IsDefault;
    }

    public String get_id() {
        return _id;
    }

    public boolean isSelector() {
        return selector;
    }

    public void setBank_logo(String bank_logo) {
        this.bank_logo = bank_logo;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public void setCard_type(int card_type) {
        this.card_type = card_type;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public void setIsDefault(int isDefault) {
        IsDefault = isDefault;
    }

    public void setSelector(boolean selector) {
        this.selector = selector;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
