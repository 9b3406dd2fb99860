/*
 * Fills one row per placed guess: event name, sport icon, chosen and winning options, stake with
 * odds, time, event id and round name. The status label's text and colour come from two nested
 * codes, the order status and, for successful orders only, the draw result. Taps go to the
 * listener from setListener with 0 as the second argument.
 */
package com.tornetec.event.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.app.libs.listener.OnItemClickListener;
import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.TimeUtils;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.utils.ImageLoader;

import java.util.List;

/**
 * 竞猜单详情 adapter
 *
 */
public class LotteryResultAdapter extends SimpleHeaderFooterAdapter<LsEventListBean> {


    private OnItemClickListener listener;
    /**
     * Read once when the adapter is built, so a later rate change only reaches adapters created
     * afterwards.
     */
    private String coinRate = UserManager.getInstance().getCoinRateString();

    public LotteryResultAdapter(Context context, List<LsEventListBean> datas, int xmlLayout) {
        super(context, datas, xmlLayout);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(ViewHolder holderHelper, LsEventListBean item, int position) {
        holderHelper.setText(R.id.textMatchRanks, item.getEvent_name());
        ImageLoader.getInstance().loadContextImage(context, item.getGame().getIcon(), (ImageView) holderHelper.getView(R.id.imgSport));
        holderHelper.setText(R.id.textResult, item.getOdds_name());
        // A null winning option is treated as empty, and an empty one shows "-".
        String prize_odds_name = item.getPrize_odds_name() == null ? "" : item.getPrize_odds_name();
        if (!prize_odds_name.equals("")) {
            holderHelper.setText(R.id.textWinItemName, prize_odds_name);
        } else {
            holderHelper.setText(R.id.textWinItemName, "-");
        }
        // The stake is divided by the rate parsed from coinRate, so amount 5000 with rate "100"
        // gives 50 before the coin name, then " @" and the odds; a non-numeric rate string makes
        // parseInt throw.
        holderHelper.setText(R.id.textGoldCount, item.getAmount() / Integer.parseInt(coinRate) + UserManager.getInstance().getCoinName() + " @" + item.getOdds());
        holderHelper.setText(R.id.tvGuessTime, TimeUtils.formatTime(item.getCreate_time().toString(), true));
        holderHelper.setText(R.id.tvOrderSn, item.getEvent_id());
        holderHelper.setText(R.id.tvGuessRoundName, item.getSp_name());
        // Status 0 is processing, 1 is success and any other value is shown as failed.
        if (item.getStatus() == 0) {//注单状态：0->处理中 1->注单成功 其他->失败
            holderHelper.setTextColor(R.id.textResultStatus, context.getResources().getColor(R.color.color_2B8AFA));
            holderHelper.setText(R.id.textResultStatus, "处理中");
        } else if (1 == item.getStatus()) {
            // Draw results are compared as longs; any value other than 0, 1 or 2 falls through to
            // the last branch and shows "走盘".
            if (0L == item.getLottery_result()) {//0->待开奖 1->中奖 2->未中奖
                holderHelper.setTextColor(R.id.textResultStatus, context.getResources().getColor(R.color.color_f1571d));
                holderHelper.setText(R.id.textResultStatus, "待开奖");
            } else if (1L == item.getLottery_result()) {//0->待开奖 1->中奖 2->未中奖
                holderHelper.setTextColor(R.id.textResultStatus, context.getResources().getColor(R.color.color_36BF9A));
                holderHelper.setText(R.id.textResultStatus, "猜中");
            } else if (2L == item.getLottery_result()) {//0->待开奖 1->中奖 2->未中奖
                holderHelper.setTextColor(R.id.textResultStatus, context.getResources().getColor(R.color.color_999999));
                holderHelper.setText(R.id.textResultStatus, "未猜中");
            } else {
                holderHelper.setTextColor(R.id.textResultStatus, context.getResources().getColor(R.color.color_666666));
                holderHelper.setText(R.id.textResultStatus, "走盘");
            }
        } else {
            holderHelper.setTextColor(R.id.textResultStatus, context.getResources().getColor(R.color.color_f30b27));
            holderHelper.setText(R.id.textResultStatus, "失败");
        }

        // The listener is called without a null check, so it must be set before rows are tapped.
        holderHelper.setOnClickListener(view -> {
            listener.onItemClick(position, 0);
        });
    }
}
