/*
 * Bet-confirmation dialog for rolling-ball bets. It hosts a BetListAdapter over the bets from
 * setBets and listens for the adapter's status codes. Status 0 closes the dialog, and statuses 1
 * and 2 change the confirm button text and decide what a confirm tap does. A tap either opens the
 * recharge screen, rejects an empty or over-limit stake, or passes the first bet, the stake scaled
 * by the coin rate and the points switch to the BettingCallback from setPresenter.
 */
package com.tornetec.event.utils.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.app.libs.listener.OnItemClickListener;
import com.pelrania.myutils.LogUtils2;
import com.dalmenex.mvp.bean.RollBallBettingBean;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.callback.BettingCallback;
import com.tornetec.event.ui.me.RechargeCoin2Activity;
import com.tornetec.event.ui.me.RechargeCoinActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚球投注
 */
public class RollBallBetFragment extends BaseBettingDialog implements OnItemClickListener {
    List<RollBallBettingBean> bets = new ArrayList<>();
    private BetListAdapter adapter;
    private BettingCallback presenter;
    /**
     * Last status from the adapter: 1 means too little balance, and 0 or 2 let a tap go on to the
     * amount checks.
     */
    private int balanceStatus;
    /**
     * Read again in loadData. It turns the adapter's whole-coin stake back into balance units,
     * e.g. 100 coins at rate 10 gives 1000.
     */
    private int coinRate = 1;
    /**
     * -1 means no tap yet, so the first tap is never debounced.
     */
    private long lastClickTime = -1;
    RollBallBettingBean selectedBean;

    public void setPresenter(BettingCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemClick(Integer position, Integer status) {
        //根据状态改变底部按钮样式
        balanceStatus = status;
        // Status 0 comes from a row's delete button, and the dialog closes instead of removing
        // that one row.
        if (0 == status) {
            dismiss();
        } else if (1 == status) {
            confirmText.setText(UserManager.getInstance().getCoinName() + "不足，立即获取");
        } else if (2 == status) {
            confirmText.setText("确定投注");
        }
    }

    public void setBets(List<RollBallBettingBean> bets) {
        this.bets = bets;
    }

    @Override
    protected void bindClick() {
        super.bindClick();
        // The adapter is built as the click setup runs, so setBets must be called before this
        // point to show any bets.
        loadData();
    }

    @Override
    public void loadData() {
        coinRate = UserManager.getInstance().getCoinRate();
        adapter = new BetListAdapter(getContext(), bets);
        listView.setAdapter(adapter);
        adapter.setBetListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps within 2000 ms of the last accepted one are dropped, e.g. after a tap at t = 10000
        // the next one counts only after t = 12000. Dropped taps do not move the window.
        if (lastClickTime > 0 && lastClickTime + 2000 >= System.currentTimeMillis()) {
            return;
        } else {
            lastClickTime = System.currentTimeMillis();
        }
        if (balanceStatus == 1) { //余额不足
            if (getActivity() != null) {
                // A stored setting picks which of the two recharge screens opens; both get the
                // coin name plus "充值" as their title.
                if ("awt.nav.personal.coupon".equals(SharedPreferencesHelper.getInstance().getString("awt.recharge.module.key", ""))) {
                    getActivity().startActivity(new Intent(getContext(), RechargeCoin2Activity.class).putExtra("title", UserManager.getInstance().getCoinName()+"充值"));
                } else {
                    getActivity().startActivity(new Intent(getContext(), RechargeCoinActivity.class).putExtra("title", UserManager.getInstance().getCoinName()+"充值"));
                }
            }
            return;
        }
        // Also covers the case of no key pressed yet, when the adapter's stake is still null.
        if (adapter.getBetAmount() == null || adapter.getBetAmount() <= 0) {
            T.ToastShow("请先输入金额才能投注");
            return;
        }

        LogUtils2.log("getMoney "+adapter.getBetAmount());
        LogUtils2.log("max "+Long.parseLong(SharedPreferencesHelper.getInstance().getString("awt.guess.betting.single.max", "0")));
        // A stake equal to the stored single-bet maximum is rejected as well. With no stored value
        // the default "0" applies, so every positive stake lands in this branch.
        if (adapter.getBetAmount() >= Long.parseLong(SharedPreferencesHelper.getInstance().getString("awt.guess.betting.single.max", "0"))) {
            T.ToastShow("单笔最大投注限额："+Long.parseLong(SharedPreferencesHelper.getInstance().getString("awt.guess.betting.single.max", "0")));
        } else {
            // Only the first bet in the list is submitted.
            selectedBean = bets.get(0);
            progressBar.setVisibility(View.VISIBLE);
            // Shows progress and disables the confirm area before handing the bet to the
            // presenter.
            confirmLayout.setEnabled(false);
            // The stake is multiplied by coinRate to go back to balance units, and the points
            // switch is parsed from "1"/"0" to an int.
            presenter.onBetSubmitted(selectedBean, selectedBean.getEvent_id(), selectedBean.getOp_id(), adapter.getBetAmount() * coinRate, 21, 22, Integer.parseInt(adapter.getCheckState()));
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding the rows on resume reloads the balance shown in each row.
        if (null != adapter)
            adapter.notifyDataSetChanged();
    }

}
