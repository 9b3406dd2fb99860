/*
 * Binds one schedule day: a date heading and a nested list of that day's matches, drawn by a new
 * EventMatchAdapter each time the row is bound.
 */
package com.tornetec.event.ui2.data.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.TimeUtils;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.SaiChengListBean;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import java.util.List;

public class ScheduleAdapter extends SimpleHeaderFooterAdapter<SaiChengListBean> {

    public ScheduleAdapter(Context context, List<SaiChengListBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void bindItem(ViewHolder holder, SaiChengListBean itemData, int position) {
        // Only the first day gets 10 dp of top padding; the reset to zero matters because holders
        // are reused.
        if (position == 0) {
            holder.getView(R.id.llTime).setPadding(0, UIUtil.dip2px(context, 10.0), 0, 0);
        } else {
            holder.getView(R.id.llTime).setPadding(0, 0, 0, 0);
        }
        // The heading is the time text followed by a weekday from the long timestamp and a label
        // derived from the time text.
        holder.setText(R.id.tvTime, itemData.getTime() + TimeUtils.formatWeekday(itemData.getTimeLong()) + TimeUtils.formatDateLabel(itemData.getTime()));
        EventMatchAdapter adapter = new EventMatchAdapter(context, itemData.getList(), R.layout.item_data_event_dfss);
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }
}
