/*
 * Holds three balance-and-frozen amount pairs as Long: bounty, capital and virtual. The values are
 * boxed and stay null until set, so unboxing an unset one throws NullPointerException.
 */
package com.dalmenex.mvp.bean;

public class FundInfoBean {
    private Long bounty_balance;//奖励余额
    private Long bounty_frozen;
    private Long capital_balance;//本金
    private Long capital_frozen;
    /**
     * virtual_balance and virtual_frozen form the third pair, held as boxed Long in the same way
     * as the two pairs above.
     */
    private Long virtual_balance;
    private Long virtual_frozen;

    public Long getBounty_balance() {
        return bounty_balance;
    }

    public Long getBounty_frozen() {
        return bounty_frozen;
    }

    public Long getCapital_balance() {
        return capital_balance;
    }

    public Long getCapital_frozen() {
        return capital_frozen;
    }

    public Long getVirtual_balance() {
        return virtual_balance;
    }

    public Long getVirtual_frozen() {
        return virtual_frozen;
    }

    public void setBounty_balance(Long bounty_balance) {
        this.bounty_balance = bounty_balance;
    }

    public void setCapital_balance(Long capital_balance) {
        this.capital_balance = capital_balance;
    }

    public void setVirtual_balance(Long virtual_balance) {
        this.virtual_balance = virtual_balance;
    }

    /**
     * Prints the three balances only; none of the frozen amounts appear, so the output does not
     * show the full state.
     */
    @Override
    public String toString() {
        return "FundInfoBean{" +
                "bounty_balance=" + bounty_balance +
                ", capital_balance=" + capital_balance +
                ", virtual_balance=" + virtual_balance +
                '}';
    }
}
