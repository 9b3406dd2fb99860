/*
 * Binds plain scheme rows showing an alternating tag, the league plus title, the creation time,
 * the home-versus-away teams, a price in coin units and a VIP-free label. The VIP tier list is
 * parsed once from shared preferences in the constructor. Each bind resets the price and VIP
 * labels, then overwrites them when the scheme has a price or a tier covers it. Tapping a row
 * opens the scheme detail screen by the scheme's _id.
 */
package com.tornetec.event.ui2.expert.adapter;

import android.content.Context;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

public class SchemeListAdapter extends SimpleHeaderFooterAdapter<SchemeBean> {

    /**
     * Null when the vip_list preference holds the "null" default, and then the tier check below is
     * skipped.
     */
    private ArrayList<VipBean> vipList;

    public SchemeListAdapter(Context context, List<SchemeBean> data, int layoutId) {
        super(context, data, layoutId);
        String vip_list = SharedPreferencesHelper.getInstance().getData("vip_list", "null").toString();
        if (!vip_list.equals("null")){
            vipList = new Gson().fromJson(vip_list,new TypeToken<ArrayList<VipBean>>(){}.getType());
        }
    }

    @Override
    public void bindItem(ViewHolder viewHolder, final SchemeBean item, int position) {
        // Even positions use one tag background and odd positions the other.
        if(position % 2 == 0){
            viewHolder.setBackgroundRes(R.id.tvSp, R.drawable.sp_r10_ff5757_s);
        }else{
            viewHolder.setBackgroundRes(R.id.tvSp, R.drawable.sp_r10_25a2f8_s);
        }
        viewHolder.setText(R.id.tvSp, item.getEvent().getSp_name());
        viewHolder.setText(R.id.tvTitle, item.getEvent().getLeague_name()+" "+item.getTitle());
        viewHolder.setText(R.id.tvTime, TimeUtils.formatTime(item.getCreate_time()));
        // The line reads home team name, " vs ", away team name.
        viewHolder.setText(R.id.tvResult, item.getEvent().getHome_team().getName()+" vs "+item.getEvent().getAway_team().getName());
        viewHolder.setOnItemClickListener(v -> context.startActivity(new Intent(context, SchemeDetailsActivity.class).putExtra("scheme_id",item.get_id())));

        // Labels are reset to the free state first, so a recycled row never keeps a previous
        // scheme's price or tier.
        viewHolder.setText(R.id.tvVip,"");
        TextView tvCoin= viewHolder.getTextView(R.id.tvCoin);
        SpanUtils
                .with(tvCoin)
                .append((CharSequence) ("免费"))
                .setFontSize(11,true)
                .create();
        // The coin icon URL comes from the awt.coin.ico preference, with the bundled coin icon
        // shown when loading fails.
        Glide.with(context).load(SharedPreferencesHelper.getInstance().getString(
                "awt.coin.ico",""))
                .error(R.mipmap.ic_new_top_coin)
                .into(viewHolder.getImageView(R.id.ivCoin));
        // Paid schemes replace the free text with price divided by coin rate, e.g. 100 at a rate
        // of 10 gives 10, and fill tvCoinName.
        if (item.getPrice() > 0){
            viewHolder.setText(R.id.tvCoin,item.getPrice()/ UserManager.getInstance().getCoinRate()+"");
            viewHolder.setText(R.id.tvCoinName,UserManager.getInstance().getCoinName());
        }
        if (vipList != null) {
            // The first tier in stored order whose limit is at least the price names the label.
            // With limits 50 then 200, a price of 100 picks the second tier.
            for (VipBean vip : vipList){
                if (item.getPrice() <= vip.getScheme_limit()){
                    viewHolder.setText(R.id.tvVip,vip.getName()+"会员免费");
                    break;
                }
            }
        }
    }
}
