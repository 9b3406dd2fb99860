/*
 * Shows recent-trend rows as one of three marker views chosen by hit_status. All three markers are
 * hidden first, then at most one is made visible. Any status outside 1 to 3 leaves all three
 * hidden.
 */
package com.tornetec.event.ui2.expert.adapter;

import android.content.Context;
import android.view.View;

import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.LatelyTrendBean;

import java.util.List;

public class TrendHitVisibilityAdapter extends SimpleHeaderFooterAdapter<LatelyTrendBean> {

    public TrendHitVisibilityAdapter(Context context, List<LatelyTrendBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void bindItem(ViewHolder viewHolder, final LatelyTrendBean item, int position) {
        // Hiding all markers before the switch keeps a recycled row from showing a previous item's
        // marker.
        viewHolder.getView(R.id.tvHong).setVisibility(View.INVISIBLE);
        viewHolder.getView(R.id.tvHei).setVisibility(View.INVISIBLE);
        viewHolder.setVisible(R.id.tvZou,false);
        switch (item.getHit_status()) {
            case 1:
                viewHolder.setVisible(R.id.tvHong, true);
                break;
            case 2:
                viewHolder.setVisible(R.id.tvHei, true);
                break;
            case 3:
                // Status 3 hides tvHei again and shows only tvZou.
                viewHolder.setVisible(R.id.tvHei, false);
                viewHolder.setVisible(R.id.tvZou, true);
                break;
        }

    }
}
