/*
 * Lists the betting options of one event and carries a bet from the user's choice to its result.
 * Event data comes from the "bean" argument or from eventInfoData posts, and bindEventData refills
 * spList and the header shown by HotGameGroupAdapter. Choosing an option stores it and asks
 * WalletPresenter for fund info. The resulting onSuccess opens a RollBallBetFragment for that
 * option. onBetSubmitted places a pre-order, and onData then starts polling the order status
 * through onBean, once every 500 ms while the status stays 0.
 */
package com.tornetec.event.ui.competition;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dfsspe.event.R;
import com.pelrania.myutils.DelayTask;
import com.pelrania.myutils.LogUtils2;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.bean.OpBean;
import com.dalmenex.mvp.bean.PayBean;
import com.dalmenex.mvp.bean.PayChannelBean;
import com.dalmenex.mvp.bean.RechargeBean;
import com.dalmenex.mvp.bean.RollBallBettingBean;
import com.dalmenex.mvp.bean.SpBean;
import com.dalmenex.mvp.contract.GuessContract;
import com.dalmenex.mvp.contract.WalletContract;
import com.dalmenex.mvp.presenter.GuessPresenter;
import com.dalmenex.mvp.presenter.WalletPresenter;
import com.dalmenex.utils.NetworkUtil;
import com.dalmenex.utils.T;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.adapter.HotGameGroupAdapter;
import com.tornetec.event.callback.BettingCallback;
import com.tornetec.event.utils.dialog.GuessResultDialog;
import com.tornetec.event.utils.dialog.RollBallBetFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class EventGuessFragment extends BaseFragment implements WalletContract.View, GuessContract.View, BettingCallback {

    private RecyclerView recyclerView;
    private HotGameGroupAdapter adapter;
    private List<SpBean> spList;
    private LsEventListBean eventInfo;
    private WalletPresenter walletPresenter;
    private GuessPresenter guessPresenter;
    /**
     * selectedSp and selectedIndex are set together in onSpSelected and read in onSuccess to pick
     * the chosen OpBean.
     */
    private SpBean selectedSp;
    private int selectedIndex;
    /**
     * orderId, bettingBean and betMoney hold the bet in progress as it passes through
     * onBetSubmitted, onData and the final status in onBean.
     */
    String orderId;
    RollBallBettingBean bettingBean;
    String betMoney;
    /**
     * A new dialog is created on each successful fund lookup; onBean and onFailure read whichever
     * is current.
     */
    RollBallBetFragment preBetDialog;

    /**
     * 刷新界面显示
     */
    private void refreshView() {
        bindEventData();
    }

    public static EventGuessFragment newInstance() {
        EventGuessFragment fragment = new EventGuessFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_e_sport_guess;
    }

    private void bindEventData() {
        if (eventInfo == null) {
            return;
        }
        // The list handed to the adapter in bindViews is cleared and refilled in place.
        spList.clear();
        // The countdown header shows only when event_status is at most 1 and bet_status is 1. For
        // example, event_status 2 hides it whatever bet_status is.
        if (eventInfo.getEvent_status() <= 1) {
            Long total = eventInfo.getBet_total();
            if (1 == eventInfo.getBet_status()) {
                adapter.setEndTime(String.valueOf(eventInfo.getBegin_time()));
                adapter.setGuessNumber(String.valueOf(total));
                adapter.notifyDataSetChanged();
                adapter.setHeaderEnabled(true);
            } else {
                adapter.setHeaderEnabled(false);
            }
        } else {
            adapter.setHeaderEnabled(false);
        }
        List<SpBean> sp = eventInfo.getSp();
        // Options are added only after the clear, so a later eventInfoData call replaces them
        // rather than duplicating them.
        spList.addAll(sp);
        adapter.setEvent(eventInfo);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without a "bean" argument the list stays empty until a later eventInfoData call.
            eventInfo = (LsEventListBean) getArguments().getSerializable("bean");
        }
    }

    @Override
    protected void initData() {
        walletPresenter = new WalletPresenter(getContext(), this);
        guessPresenter = new GuessPresenter(getContext(), this);
        bindViews(rootView);
        bindEventData();
    }

    @Override
    public void onList(List<LsEventListBean> data) {

    }

    @Override
    public void onBean(LsEventListBean info) {
        // Status 0 schedules another poll after 500 ms while the bet dialog is still attached.
        // Status 1 closes the dialog and shows a GuessResultDialog filled with the stored bet,
        // order number and amount. Status 2 stops polling without opening a result dialog.
        if (info.getStatus() == 0) {
            if (!preBetDialog.isDetached())
                DelayTask.getInstance().postDelayed(500L, new DelayTask.Callback() {
                    @Override
                    public void onDelay() {
                        guessPresenter.getOrderStatus(orderId);
                    }
                });
        } else if (info.getStatus() == 1) {
            preBetDialog.dismiss();
            bettingBean.setOrder(orderId);
            bettingBean.setSuccess(true);
            bettingBean.setMoney(betMoney);
            GuessResultDialog resultDialog = new GuessResultDialog(getContext());
            resultDialog.show();
            resultDialog.bindBet(bettingBean);
        } else if (info.getStatus() == 2) {
            T.ToastShow("投注失败");
        }
    }

    @Override
    public void onData(String orderNo) {
        // The order number is kept so that later polls from onBean reuse it.
        orderId = orderNo;
        DelayTask.getInstance().postDelayed(500L, new DelayTask.Callback() {
            @Override
            public void onDelay() {
                guessPresenter.getOrderStatus(orderNo);
            }
        });
    }

    @Override
    public void onFailure(int statusCode) {
        // Only status 3001 re-enables the dialog's confirm button and hides its progress bar.
        if (statusCode == 3001 && !preBetDialog.isDetached()) {
            preBetDialog.confirmLayout.setEnabled(true);
            preBetDialog.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(int statusCode) {
        List<RollBallBettingBean> bets = new ArrayList<>();
        // selectedIndex is the position passed to onSpSelected, used here as an index into that
        // option's op list.
        OpBean op = selectedSp.getOp().get(selectedIndex);
        bets.add(new RollBallBettingBean(op.getName(), selectedSp.getName(),
                eventInfo.getHome_team().getName(), eventInfo.getAway_team().getName(),
                String.valueOf(op.getOdds()), String.valueOf(eventInfo.get_id()),
                op.get_id(), selectedSp.getDesc(),
                1, eventInfo.getLimit_customer()));
        // Without a network, only a hint is shown and no dialog opens.
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            preBetDialog = new RollBallBetFragment();
            preBetDialog.setBets(bets);
            preBetDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "pre_bet");
            preBetDialog.setPresenter(EventGuessFragment.this);
        } else {
            T.ToastShowContent(R.string.networkHint);
        }

    }

    @Override
    public void onRechargeBeanList(List<RechargeBean> beans) {

    }

    @Override
    public void onPayBean(PayBean payBean) {

    }

    @Override
    public void onPayChannelBeanList(List<PayChannelBean> beans) {

    }

    @Override
    public void onPayBeanState(PayBean payBeans) {

    }

    protected void bindViews(View view) {
        recyclerView = view.findViewById(R.id.rvEvent);
        // spList and adapter are created here, and bindEventData depends on both.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        spList = new ArrayList<>();
        adapter = new HotGameGroupAdapter(getContext(), spList, R.layout.guess_hot_item);
        adapter.setHeaderLayout(R.layout.guess_head);
        adapter.setEmptyLayout(R.layout.list_no_data_item);
        recyclerView.setAdapter(adapter);
        // Calls bindEventData, which shows nothing until eventInfo is set.
        refreshView();

        adapter.setItemListener(this);

    }


    /**
     * Receives EventBus posts of LsEventListBean to refresh the odds; posts arrive only while this
     * fragment is registered with the bus.
     */
    @Subscribe
    public void eventInfoData(LsEventListBean data) {
        LogUtils2.log("详情刷新赔率数据");
        eventInfo = data;
        bindEventData();
    }


    @Override
    public void onSpSelected(SpBean sp, LsEventListBean eventData, int position) {
        selectedSp = sp;
        selectedIndex = position;
        // The fund lookup's onSuccess continues the bet, using the option and position stored just
        // above.
        walletPresenter.getFundInfo();
    }

    @Override
    public void onBetSubmitted(RollBallBettingBean bean, String eventId, String oddsId, long amount, int payChannel, int returnType, int autoExchange) {
        bettingBean = bean;
        // The amount is kept as text for the result dialog shown once the order succeeds.
        betMoney = String.valueOf(amount);
        guessPresenter.pre(eventId, oddsId, amount, payChannel, returnType, autoExchange, 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            // Stops the adapter's countdown when the view is torn down.
            adapter.stopCountDown();
        }
    }
}
