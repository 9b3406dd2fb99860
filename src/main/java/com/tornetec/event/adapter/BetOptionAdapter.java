/*
 * Binds betting options (OpBean) into list rows and turns row taps into OnBetClickListener calls.
 * Each row is styled from the option's result, the adapter-wide mode and the option's bet status.
 * convert first resets the normal colours and background on every bind, and only then picks a
 * state, so a recycled row does not keep another row's disabled look. A tap must pass a 500 ms
 * debounce shared by all rows and a login check before it reaches the listener.
 */
package com.tornetec.event.adapter;

import android.content.Context;
import android.view.View;

import com.app.libs.utils.LoginChecker;
import com.dfsspe.event.R;
import com.pelrania.myutils.adapter.CommonAdapter;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.OpBean;

import java.util.List;

// 玩法内投注选项适配器
public class BetOptionAdapter extends CommonAdapter<OpBean> {
    /**
     * Time of the last accepted tap, where -1 lets the first tap through. The field is shared by
     * all rows, so a tap on one row blocks taps on every row for the window.
     */
    private long lastClickTime = -1L;
    private BetOptionAdapter.OnBetClickListener listener;
    private int mode;

    // mode=0为无法投注模式，显示灰色
    public BetOptionAdapter(Context context, List<OpBean> dataList, int layoutId, int mode) {
        super(context, dataList, layoutId);
        this.mode = mode;
    }

    private void applyDisabledStyle(ViewHolder viewHolder) {
        viewHolder.setVisible(R.id.imgDraw_status, true);
        viewHolder.setImageResource(R.id.imgDraw_status, R.mipmap.ic_feng);
        viewHolder.setTextColor(R.id.tv_label, context.getResources().getColor(R.color.color_BBBBBB));
        viewHolder.setTextColor(R.id.tv_labelVal, context.getResources().getColor(R.color.color_BBBBBB));
        viewHolder.setBackground(R.id.ll_bet, context.getResources().getDrawable(R.drawable.solid_f2f2f2_r8dp));
    }

    @Override
    public void convert(ViewHolder holder, final OpBean opBean, final int position) {
        holder.setText(R.id.tv_label, opBean.getName());
        holder.setText(R.id.tv_labelVal, opBean.getOdds());
        holder.setTextColor(R.id.tv_label, context.getResources().getColor(R.color.color_4a4a4a));
        holder.setTextColor(R.id.tv_labelVal, context.getResources().getColor(R.color.color_1D2023));
        holder.setBackground(R.id.ll_bet, context.getResources().getDrawable(R.drawable.solid_f9f9f9_r8dp));

        int betStatus = opBean.getBet_status();
        int result = opBean.getResult();
        holder.setVisible(R.id.imgDraw_status, true);

        // Result is checked before mode and bet status, so a row with result 1, 2 or 3 never gets
        // the disabled style, even when mode is 0.
        if (1 == result) {
            holder.setImageResource(R.id.imgDraw_status, R.mipmap.ic_sheng);
        } else if (3 == result) {
            holder.setImageResource(R.id.imgDraw_status, R.mipmap.ic_zou);
        } else if (2 == result) {
            holder.setVisible(R.id.imgDraw_status, false);
        } else if (mode == 0 || betStatus == 0) {
            applyDisabledStyle(holder);
        } else {
            holder.setVisible(R.id.imgDraw_status, false);
        }

        holder.getView(R.id.ll_bet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: after a tap accepted at 1000 ms, a tap at 1400 is dropped (1500 >=
                // 1400) and a tap at 1501 passes. Dropped taps do not move the window. The time is
                // stored before the bet-status check, so a tap on a closed option also starts the
                // window.
                if (lastClickTime > 0 && lastClickTime + 500 >= System.currentTimeMillis())
                    return;
                lastClickTime = System.currentTimeMillis();
                if (1 == opBean.getBet_status()) {
                    if (LoginChecker.requireSecondLoginThrottled(context)) return;
                    if (listener != null) listener.onBetClick(holder.getAdapterPosition());
                }
            }
        });
    }

    public void setListener(BetOptionAdapter.OnBetClickListener listener) {
        this.listener = listener;
    }

    public interface OnBetClickListener {
        void onBetClick(int position);
    }
}
