/*
 * Binds one match row for each SaiChengBean in a SimpleHeaderFooterAdapter list, which calls
 * bindItem with a reused ViewHolder. The status label, its drawable and colour, and whether scores
 * or a VS marker appear all depend on whether the event status equals 3. Team names, icons and
 * scores come from the first two entries of the bean's team list, and only when that list holds
 * more than one team. A ListEventCallback can be stored through setListener.
 */
package com.tornetec.event.ui2.data.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkun.xtablayout.TypefaceHelper;
import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.TimeUtils;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.SaiChengBean;
import com.dalmenex.mvp.bean.TeamsBean;
import com.tornetec.event.callback.ListEventCallback;
import com.tornetec.event.utils.ImageLoader;

import java.util.List;

/**
 * 列表
 */
public class EventMatchAdapter extends SimpleHeaderFooterAdapter<SaiChengBean> {

    public EventMatchAdapter(Context context, List<SaiChengBean> data, int line_item_layout) {
        super(context, data, line_item_layout);
    }

    /**
     * @param vh       ViewHolder
     * @param data     该行数据
     * @param position 该行所在adapter的position
     */
    @Override
    public void bindItem(ViewHolder vh, SaiChengBean data, int position) {

        // The game-name view is hidden on every row of this list.
        vh.setVisible(R.id.tvGameName,false);

        // The best-of value is appended to a fixed label prefix, so a bo of 3 reads as the prefix
        // followed by "BO3".
        vh.setText(R.id.tvBo,"赛制：BO"+data.getBo());

        // Only status 3 gets the ended label, its drawable and orange text; every other value,
        // including unknown ones, falls into the not-started branch.
        if (data.getEvent_status() == 3){
            vh.setText(R.id.tvStatus, "已结束");
            vh.setResource(R.id.tvStatus, R.drawable.sp_event_fengpan);
            vh.setTextColor(R.id.tvStatus, ContextCompat.getColor(context, R.color.color_f7651f));
        }else {
            vh.setText(R.id.tvStatus, "未开始");
            vh.setResource(R.id.tvStatus, R.drawable.sp_event_wks);
            vh.setTextColor(R.id.tvStatus, ContextCompat.getColor(context, R.color.color_999999));
        }

        vh.setText(R.id.tvEventTime, TimeUtils.formatTime(data.getBegin_time() + "", true));
        // Index 0 fills the left side and index 1 the right side; any teams after the second are
        // not shown.
        if (data.getTeams().size()>1){
            vh.setText(R.id.tvLeftName,data.getTeams().get(0).getName());
            vh.setText(R.id.tvRightName,data.getTeams().get(1).getName());

            ImageLoader.getInstance().loadContextImage(context, data.getTeams().get(0).getIcon(), (ImageView) vh.getView(R.id.ivLeftIcon));
            ImageLoader.getInstance().loadContextImage(context, data.getTeams().get(1).getIcon(), (ImageView) vh.getView(R.id.ivRightIcon));
            TextView tvLeftScore = vh.getView(R.id.tvLeftResult);
            TextView tvRightScore = vh.getView(R.id.tvRightResult);
            // Both score views are made bold on every bind, whether or not scores end up visible.
            tvLeftScore.setTypeface(TypefaceHelper.bold(context));
            tvRightScore.setTypeface(TypefaceHelper.bold(context));
            // Finished matches swap the VS marker for the score row. Both visibilities are set in
            // each branch so that a recycled row never keeps the other state's layout.
            if (3 == data.getEvent_status()){
                vh.setVisible(R.id.tvVS, false);
                vh.setVisible(R.id.llScore, true);
                tvLeftScore.setText(data.getTeams().get(0).getScore()+"");
                tvRightScore.setText(data.getTeams().get(1).getScore()+"");

            }else {
                vh.setVisible(R.id.tvVS, true);
                vh.setVisible(R.id.llScore, false);
            }
        }
    }

    private ListEventCallback listener;

    public void setListener(ListEventCallback listener) {
        this.listener=listener;
    }
}
