/*
 * Backs the rolling-ball betting list, where each row shows one RollBallBettingBean with its
 * market, teams, odds and the user's balance, plus a numeric KeyboardView for entering a stake.
 * Key presses and the clear button all go to updateBet. It rebuilds the stake from the row's input
 * text, works out the estimated payout from the odds and compares the stake with the balance. The
 * result goes to the listener from setBetListener as a status: 0 delete, 1 balance too low, 2
 * stake can be placed. Stake and points switch are held on the adapter, not per row, so the last
 * row edited decides what getBetAmount and getCheckState return.
 */
package com.tornetec.event.utils.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.libs.base.MainApplication;
import com.app.libs.listener.OnItemClickListener;
import com.dfsspe.event.R;
import com.pelrania.myutils.LogUtils2;
import com.dalmenex.mvp.bean.RollBallBettingBean;
import com.dalmenex.utils.NumberUtils;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.utils.KeyboardView;

import java.util.List;

/**
 * 滚球投注列表的适配器
 */
public class BetListAdapter extends BaseAdapter {
    /**
     * Set only by updateBet, from whichever row was last edited. It stays null until the first key
     * press and becomes 0 once the input is emptied.
     */
    Long betAmount;  //投注金额
    private String coinName;
    private String integralName;
    private Context context;
    private LayoutInflater inflater;
    private List<RollBallBettingBean> items;
    private OnItemClickListener betListener;
    /**
     * Stake times the row's odds, recomputed on every updateBet call that finds a non-empty input.
     */
    Double estimatedPayout;             //预估可赢款
    /**
     * "1" counts the points (bounty) balance, converted at the integral rate, in both the all-in
     * amount and the balance check; "0" leaves it out. The checkbox click flips it, and
     * RollBallBetFragment parses it to an int when submitting.
     */
    private String checkState = "1";

    /**
     * Coin and points names are read once here and reused for every row's labels, so a name change
     * needs a new adapter.
     */
    public BetListAdapter(Context context, List<RollBallBettingBean> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        coinName = UserManager.getInstance().getCoinName();
        integralName = UserManager.getInstance().getIntegralName();
    }

    /**
     * 返回投注金额
     */
    public Long getBetAmount() {
        return betAmount;
    }

    /**
     * 设置投注状态监听
     */
    public void setBetListener(OnItemClickListener listener) {
        betListener = listener;
    }

    /**
     * 启用积分
     */
    public void setCheckState(String checkState) {
        this.checkState = checkState;
    }

