/*
 * Binds one expert per row in a header/footer list: name, recent record, best streak, avatar and a
 * follow button styled by follow state. A click on the follow button passes the row position to
 * the listener set with setFollowListener, after a login check. A click on the row opens the
 * expert details screen. The adapter never changes the follow state itself, so the caller must
 * update the bean and refresh the list for the button to change.
 */
package com.tornetec.event.ui.home.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.app.libs.listener.OnItemClickListener;
import com.app.libs.utils.LoginChecker;
import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.ExpertBean;
import com.pelrania.myutils.adapter.ViewHolder;
import com.tornetec.event.ui2.expert.ExpertsDetailsActivity;
import com.tornetec.event.utils.ImageLoader;

import java.util.List;

public class ExpertAdapter extends SimpleHeaderFooterAdapter<ExpertBean> {

    private OnItemClickListener followListener;

    public ExpertAdapter(Context context, List<ExpertBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    public void setFollowListener(OnItemClickListener followListener) {
        this.followListener = followListener;
    }

    @Override
    public void bindItem(ViewHolder holder, final ExpertBean bean, final int position) {
        holder.setText(R.id.tvName, bean.getName());
        // The recent record joins the two counts; for example, lately_count 10 and
        // lately_hit_count 7 give 近10中7.
        holder.setText(R.id.tvJin, "近" + bean.getLately_count() + "中" + bean.getLately_hit_count());
        holder.setText(R.id.tvLH, bean.getHighest_red() + "连红");
        ImageLoader.getInstance().loadImageWithCrossFade(context, bean.getAvatar(), holder.getImageView(R.id.ivIcon), R.drawable.user_head);

        // Only 0 counts as not followed; any other value shows the unfollow text, background and
        // grey colour.
        if (bean.getIs_follow() == 0) {
            holder.setText(R.id.tvFollow, "+ 关注");
            holder.setBackgroundRes(R.id.tvFollow, R.drawable.sp_experts_follow);
            holder.setTextColor(R.id.tvFollow, ContextCompat.getColor(context, R.color.color_2d84d4));
        } else {
            holder.setText(R.id.tvFollow, "取消关注");
            holder.setBackgroundRes(R.id.tvFollow, R.drawable.sp_experts_unfollow);
            holder.setTextColor(R.id.tvFollow, ContextCompat.getColor(context, R.color.color_999999));
        }
        holder.getView(R.id.tvFollow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the checker returns true the click is dropped. Otherwise followListener
                // must already be set, and it receives the position captured at bind time with 0
                // as the second argument.
                if (LoginChecker.requireSecondLoginThrottled(context))
                    return;
                followListener.onItemClick(position, 0);
            }
        });

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Details are keyed here by get_id, while ExpertRankAdapter fills the same
                // experts_id extra from getExpert_id.
                context.startActivity(new Intent(context, ExpertsDetailsActivity.class).putExtra("experts_id", bean.get_id()));
            }
        });
    }

}
