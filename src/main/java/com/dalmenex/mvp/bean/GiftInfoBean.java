/*
 * Describes one gift with its id, names, image links, tip texts and numeric amounts, plus a select
 * flag that a holder can toggle. Unlike most beans here it is not Serializable, and every accessor
 * only stores or returns its field.
 */
package com.dalmenex.mvp.bean;

public class GiftInfoBean {

    private String _id;
    private String name;
    /**
     * goldbean is kept as a String while price and total are numeric, so any arithmetic on it
     * needs parsing first.
     */
    private String goldbean;
    private String goods_name;
    /**
     * total, price and count are Long wrappers, so they may be null; unboxing a null into a long
     * throws NullPointerException.
     */
    private Long total;
    private Long price;
    private String pic;
    private Long count;
    private String goldbean_tip;
    private String gold_coin_tip;
    private String giftImageUrl;

    /**
     * This is the only field given an explicit start value, so each new instance begins
     * unselected.
     */
    private boolean select = false;

    public Long getCount() {
        return count;
    }

    public String getGiftImageUrl() {
        return giftImageUrl;
    }

    public String getGold_coin_tip() {
        return gold_coin_tip;
    }

    public String getGoldbean() {
        return goldbean;
    }

    public String getGoldbean_tip() {
        return goldbean_tip;
    }

    public String getGoods_name() {
        return goods_name;
    }

    /**
     * The id accessors drop the underscore of the _id field they read and write.
     */
    public String getId() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public Long getPrice() {
        return price;
    }

    public Long getTotal() {
        return total;
    }

    public boolean isSelect() {
        return select;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public void setGiftImageUrl(String giftImageUrl) {
        this.giftImageUrl = giftImageUrl;
    }

    public void setGold_coin_tip(String gold_coin_tip) {
        this.gold_coin_tip = gold_coin_tip;
    }

    public void setGoldbean(String goldbean) {
        this.goldbean = goldbean;
    }

    public void setGoldbean_tip(String goldbean_tip) {
        this.goldbean_tip = goldbean_tip;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setId(String id) {
        this._id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setTotal(Long total) {
        this.total = total;
    }

}
