/*
 * Binds recent-trend rows by setting only a hit-status badge's background and label from
 * hit_status. Statuses 1, 2 and 3 each map to their own drawable and character. Each bind sets
 * both properties in every branch, so rows can be recycled without extra resets.
 */
package com.tornetec.event.ui2.expert.adapter;

import android.content.Context;

import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.LatelyTrendBean;

import java.util.List;

public class TrendHitStatusAdapter extends SimpleHeaderFooterAdapter<LatelyTrendBean> {

    public TrendHitStatusAdapter(Context context, List<LatelyTrendBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    /**
     * The position argument is unused, and only the one badge view is bound.
     */
    @Override
    public void bindItem(ViewHolder viewHolder, final LatelyTrendBean item, int position) {
        // Only statuses 1 to 3 are mapped. Any other value clears the badge's background and text,
        // so nothing from a previous bind remains.
        switch (item.getHit_status()) {
            case 1:
                viewHolder.setBackgroundRes(R.id.tvMaiDianStatus, R.drawable.sp_scheme_hong);
                viewHolder.setText(R.id.tvMaiDianStatus, "红");
                break;
            case 2:
                viewHolder.setBackgroundRes(R.id.tvMaiDianStatus, R.drawable.sp_scheme_hei);
                viewHolder.setText(R.id.tvMaiDianStatus, "黑");
                break;
            case 3:
                viewHolder.setBackgroundRes(R.id.tvMaiDianStatus, R.drawable.sp_scheme_zou);
                viewHolder.setText(R.id.tvMaiDianStatus, "走");
                break;
            default:
                viewHolder.setBackgroundRes(R.id.tvMaiDianStatus, 0);
                viewHolder.setText(R.id.tvMaiDianStatus, "");
                break;
        }

    }
}