    /**
     * 返回是否启用积分
     */
    public String getCheckState() {
        return this.checkState;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list instead of failing.
        return null == items ? 0 : items.size() ;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ID of their own, so the position serves as one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BetItemHolder holder;
        // Standard view-holder reuse: the row layout is inflated and its views looked up only the
        // first time, then recycled through the tag.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_rollball_bet, parent, false);
            holder = new BetItemHolder();
            bindViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (BetItemHolder) convertView.getTag();
        }
        RollBallBettingBean bean = items.get(position);
        //盘口
        holder.nameView.setText(bean.getName());
        //对阵
        holder.vsView.setText(bean.getHomeTeam() + " VS " + bean.getAwayTeam());
        //队伍和赔率
        holder.victoryTeamView.setText(bean.getVictoryTeam() + " ");
        // The empty-string prefix turns the odds into text whatever type getOdds returns.
        holder.oddsView.setText("" + bean.getOdds());
        holder.yeView.setText(MainApplication.getAppContext().getString(R.string.amount_string_1, coinName));
        holder.jlfView.setText(" "+integralName);
        // The warning string takes three format arguments in the order coin, points, coin.
        holder.checkView.setText(context.getString(R.string.touzhu_warning_string, coinName, integralName, coinName));
        //余额
        holder.balanceView.setText(UserManager.getInstance().getVirtualBalanceDoubleQian());
        //启用活动积分
        holder.checkBox.setTag("1");
        // The layout's tag holds the switch as "1" or "0". Each click flips the tag and the icon
        // together and copies the new value into the adapter-wide checkState.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tag = (String) view.getTag();
                ImageView ivCheck = (ImageView) view.findViewById(R.id.ivCheck);
                if (tag.equals("1")) {
                    ivCheck.setBackgroundResource(R.drawable.ic_touzhu_check_n);
                    view.setTag("0");
                    setCheckState("0");
                } else {
                    ivCheck.setBackgroundResource(R.drawable.ic_touzhu_check_p);
                    view.setTag("1");
                    setCheckState("1");
                }
            }
        });

        //删除
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 0 asks the listener to remove the bet; RollBallBetFragment answers it by
                // dismissing the dialog.
                betListener.onItemClick(position, 0);
            }
        });

        //键盘删除按钮
        holder.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the text emptied, updateBet (way 4) goes to its empty branch, which sets
                // the stake to 0 and the payout to "0.00".
                holder.betInput.setText("");
                updateBet(position, null, holder, 4);
            }
        });
        // Each key maps to a way code for updateBet: digit 1, preset multiplier 2, all-in 3, and
        // deletion 4, which only recomputes from the text already shown.
        holder.keyboard.setOnClickListener(new KeyboardView.KeyListener() {
            @Override
            public void onAllIn() {
                LogUtils2.log("OnAllBet");
                updateBet(position, null, holder, 3);
            }

            @Override
            public void onNumberClick(String number) {
                LogUtils2.log("onBtnNumClick:" + number);
                updateBet(position, number, holder, 1);
            }

            @Override
            public void onDelete() {
                LogUtils2.log("onClear");
                // Deleting from an empty input does nothing and sends no status to the listener.
                if (TextUtils.isEmpty(holder.betInput.getText().toString())) {
                    return;
                } else {
                    String inputBet = holder.betInput.getText().toString();
                    // Drops the last digit, e.g. "125" becomes "12", before the stake is
                    // recomputed.
                    inputBet = inputBet.substring(0, inputBet.length() - 1);
                    holder.betInput.setText(inputBet);
                    updateBet(position, null, holder, 4);
                }
            }

            @Override
            public void onPresetClick(String s) {
                LogUtils2.log("onMultipleClick:" + s);
                updateBet(position, s, holder, 2);
            }
        });

        return convertView;
    }

    /**
     * 根据用户键盘操作更新投注金额和预测可赢款
     */
    private void updateBet(int position, String number, BetItemHolder holder, int wayType) {
        // Ways 1 to 3 first rewrite the input text; way 4 leaves it alone. Every way then shares
        // the recompute below, so the text shown is the single source of the stake.
        String inputNumber = holder.betInput.getText().toString();
        if (1 == wayType) {//如果是数字输入方式输入
            // Appends the digit to the current text, e.g. "12" and "5" give 125. Parsing back
            // through Long also drops leading zeros, so "0" then "7" shows "7".
            betAmount = Long.valueOf(inputNumber + number);
            holder.betInput.setText(betAmount + "");
        } else if (2 == wayType) {//倍数输入，用当前金额乘以倍数
            if (!TextUtils.isEmpty(holder.betInput.getText().toString())) {
                // A preset multiplies the current stake, e.g. 50 with preset "2" gives 100. With
                // nothing entered yet, the preset value itself becomes the stake.
                betAmount = Long.valueOf(holder.betInput.getText().toString()) * Integer.parseInt(number);
                holder.betInput.setText(betAmount + "");
            } else {
                holder.betInput.setText(number);
            }
        } else if (3 == wayType) {//全额投注
            // The balance is turned into whole coins by long division, e.g. balance 5000 at rate
            // 10 gives 500, with any remainder dropped.
            Long virtualCount = UserManager.getInstance().getVirtualBalance() / UserManager.getInstance().getCoinRate();
            if (getCheckState().equals("1")) {
                Long bountyCount = UserManager.getInstance().getBountyBalance() / UserManager.getInstance().getIntegralRate();
                // The two counts are added before the empty string is appended, so 500 and 3 give
                // "503", not "5003".
                holder.betInput.setText(virtualCount + bountyCount + "");
            } else {
                holder.betInput.setText(virtualCount + "");
            }
        }
        if (!TextUtils.isEmpty(holder.betInput.getText().toString())) {
            betAmount = Long.valueOf(holder.betInput.getText().toString());
            //预估可赢款
            estimatedPayout = betAmount * Double.parseDouble(items.get(position).getOdds());
            holder.obtainView.setText(NumberUtils.wanYuan(estimatedPayout));

            Long virtualCount = UserManager.getInstance().getVirtualBalance() / UserManager.getInstance().getCoinRate();
            Long bountyCount = UserManager.getInstance().getBountyBalance() / UserManager.getInstance().getIntegralRate();
            // The stake is compared with the coin balance alone, or with coins plus points when
            // checkState is "1". For example, a stake of 504 against 500 + 3 sends status 1, and
            // 503 sends status 2.
            if (getCheckState().equals("1") ? (betAmount > (virtualCount + bountyCount)) : betAmount > (virtualCount)) {
                //余额不足
                betListener.onItemClick(position, 1);
            } else {
                //可以投注
                betListener.onItemClick(position, 2);
            }
        } else {
            // An empty input resets the stake to 0 and sends no status, so the listener keeps
            // whatever status it last received.
            betAmount = 0L;
            holder.obtainView.setText("0.00");
        }
    }

    /**
     * Called once per inflated row; the holder keeps these references for every later reuse of
     * that view.
     */
    private void bindViews(BetItemHolder holder, View convertView) {
        holder.nameView = (TextView) convertView.findViewById(R.id.tvName);//盘口
        holder.deleteButton = (ImageView) convertView.findViewById(R.id.imgDel);//删除按钮
        holder.victoryTeamView = (TextView) convertView.findViewById(R.id.tvVictoryTeam);//胜利队伍
        holder.oddsView = (TextView) convertView.findViewById(R.id.tvPeiLv);//赔率
        holder.vsView = (TextView) convertView.findViewById(R.id.tvVs);//对战双方
        holder.hintView = (TextView) convertView.findViewById(R.id.tvHint);//提示文本
        holder.betInput = (TextView) convertView.findViewById(R.id.tvBet);//投注金额
        holder.clearButton = (ImageView) convertView.findViewById(R.id.etQk);//清除按钮
        holder.balanceView = (TextView) convertView.findViewById(R.id.tvYMYE);//用户余额
        holder.spModelView = (TextView) convertView.findViewById(R.id.tvSpModel);//投注模式
        holder.obtainView = (TextView) convertView.findViewById(R.id.tvObtain);//预估可赢款
        holder.checkIcon = (ImageView) convertView.findViewById(R.id.ivCheck);//启用积分按钮背景
        holder.checkBox = (RelativeLayout) convertView.findViewById(R.id.rl_checkbox);//启用积分布局整体
        holder.checkView = (TextView) convertView.findViewById(R.id.tv_check_view);//选中描述
        holder.jlfView = (TextView) convertView.findViewById(R.id.tvJLF);//积分描述
        holder.keyboard = (KeyboardView) convertView.findViewById(R.id.keyboard);//数字键盘
        holder.yeView = (TextView) convertView.findViewById(R.id.tvYe);//余额描述
    }

    /**
     * 投注列表的条目控件对象
     */
    class BetItemHolder {
        //盘口
        private TextView nameView;
        //删除按钮
        private ImageView deleteButton;
        //胜利队伍
        private TextView victoryTeamView;
        //赔率
        private TextView oddsView;
        //对战双方数据
        private TextView vsView;
        //提示文本
        private TextView hintView;
        //投注金额
        private TextView betInput;
        //清除按钮
        private ImageView clearButton;
        //用户余额
        private TextView balanceView;
        //投注模式
        private TextView spModelView;
        //预估可赢款
        private TextView obtainView;
        //积分
        private TextView jlfView;
        //积分描述
        private TextView checkView;
        //启用积分按钮背景
        private ImageView checkIcon;
        //余额描述
        private TextView yeView;
        //启用积分按钮整体
        private RelativeLayout checkBox;
        //键盘
        private KeyboardView keyboard;
    }
}
