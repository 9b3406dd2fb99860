/*
 * Binds the two-option sp entries of one event, showing each entry's name and the odds of its
 * first two options. Rows are styled from the event's bet status, captured at construction, and
 * from each option's own bet status. A tap on an option whose bet_status is 1 goes through
 * selectOdd. selectOdd applies a 2.5 s debounce shared by every row and a login check, then calls
 * onSpSelected with the sp, the event and the option index.
 */
package com.tornetec.event.adapter;

import android.content.Context;

import com.app.libs.utils.LoginChecker;
import com.dfsspe.event.R;
import com.pelrania.myutils.adapter.CommonAdapter;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.bean.SpBean;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.callback.BettingCallback;

import java.util.List;

// 赛事列表中单个赛事条目中的赔率适配器
public class OddsItemAdapter extends CommonAdapter<SpBean> {
    private BettingCallback oddsListener;

    private String homeName;
    private String awayName;
    private String eventId;
    /**
     * The event-level bet status as a string, fixed at construction, so a changed event needs a
     * new adapter to restyle.
     */
    private String betStatus;
    private String coinName;
    /**
     * Time of the last accepted selection, where -1 lets the first one through.
     */
    private long lastClickTime = -1L;
    private LsEventListBean event;

    public OddsItemAdapter(Context context, List<SpBean> dataList, int layoutId,
                           LsEventListBean event) {
        super(context, dataList, layoutId);
        this.homeName = event.getHome_team().getName();
        this.awayName = event.getAway_team().getName();
        this.eventId = event.get_id();
        this.betStatus = String.valueOf(event.getBet_status());
        this.coinName = UserManager.getInstance().getCoinName();
        this.event = event;
    }

    /**
     * Example: after a selection accepted at 10000 ms, a tap at 12499 is dropped (12500 > 12499),
     * and a tap at 12500 passes because the test is strict. The time is stored before the login
     * check, so a tap that stops at login still starts the window. oddsListener is called without
     * a null check and must be set first.
     */
    private void selectOdd(SpBean sp, int op) {

        if (lastClickTime > 0 && lastClickTime + 2500 > System.currentTimeMillis())
            return;
        lastClickTime = System.currentTimeMillis();
        if (LoginChecker.requireSecondLoginThrottled(context)) return;
        oddsListener.onSpSelected(sp, event, op);
    }

    @Override
    public void convert(ViewHolder holder, final SpBean item, int position) {

        // Only the first row shows ivBg, and the else branch hides it again on recycled rows.
        if (position == 0) {
            holder.setVisible(R.id.ivBg, true);
        } else {
            holder.setVisible(R.id.ivBg, false);
        }

        // Ended or empty entries get blank texts and no click listeners, and return before any
        // styling.
        if (item.isEnd() || item.isNullData()) {
            holder.setText(R.id.tvName, "");
            holder.setText(R.id.tvOdds1, "");
            holder.setText(R.id.tvOdds2, "");
            holder.getView(R.id.llOdd1).setOnClickListener(null);
            holder.getView(R.id.llOdd2).setOnClickListener(null);
            return;
        }

        holder.setText(R.id.tvSpModeLeft, "赔率");
        holder.setText(R.id.tvSpModeRight, "赔率");
        if (item.getOp() != null && item.getOp().size() > 1) {
            holder.setText(R.id.tvOdds1, item.getOp().get(0).getOdds());
            holder.setText(R.id.tvOdds2, item.getOp().get(1).getOdds());
        }

        // This styling reads op(0) and op(1) directly, so it relies on each entry having at least
        // two options, which the filter in EventListAdapter provides. The name's colour and
        // background follow the first option's status.
        if ("1".equals(betStatus)) {
            //可竞猜
            holder.setTextColor(R.id.tvName, 1 == item.getOp().get(0).getBet_status() ? context.getResources().getColor(R.color.color_ff6600) : context.getResources().getColor(R.color.color_A1A1A1));
            holder.setBackground(R.id.tvName, 1 == item.getOp().get(0).getBet_status() ? context.getResources().getDrawable(R.drawable.sp_guess_peilv_radius_10) : context.getResources().getDrawable(R.drawable.sp_guess_peilv_radius_10_n));
            holder.setTextColor(R.id.tvOdds1, 1 == item.getOp().get(0).getBet_status() ? context.getResources().getColor(R.color.color_4a4a4a) : context.getResources().getColor(R.color.color_A1A1A1));
            holder.setTextColor(R.id.tvOdds2, 1 == item.getOp().get(1).getBet_status() ? context.getResources().getColor(R.color.color_4a4a4a) : context.getResources().getColor(R.color.color_A1A1A1));
        } else {
            //封盘
            holder.setTextColor(R.id.tvName, context.getResources().getColor(R.color.color_A1A1A1));
            holder.setBackground(R.id.tvName, context.getResources().getDrawable(R.drawable.sp_guess_peilv_radius_10_n));
            holder.setTextColor(R.id.tvOdds1, context.getResources().getColor(R.color.color_A1A1A1));
            holder.setTextColor(R.id.tvOdds2, context.getResources().getColor(R.color.color_A1A1A1));
        }
        holder.setText(R.id.tvName, item.getName());

        // Each side checks its own option's bet_status at tap time, so a closed option ignores
        // taps even while the event is open.
        holder.getView(R.id.llOdd1).setOnClickListener(v -> {
            if (1 == item.getOp().get(0).getBet_status()) {
                selectOdd(item, 0);
            }
        });
        holder.getView(R.id.llOdd2).setOnClickListener(v -> {
            if (1 == item.getOp().get(1).getBet_status()) {
                selectOdd(item, 1);
            }
        });
    }

    public void setOddsListener(BettingCallback oddsListener) {
        this.oddsListener = oddsListener;
    }
}
