/*
 * Reports betting events: a selected odds entry with its event and market type, and a submitted
 * bet with its amount and options.
 */
package com.tornetec.event.callback;

import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.bean.RollBallBettingBean;
import com.dalmenex.mvp.bean.SpBean;

public interface BettingCallback {

    void onSpSelected(SpBean spBean, LsEventListBean eventListBean, int marketType);

    void onBetSubmitted(RollBallBettingBean bettingBean,String eventId,String oddsId,long amount,int payChannel,int returnType,int autoExchange);
}
