/*
 * Binds scheme rows showing the expert, event, creation time and price, and opens
 * SchemeDetailsActivity with the scheme id on tap. VIP levels are read once from the cached
 * "vip_list" JSON in the constructor. They are reused for every row to label schemes that a VIP
 * level gets free.
 */
package com.tornetec.event.ui2.expert.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.dfsspe.event.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelrania.myutils.TimeUtils;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.SchemeBean;
import com.dalmenex.mvp.bean.VipBean;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.ui2.expert.SchemeDetailsActivity;
import com.tornetec.event.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SchemeTagAdapter extends SimpleHeaderFooterAdapter<SchemeBean> {
    private ArrayList<VipBean> vipList;

    public SchemeTagAdapter(Context context, List<SchemeBean> list, int layout_id) {
        super(context, list, layout_id);
        // "null" is the default when nothing is stored; in that case vipList stays null and no VIP
        // labels are shown.
        String vip_list = SharedPreferencesHelper.getInstance().getData("vip_list", "null").toString();
        if (!vip_list.equals("null")) {
            vipList = new Gson().fromJson(vip_list, new TypeToken<ArrayList<VipBean>>() {
            }.getType());
        }
    }

    @Override
    public void bindItem(ViewHolder holder, SchemeBean bean, int position) {
        // Alternates the badge drawable by row parity: even positions use the first drawable, odd
        // positions the second.
        holder.setBackgroundResource(R.id.tvSp, position % 2 == 0 ? R.drawable.sp_r10_ff5757_s : R.drawable.sp_r10_25a2f8_s);
        holder.setText(R.id.tvName, bean.getExpert().getName());
        holder.setText(R.id.tvSp, bean.getEvent().getSp_name());
        holder.setText(R.id.tvTitle, bean.getEvent().getLeague_name() + " " + bean.getTitle());
        ImageLoader.getInstance().loadImageWithCrossFade(context, bean.getExpert().getAvatar(), holder.getImageView(R.id.ivIcon), R.drawable.user_head);
        // create_time is scaled by 1000 before formatDate, so 1200 becomes 1200000.
        holder.setText(R.id.tvTime, TimeUtils.formatDate(bean.getCreate_time() * 1000));
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, SchemeDetailsActivity.class).putExtra("scheme_id", bean.get_id()));
            }
        });
        // Reset before the price checks because holders are reused, so an earlier row's VIP text
        // cannot linger.
        holder.setText(R.id.tvVip, "");
        SpanUtils.with(holder.getTextView(R.id.tvCoin)).append("免费").setFontSize(11, true).create();
        // The coin icon address comes from preferences; a failed load shows the bundled coin icon.
        Glide.with(context).load(SharedPreferencesHelper.getInstance().getString("awt.coin.ico", "")).error(R.mipmap.ic_new_top_coin).into(holder.getImageView(R.id.ivCoin));
        if (bean.getPrice() > 0) {
            // Replaces "免费" for paid schemes: a price of 500 with a coin rate of 100 shows "5 "
            // followed by the coin name.
            SpanUtils.with(holder.getTextView(R.id.tvCoin)).append((bean.getPrice() / UserManager.getInstance().getCoinRate()) + " ").setFontSize(18, true).append(UserManager.getInstance().getCoinName()).setFontSize(11, true).create();
        }
        if (vipList != null) {
            // The first level in stored order whose scheme_limit is at least the price wins. This
            // also runs for free schemes, so with a price of 0 any level with a non-negative limit
            // labels the row.
            for (VipBean vip : vipList) {
                if (bean.getPrice() <= vip.getScheme_limit()) {
                    holder.setText(R.id.tvVip, vip.getName() + "会员免费");
                    break;
                }
            }
        }
    }
}
