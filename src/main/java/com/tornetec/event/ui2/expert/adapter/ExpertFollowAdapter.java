/*
 * Binds rows of followed experts, each showing a name, a recent record, the longest red streak, an
 * avatar and an unfollow button. A tap on the button first goes through a throttled second-login
 * check. If that check does not block it, the tap is forwarded to the listener set through
 * setClickListener, with the row position and action code 0. Tapping anywhere else on the row
 * opens the expert's detail screen.
 */
package com.tornetec.event.ui2.expert.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.app.libs.listener.OnItemClickListener;
import com.app.libs.utils.LoginChecker;
import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.dfsspe.event.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.SchemeBean;
import com.dalmenex.mvp.bean.VipBean;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.tornetec.event.ui2.expert.ExpertsDetailsActivity;
import com.tornetec.event.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ExpertFollowAdapter extends SimpleHeaderFooterAdapter<SchemeBean> {
    /**
     * Receives unfollow taps and may stay null, in which case taps that pass the login check do
     * nothing. Each click reads this field at tap time, so a listener set after binding still
     * takes effect.
     */
    private OnItemClickListener clickListener;
    private ArrayList<VipBean> vipList;

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ExpertFollowAdapter(Context context, List<SchemeBean> data, int layoutId) {
        super(context, data, layoutId);
        // The VIP tier list is stored as a JSON string under vip_list. The literal "null" is the
        // default for a missing key, so it leaves vipList null.
        String vip_list = SharedPreferencesHelper.getInstance().getData("vip_list", "null").toString();
        if (!vip_list.equals("null")) {
            // The anonymous TypeToken keeps the generic ArrayList<VipBean> type, so Gson builds
            // VipBean elements.
            vipList = new Gson().fromJson(vip_list, new TypeToken<ArrayList<VipBean>>() {
            }.getType());
        }
    }

    @Override
    public void bindItem(ViewHolder viewHolder, final SchemeBean bean, int position) {
        viewHolder.setText(R.id.tvName, bean.getExpert().getName());
        // Joins the recent total and hit counts around fixed characters, e.g. 10 and 7 give 近10中7.
        viewHolder.setText(R.id.tvJin, "近"+bean.getExpert().getLately_count() + "中"+bean.getExpert().getLately_hit_count());
        viewHolder.setText(R.id.tvLH,  bean.getExpert().getHighest_red() + "连红");

        ImageLoader.getInstance().loadImageWithCrossFade(context, bean.getExpert().getAvatar(), viewHolder.getImageView(R.id.ivIcon), R.drawable.user_head);

        // Button text, background and grey colour are set on every bind, so a recycled row never
        // keeps another style.
        viewHolder.setText(R.id.tvFollow, "取消关注");
        viewHolder.setBackgroundRes(R.id.tvFollow, R.drawable.sp_experts_unfollow);
        viewHolder.setTextColor(R.id.tvFollow, ContextCompat.getColor(context, R.color.color_999999));
        viewHolder.getView(R.id.tvFollow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the check returns true the tap is consumed here and the listener is not
                // called.
                if (LoginChecker.requireSecondLoginThrottled(context)) {
                    return;
                }
                if (null != clickListener) {
                    // Passes the position captured when this row was last bound, together with a
                    // fixed action code 0.
                    clickListener.onItemClick(position, 0);
                }
            }
        });
        viewHolder.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen is keyed by the expert's _id under the extra experts_id.
                context.startActivity(new Intent(context, ExpertsDetailsActivity.class).putExtra("experts_id", bean.getExpert().get_id()));
            }
        });
    }
}
