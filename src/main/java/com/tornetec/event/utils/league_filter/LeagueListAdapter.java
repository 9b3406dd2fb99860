/*
 * Binds each LeagueBean to a popup row and reports row taps back by position. The element
 * R.id.view is hidden only on the first row. A checked bean gets a visible check icon and the
 * darker title colour, and an unchecked bean gets the hidden icon and the lighter colour. Taps
 * pass the row position and a constant 0 to the listener given to setListener, and the popup maps
 * that position back to its list.
 */
package com.tornetec.event.utils.league_filter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.app.libs.listener.OnItemClickListener;
import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.LeagueBean;

import java.util.List;

public class LeagueListAdapter extends SimpleHeaderFooterAdapter<LeagueBean> {
    private OnItemClickListener listener;

    public LeagueListAdapter(Context context, List<LeagueBean> list, int itemLayoutId) {
        super(context, list, itemLayoutId);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(ViewHolder holder, LeagueBean bean, int position) {
        // Both branches set visibility explicitly, so a recycled holder never keeps the state of a
        // previous row.
        if (position == 0) {
            holder.setVisible(R.id.view, false);
        } else {
            holder.setVisible(R.id.view, true);
        }
        holder.setText(R.id.tvTitle, bean.getName());
        // The check icon and title colour follow only isCheck. The view's selection callback keeps
        // that flag set on a single item.
        if (bean.isCheck()) {
            holder.setVisible(R.id.ivCheck, true);
            holder.setTextColor(R.id.tvTitle, ContextCompat.getColor(context, R.color.color_4a4a4a));
        } else {
            holder.setVisible(R.id.ivCheck, false);
            holder.setTextColor(R.id.tvTitle, ContextCompat.getColor(context, R.color.color_999999));
        }
        // The position is captured when the row is bound. setListener must have been called before
        // any row is tapped.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, 0);
            }
        });
    }


}
