/*
 * Describes one odds option: its name, id, bet status and settlement result. The odds value is
 * kept untyped and can be read back either as a parsed double or as text.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

public class OpBean implements Serializable {

    private int bet_status; //	0-开放， 1-已封盘，2-已锁盘
    private String name; //	赛事赔率名称

    /**
     * odds holds whatever the deserializer supplied, either a number or a string.
     */
    private Object odds; //	赔率
    private int result; //	0/-1-未结算，1-中奖，2-未中奖等
    private String _id; //	赔率id

    public int getBet_status() {
        return bet_status;
    }

    public String getName() {
        return name;
    }

    public double getOdds() {
        // Parses the text form of odds, so the number 1.85 and the string "1.85" both give 1.85;
        // non-numeric text throws NumberFormatException, and a null odds throws
        // NullPointerException.
        return Double.parseDouble(odds.toString());
    }

    public String getOdds2() {
        // Returns the text form of odds; Gson reads a JSON number into an Object field as a Double
        // by default, so the value 2 comes back as "2.0".
        return odds.toString();
    }

    public int getResult() {
        return result;
    }

    public String get_id() {
        return _id;
    }

    public void setBet_status(int bet_status) {
        this.bet_status = bet_status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOdds(double odds) {
        // The double is autoboxed into a Double, so both getters then see a number.
        this.odds = odds;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
