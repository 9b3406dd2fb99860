/*
 * Binds one ranked expert per row: a medal image for ranks 1 to 3 or the rank number as text
 * otherwise, plus the avatar, name and a bold value. A click on the row opens the expert details
 * screen.
 */
package com.tornetec.event.ui.home.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.ExpertBean;
import com.pelrania.myutils.adapter.ViewHolder;
import com.tornetec.event.ui2.expert.ExpertsDetailsActivity;
import com.tornetec.event.utils.ImageLoader;

import java.util.List;

public class ExpertRankAdapter extends SimpleHeaderFooterAdapter<ExpertBean> {
    public ExpertRankAdapter(Context context, List<ExpertBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void bindItem(ViewHolder holder, final ExpertBean bean, int position) {
        // Visibility is reset on every bind because rows are reused, so a row that last showed a
        // number shows the image again for ranks 1 to 3.
        holder.setVisible(R.id.ivRank, true);
        holder.setVisible(R.id.tvRank, false);

        if (bean.getRank() == 1) holder.setImageResource(R.id.ivRank, R.mipmap.rank1);
        else if (bean.getRank() == 2) holder.setImageResource(R.id.ivRank, R.mipmap.rank2);
        else if (bean.getRank() == 3) holder.setImageResource(R.id.ivRank, R.mipmap.rank3);
        else {
            // Any other rank, for example 7, hides the image and shows "7" as text; 0 and negative
            // ranks also land here.
            holder.setVisible(R.id.ivRank, false);
            holder.setVisible(R.id.tvRank, true);
            holder.setText(R.id.tvRank, bean.getRank() + "");
        }

        ImageLoader.getInstance().loadImageWithCrossFade(context, bean.getAvatar(), holder.getImageView(R.id.ivIcon), R.drawable.user_head);

        // An empty name or value leaves the text the view already holds instead of clearing it.
        if (!TextUtils.isEmpty(bean.getName()))
            holder.setText(R.id.tvName, bean.getName());

        TextView textView = (TextView) holder.getView(R.id.tvValue);
        textView.setTypeface(com.androidkun.xtablayout.TypefaceHelper.bold(context));
        if (!TextUtils.isEmpty(bean.getValue()))
            holder.setText(R.id.tvValue, bean.getValue());

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ExpertsDetailsActivity.class).putExtra("experts_id", bean.getExpert_id()));
            }
        });
    }
}
