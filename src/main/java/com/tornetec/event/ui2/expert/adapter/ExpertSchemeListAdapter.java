/*
 * Binds scheme rows with the expert's name and avatar, an alternating tag, the league plus scheme
 * title, the creation time and a price area. The stored VIP tier list is parsed once, at
 * construction. Each bind resets the price and VIP labels, fills the price in coin units when the
 * scheme costs anything, and names the first tier whose limit covers the price. Tapping a row
 * opens the scheme detail screen by scheme_id.
 */
package com.tornetec.event.ui2.expert.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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

public class ExpertSchemeListAdapter extends SimpleHeaderFooterAdapter<SchemeBean> {

    /**
     * Stays null when no tier list is stored. Because it is read only at construction, a later
     * change to the stored list reaches only adapters created afterwards.
     */
    private ArrayList<VipBean> vipList;

    public ExpertSchemeListAdapter(Context context, List<SchemeBean> data, int layoutId) {
        super(context, data, layoutId);
        String vip_list = SharedPreferencesHelper.getInstance().getData("vip_list", "null").toString();
        if (!vip_list.equals("null")){
            vipList = new Gson().fromJson(vip_list,new TypeToken<ArrayList<VipBean>>(){}.getType());
        }
    }

    @Override
    public void bindItem(ViewHolder viewHolder, final SchemeBean scheme, int position) {
        // Even positions use one tag background and odd positions the other, so neighbouring rows
        // alternate.
        if(position % 2 == 0){
            viewHolder.setBackgroundRes(R.id.tvSp, R.drawable.sp_r10_ff5757_s);
        }else{
            viewHolder.setBackgroundRes(R.id.tvSp, R.drawable.sp_r10_25a2f8_s);
        }

        viewHolder.setText(R.id.tvName, scheme.getExpert().getName());
        viewHolder.setText(R.id.tvSp, scheme.getEvent().getSp_name());
        viewHolder.setText(R.id.tvTitle, scheme.getEvent().getLeague_name() + " " + scheme.getScheme_title());
        ImageLoader.getInstance().loadImageWithCrossFade(context, scheme.getExpert().getAvatar(), viewHolder.getImageView(R.id.ivIcon), R.drawable.user_head);
        viewHolder.setText(R.id.tvTime, TimeUtils.formatTime(scheme.getCreate_time()));
        viewHolder.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, SchemeDetailsActivity.class).putExtra("scheme_id", scheme.getScheme_id()));
            }
        });

        // Both labels are reset to the free state first, because rows are recycled and the later
        // branches may not overwrite them.
        viewHolder.setText(R.id.tvVip,"");
        TextView tvCoin= viewHolder.getTextView(R.id.tvCoin);
        SpanUtils
                .with(tvCoin)
                .append((CharSequence) ("免费"))
                .setFontSize(11,true)
                .create();
        Glide.with(context).load(SharedPreferencesHelper.getInstance().getString(
                "awt.coin.ico",""))
                .error(R.mipmap.ic_new_top_coin)
                .into(viewHolder.getImageView(R.id.ivCoin));
        // The amount is price divided by the coin rate, shown at 18sp, followed by the coin name
        // at 11sp. For example, a price of 100 at a rate of 10 gives 10.
        if (scheme.getPrice() > 0){
            SpanUtils
                    .with(tvCoin)
                    .append((CharSequence) (scheme.getPrice()/ UserManager.getInstance().getCoinRate()+" "))
                    .setFontSize(18,true)
                    .append((CharSequence) UserManager.getInstance().getCoinName())
                    .setFontSize(11,true)
                    .create();;
        }
        if (vipList != null) {
            // Tiers are checked in stored order, and the first whose scheme_limit is at least the
            // price wins. With limits 50 then 200, a price of 100 names the second tier. If none
            // match, tvVip stays empty.
            for (VipBean vip : vipList){
                if (scheme.getPrice() <= vip.getScheme_limit()){
                    viewHolder.setText(R.id.tvVip,vip.getName()+"会员免费");
                    break;
                }
            }
        }
    }
}
