/*
 * Binds one expert per row with avatar, name and return rate, and opens that expert's detail
 * screen when the row is tapped.
 */
package com.tornetec.event.ui2.expert.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.ExpertBean;
import com.tornetec.event.ui2.expert.ExpertsDetailsActivity;
import com.tornetec.event.utils.ImageLoader;

import java.util.List;

public class ExpertReturnRateAdapter extends SimpleHeaderFooterAdapter<ExpertBean> {


    public ExpertReturnRateAdapter(Context context, List<ExpertBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void bindItem(ViewHolder viewHolder, final ExpertBean expert, int position) {
        ImageLoader.getInstance().loadImageWithCrossFade(context, expert.getAvatar(), viewHolder.getImageView(R.id.ivIcon), R.drawable.user_head);
        viewHolder.setText(R.id.tvTitle, expert.getName());
        // The rate is shown with a percent sign appended, e.g. a return rate of 85 reads 85%.
        viewHolder.setText(R.id.HBLNumber, expert.getReturn_rate()+"%");
        viewHolder.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen is keyed by the expert's _id under experts_id, the same extra
                // the followed-experts rows send.
                context.startActivity(new Intent(context, ExpertsDetailsActivity.class).putExtra("experts_id", expert.get_id()));
            }
        });
    }
}
