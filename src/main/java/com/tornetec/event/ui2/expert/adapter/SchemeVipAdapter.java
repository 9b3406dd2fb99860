/*
 * Binds VIP scheme cards and opens SchemeDetailsActivity with the scheme id on tap. Each card
 * shows the expert's name, avatar and hit rate, the league with its home and away teams, the
 * creation time and the price. VIP levels are parsed once from the cached "vip_list" JSON in the
 * constructor. Unlike in SchemeTagAdapter, they are consulted only for paid schemes.
 */
package com.tornetec.event.ui2.expert.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.bumptech.glide.Glide;
import com.dfsspe.event.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelrania.myutils.DimenUtils;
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

public class SchemeVipAdapter extends SimpleHeaderFooterAdapter<SchemeBean> {
    private ArrayList<VipBean> vipList;

    public SchemeVipAdapter(Context context, List<SchemeBean> list, int layout_id) {
        super(context, list, layout_id);
        // When nothing is stored, the default "null" string comes back and vipList stays null,
        // which turns off the VIP label.
        String vip_list = SharedPreferencesHelper.getInstance().getData("vip_list", "null").toString();
        if (!vip_list.equals("null")) {
            vipList = new Gson().fromJson(vip_list, new TypeToken<ArrayList<VipBean>>() {
            }.getType());
        }
    }

    @Override
    public void bindItem(ViewHolder holder, SchemeBean bean, int position) {
        // Only the first card gets 10dp of top padding; the others are set back to zero because
        // holders are reused.
        if (position == 0) {
            holder.getView(R.id.ll).setPadding(0, DimenUtils.dpToPx(context, 10.0F), 0, 0);
        } else {
            holder.getView(R.id.ll).setPadding(0, 0, 0, 0);
        }
        holder.setText(R.id.tvName, bean.getExpert().getName());
        ImageLoader.getInstance().loadImageWithCrossFade(context, bean.getExpert().getAvatar(), holder.getImageView(R.id.ivIcon), R.drawable.user_head);
        holder.setText(R.id.tvValue, "" + bean.getExpert().getHit_rate());
        ((TextView)holder.getView(R.id.tvValue)).setTypeface(com.androidkun.xtablayout.TypefaceHelper.bold(context));
        holder.setText(R.id.tvLeagueName, bean.getEvent().getLeague_name());
        holder.setText(R.id.tvLeftName, bean.getEvent().getHome_team().getName());
        Glide.with(context).load(bean.getEvent().getHome_team().getIcon()).into(holder.getImageView(R.id.ivLeftIcon));
        holder.setText(R.id.tvRightName, bean.getEvent().getAway_team().getName());
        Glide.with(context).load(bean.getEvent().getAway_team().getIcon()).into(holder.getImageView(R.id.ivRightIcon));
        // create_time is passed as is, unlike SchemeTagAdapter, which multiplies it by 1000 before
        // formatDate.
        holder.setText(R.id.tvTime, TimeUtils.formatTime(bean.getCreate_time(), true));
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, SchemeDetailsActivity.class).putExtra("scheme_id", bean.get_id()));
            }
        });
        // Both labels are reset first so that a reused holder never keeps an earlier row's price
        // or VIP text.
        holder.setText(R.id.tvVip, "");
        holder.setText(R.id.tvCoin, "免费");
        Glide.with(context).load(SharedPreferencesHelper.getInstance().getString("awt.coin.ico", "")).error(R.mipmap.ic_new_top_coin).into(holder.getImageView(R.id.ivCoin));
        if (bean.getPrice() > 0) {
            // The price is divided by the coin rate and the coin name follows with no space: a
            // price of 300 with a rate of 100 gives "3" plus the name.
            holder.setText(R.id.tvCoin, bean.getPrice() / UserManager.getInstance().getCoinRate() + UserManager.getInstance().getCoinName());
            // A free scheme never reaches this loop, so it never gets a VIP label.
            if (vipList != null) {
                // the first VIP level whose limit covers the price makes the scheme free
                for (VipBean vip : vipList) {
                    if (bean.getPrice() <= vip.getScheme_limit()) {
                        holder.setText(R.id.tvVip, "(" + vip.getName() + "免费)");
                        break;
                    }
                }
            }
        }
    }
}
