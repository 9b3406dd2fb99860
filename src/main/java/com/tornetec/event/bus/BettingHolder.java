/*
 * Holds either a RollBallBettingBean or an int index; each constructor sets only one of them,
 * leaving the other null or 0 until its setter is called.
 */
package com.tornetec.event.bus;

import com.dalmenex.mvp.bean.RollBallBettingBean;

/**
 * <p>
 * 描述：滚球赔率更新<br>
 * </p>
 */
public class BettingHolder {
    private RollBallBettingBean betting;
    private int index;

    public BettingHolder(int index) {
        this.index = index;
    }

    public BettingHolder(RollBallBettingBean betting) {
        this.betting = betting;
    }

    public RollBallBettingBean getBetting() {
        return betting;
    }

    public void setBetting(RollBallBettingBean betting) {
        this.betting = betting;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
