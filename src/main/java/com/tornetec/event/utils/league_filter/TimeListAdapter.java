/*
 * Binds each TimeBean to a popup row in the same way as the league adapter, but with getTime as
 * the title. The element R.id.view is hidden only on the first row. A checked bean shows the check
 * icon and the darker title colour. A tap passes the row's position and a constant 0 to the
 * listener given to setListener, and TimeListPopup turns that position back into a TimeBean.
 */
package com.tornetec.event.utils.league_filter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.app.libs.listener.OnItemClickListener;
import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.TimeBean;

import java.util.List;

public class TimeListAdapter extends SimpleHeaderFooterAdapter<TimeBean> {
    private OnItemClickListener listener;

    public TimeListAdapter(Context context, List<TimeBean> list, int itemLayoutId) {
        super(context, list, itemLayoutId);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(ViewHolder holder, TimeBean bean, int position) {
        // Both branches set visibility, so a recycled holder does not keep the previous row's
        // state.
        if (position==0) {
            holder.setVisible(R.id.view, false);
        } else {
            holder.setVisible(R.id.view, true);
        }
        holder.setText(R.id.tvTitle,bean.getTime());
        // For the two entries from setTimeBeanList, only the first starts with the icon and darker
        // colour.
        if (bean.isCheck()) {
            holder.setVisible(R.id.ivCheck, true);
            holder.setTextColor(R.id.tvTitle, ContextCompat.getColor(context, R.color.color_4a4a4a));
        } else {
            holder.setVisible(R.id.ivCheck, false);
            holder.setTextColor(R.id.tvTitle, ContextCompat.getColor(context, R.color.color_999999));
        }
        // The position is fixed at bind time. setListener must be called before any row can be
        // tapped.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, 0);
            }
        });
    }
}
