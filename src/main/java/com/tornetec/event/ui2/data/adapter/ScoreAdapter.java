/*
 * Binds one finished match row: start time, league alias and, when there are at least two teams,
 * the score and a colored line of team names.
 */
package com.tornetec.event.ui2.data.adapter;

import android.content.Context;

import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.blankj.utilcode.util.SpanUtils;
import com.dfsspe.event.R;
import com.pelrania.myutils.TimeUtils;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.SaiChengBean;

import java.util.List;

public class ScoreAdapter extends SimpleHeaderFooterAdapter<SaiChengBean> {

    public ScoreAdapter(Context context, List<SaiChengBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void bindItem(ViewHolder holder, SaiChengBean itemData, int position) {
        holder.setText(R.id.tvTime, TimeUtils.formatDate(itemData.getBegin_time(), true));
        holder.setText(R.id.tvEventTitle, itemData.getLeague().getAlias());
        if (itemData.getTeams().size() > 1) {
            // Scores are shown in team order; for example, 2 and 1 give 2 : 1.
            int score0 = itemData.getTeams().get(0).getScore();
            int score1 = itemData.getTeams().get(1).getScore();
            holder.setText(R.id.tvScore, score0 + " : " + score1);
            // The name line is spanned so the team names use color_333333 and the vs between them
            // uses color_848484.
            SpanUtils.with(holder.findView(R.id.tvTeamName))
                    .append(itemData.getTeams().get(0).getName()).setForegroundColor(context.getResources().getColor(R.color.color_333333))
                    .append(" vs ").setForegroundColor(context.getResources().getColor(R.color.color_848484))
                    .append(itemData.getTeams().get(1).getName()).setForegroundColor(context.getResources().getColor(R.color.color_333333))
                    .create();
        }
    }
}
