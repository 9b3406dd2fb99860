/*
 * Binds one match row: start time, league alias and, when the match has at least two teams, the
 * two team names. The followed team's side is colored color_4a4a4a and the other side
 * color_999999.
 */
package com.tornetec.event.ui2.data.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.TimeUtils;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.SaiChengBean;

import java.util.List;

public class MatchAdapter extends SimpleHeaderFooterAdapter<SaiChengBean> {

    private String followTeam;

    public MatchAdapter(Context context, List<SaiChengBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void bindItem(ViewHolder holder, SaiChengBean itemData, int position) {
        holder.setText(R.id.tvTime, TimeUtils.formatDate(itemData.getBegin_time(), true));
        holder.setText(R.id.tvEventTitle, itemData.getLeague().getAlias());
        if (itemData.getTeams().size() > 1) {
            holder.setText(R.id.tvLeftName, itemData.getTeams().get(0).getName());
            holder.setText(R.id.tvRightName, itemData.getTeams().get(1).getName());
            // Only the first team's name is compared. When it differs, including when followTeam
            // was never set and is null, the right side gets color_4a4a4a.
            if (itemData.getTeams().get(0).getName().equals(followTeam)) {
                holder.setTextColor(R.id.tvLeftName, ContextCompat.getColor(context, R.color.color_4a4a4a));
                holder.setTextColor(R.id.tvRightName, ContextCompat.getColor(context, R.color.color_999999));
            } else {
                holder.setTextColor(R.id.tvLeftName, ContextCompat.getColor(context, R.color.color_999999));
                holder.setTextColor(R.id.tvRightName, ContextCompat.getColor(context, R.color.color_4a4a4a));
            }
        }
    }

    /**
     * Read during binding, so rows bound before this call keep their old colors until they are
     * bound again.
     */
    public void setFollowTeam(String followTeam) {
        this.followTeam = followTeam;
    }
}
