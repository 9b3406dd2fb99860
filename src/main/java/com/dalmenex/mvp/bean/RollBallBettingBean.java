/*
 * Holds the display state of one betting entry: strings for team, odds and amounts, plus the isOn
 * and isSuccess flags, type and limit_customer. One constructor sets only isOn, and the other sets
 * the match, odds, type and limit fields. Getters and setters read and overwrite fields directly
 * with no checks.
 */
package com.dalmenex.mvp.bean;

public class RollBallBettingBean {
    /**
     * Prints the fields from isOn through money in declaration order, under the label
     * RollBallBettingResp. order, isSuccess, type and limit_customer are not included, so two
     * beans that differ only in those fields print the same text.
     */
    @Override
    public String toString() {
        return "RollBallBettingResp{" +
                "isOn=" + isOn +
                ", victoryTeam='" + victoryTeam + '\'' +
                ", name='" + name + '\'' +
                ", homeTeam='" + homeTeam + '\'' +
                ", awayTeam='" + awayTeam + '\'' +
                ", odds='" + odds + '\'' +
                ", event_id='" + event_id + '\'' +
                ", op_id='" + op_id + '\'' +
                ", obtain='" + obtain + '\'' +
                ", playMethod='" + playMethod + '\'' +
                ", money='" + money + '\'' +
                '}';
    }

    private boolean isOn;
    private String  victoryTeam;
    private String  name;
    private String  homeTeam;
    private String  awayTeam;
    private String  odds;
    private String  event_id;
    private String  op_id;
    /**
     * Field initializers run before either constructor body, so obtain starts as "0" and money
     * starts as the text "输入金额" whichever constructor is used. A caller that never calls setMoney
     * reads that text back, not a number.
     */
    private String  obtain = "0";
    private String  playMethod;
    private String  money  = "输入金额";
    private String order;
    private boolean isSuccess;

    private int type;
    private long limit_customer;
    /**
     * Leaves victoryTeam, name, homeTeam, awayTeam, odds, event_id, op_id, playMethod and order
     * null. type and limit_customer stay 0 and isSuccess stays false.
     */
    public RollBallBettingBean(boolean isOn) {
        this.isOn = isOn;
    }

    /**
     * Sets ten fields. isOn and isSuccess stay false, order stays null, and obtain and money keep
     * their initial values.
     */
    public RollBallBettingBean(String victoryTeam, String name, String homeTeam, String awayTeam, String odds, String event_id, String op_id, String playMethod, int type, long limit_customer) {
        this.victoryTeam = victoryTeam;
        this.name = name;
        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
        this.odds = odds;
        this.event_id = event_id;
        this.op_id = op_id;
        this.playMethod = playMethod;
        this.type = type;
        this.limit_customer = limit_customer;
    }

    public long getLimit_customer() {
        return limit_customer;
    }

    public void setLimit_customer(long limit_customer) {
        this.limit_customer = limit_customer;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * With the JavaBeans boolean pattern, isOn() and setOn make a property named on, and
     * isSuccess() and setSuccess make one named success.
     */
    public boolean isOn() {
        return isOn;
    }

    public void setOn(boolean on) {
        isOn = on;
    }

    public String getVictoryTeam() {
        return victoryTeam;
    }

    public void setVictoryTeam(String victoryTeam) {
        this.victoryTeam = victoryTeam;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHomeTeam() {
        return homeTeam;
    }

    public void setHomeTeam(String homeTeam) {
        this.homeTeam = homeTeam;
    }

    public String getAwayTeam() {
        return awayTeam;
    }

    public void setAwayTeam(String awayTeam) {
        this.awayTeam = awayTeam;
    }

    public String getOdds() {
        return odds;
    }

    public void setOdds(String odds) {
        this.odds = odds;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getOp_id() {
        return op_id;
    }

    public void setOp_id(String op_id) {
        this.op_id = op_id;
    }

    public String getObtain() {
        return obtain;
    }

    public void setObtain(String obtain) {
        this.obtain = obtain;
    }

    public String getPlayMethod() {
        return playMethod;
    }

    public void setPlayMethod(String playMethod) {
        this.playMethod = playMethod;
    }

    public String getMoney() {
        return money;
    }

    /**
     * money is a String that can also hold the initial non-numeric text. Passing that text to
     * Double.parseDouble would throw NumberFormatException.
     */
    public void setMoney(String money) {
        this.money = money;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
