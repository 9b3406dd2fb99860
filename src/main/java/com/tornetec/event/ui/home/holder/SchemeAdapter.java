/*
 * Binds one scheme per row: title, league and pick, home and away teams with icons, creation time,
 * view count and a status label. A click on the row opens the scheme details screen with the
 * scheme id.
 */
package com.tornetec.event.ui.home.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.TimeUtils;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.SchemeBean;
import com.tornetec.event.ui2.expert.SchemeDetailsActivity;
import com.tornetec.event.utils.ImageLoader;

import java.util.List;

public class SchemeAdapter extends SimpleHeaderFooterAdapter<SchemeBean> {
    public SchemeAdapter(Context context, List<SchemeBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void bindItem(ViewHolder holder, final SchemeBean scheme, int position) {
        // When both titles are set, scheme_title wins because it is written second. When both are
        // empty, the view keeps its previous text.
        if (!TextUtils.isEmpty(scheme.getTitle())) holder.setText(R.id.tvTitle, scheme.getTitle());
        if (!TextUtils.isEmpty(scheme.getScheme_title()))
            holder.setText(R.id.tvTitle, scheme.getScheme_title());

        // The event and both of its teams are read without null checks, so every scheme must carry
        // them.
        holder.setText(R.id.tvLeagueName, scheme.getEvent().getLeague_name());
        holder.setText(R.id.tvGuess, scheme.getEvent().getSp_name());

        holder.setText(R.id.tvLeftName, scheme.getEvent().getHome_team().getName());
        ImageLoader.getInstance().loadImageWithCrossFade(context, scheme.getEvent().getHome_team().getIcon(), holder.getImageView(R.id.ivLeftIcon), R.drawable.user_head);
        holder.setText(R.id.tvRightName, scheme.getEvent().getAway_team().getName());
        ImageLoader.getInstance().loadImageWithCrossFade(context, scheme.getEvent().getAway_team().getIcon(), holder.getImageView(R.id.ivRightIcon), R.drawable.user_head);

        holder.setText(R.id.tvTime, TimeUtils.formatTime(scheme.getCreate_time()));

        // The count is followed by 人阅读; for example, 120 becomes 120人阅读.
        holder.setText(R.id.tv_views, scheme.getScheme_views()+"人阅读");

        // Status values 0 to 6 each map to a label. Any other value clears the label so that a
        // reused row does not keep an old one.
        switch (scheme.getStatus()) {
            case 0:
                holder.setText(R.id.tvStatus, "待审核");
                break;
            case 1:
                holder.setText(R.id.tvStatus, "处理中");
                break;
            case 2:
                holder.setText(R.id.tvStatus, "已购买");
                break;
            case 3:
                holder.setText(R.id.tvStatus, "失败");
                break;
            case 4:
                holder.setText(R.id.tvStatus, "已取消");
                break;
            case 5:
                holder.setText(R.id.tvStatus, "已拒绝");
                break;
            case 6:
                holder.setText(R.id.tvStatus, "异常");
                break;
            default:
                holder.setText(R.id.tvStatus, "");
                break;
        }

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, SchemeDetailsActivity.class).putExtra("scheme_id", scheme.getScheme_id()));
            }
        });
    }
}
