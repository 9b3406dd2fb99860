/*
 * Holds the data part of a pushed message: a coin balance with its marquee text, and a gift name,
 * colour and picture for the gift marquee.
 */
package com.dalmenex.mvp.bean;

/**
 * Des:消息里的data字段类
 */

public class MsgDataBean {
    //余额
    private double coin;
    private String coin_content;//6锦鲤跑马灯（红色背景）
    //礼物
    private String gift_name;//8礼物跑马灯（蓝背景）
    /**
     * The colour is plain text, and its format is not checked here.
     */
    private String gift_name_color;//颜色
    private String gift_pic;//图片

    public double getCoin() {
        return coin;
    }

    public String getCoin_content() {
        return coin_content;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getGift_name_color() {
        return gift_name_color;
    }

    public String getGift_pic() {
        return gift_pic;
    }

    /**
     * setCoin accepts an int, which Java widens into the double field; for example, 5 is stored as
     * 5.0.
     */
    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setCoin_content(String coin_content) {
        this.coin_content = coin_content;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public void setGift_name_color(String gift_name_color) {
        this.gift_name_color = gift_name_color;
    }

    public void setGift_pic(String gift_pic) {
        this.gift_pic = gift_pic;
    }
}
