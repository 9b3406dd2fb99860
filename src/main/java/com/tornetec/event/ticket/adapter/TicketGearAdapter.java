/*
 * Binds a ticket's show times into a plain list as buttons reading date, weekday and time, styled
 * by the bean's check flag. A tap reports the row position to the listener, which must be set
 * before any tap.
 */
package com.tornetec.event.ticket.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.app.libs.listener.OnItemClickListener;
import com.pelrania.myutils.TimeUtils;
import com.pelrania.myutils.adapter.ViewHolder;
import com.pelrania.myutils.adapter.CommonAdapter;
import com.dalmenex.mvp.bean.TicketGearBean;
import com.tornetec.event.ticket.R;

import java.util.List;

public class TicketGearAdapter extends CommonAdapter<TicketGearBean> {

    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public TicketGearAdapter(Context context, List<TicketGearBean> data, int layoutResId) {
        super(context, data, layoutResId);
    }


    @Override
    public void convert(ViewHolder holder, TicketGearBean bean, final int position) {
        String date = TimeUtils.formatDate(bean.getStart_time() + "", true);
        // The weekday is worked out from the already formatted date string, not from the raw start
        // time.
        String week = TimeUtils.formatWeekday(date + "");
        String time = TimeUtils.formatTime(bean.getStart_time() + "", true);
        holder.setText(R.id.tvTitle, date + " "+ week + " "+ time);
        // Both branches set the background and the colour, so a reused view never keeps the other
        // state.
        if(bean.isCheck()){
            holder.getView(R.id.tvTitle).setBackgroundResource(R.drawable.sp_buy_cc);
            holder.setTextColor(R.id.tvTitle, Color.parseColor("#ffc765"));
        } else {
            holder.getView(R.id.tvTitle).setBackgroundResource(R.drawable.sp_buy_cc_n);
            holder.setTextColor(R.id.tvTitle, Color.parseColor("#1a1a1a"));
        }
        // Only the title view is clickable, and 0 is always passed as the second argument.
        holder.getView(R.id.tvTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, 0);
            }
        });
    }
}
