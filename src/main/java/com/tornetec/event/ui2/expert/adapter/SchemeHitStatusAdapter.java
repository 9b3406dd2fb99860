/*
 * Binds scheme rows that add a hit-status badge and a home-versus-away line to the usual scheme
 * fields. The badge is hidden first and shown only for hit_status 1, 2 or 3, each with its own
 * background and label. The rest of the row follows the same flow as the plain scheme list: an
 * alternating tag, league plus title, creation time, a price area reset to free and then filled in
 * coin units, and a VIP label taken from the first stored tier whose limit covers the price.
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

public class SchemeHitStatusAdapter extends SimpleHeaderFooterAdapter<SchemeBean> {

    /**
     * Parsed once from the vip_list preference in the constructor, and left null when the stored
     * value is the "null" default.
     */
    private ArrayList<VipBean> vipList;

    public SchemeHitStatusAdapter(Context context, List<SchemeBean> data, int layoutId) {
        super(context, data, layoutId);
        String vip_list = SharedPreferencesHelper.getInstance().getData("vip_list", "null").toString();
        if (!vip_list.equals("null")){
            vipList = new Gson().fromJson(vip_list,new TypeToken<ArrayList<VipBean>>(){}.getType());
        }
    }

    @Override
    public void bindItem(ViewHolder viewHolder, final SchemeBean item, int position) {
        // Hiding before the switch means any status other than 1 to 3, including 0, leaves no
        // badge from a previously bound row.
        viewHolder.setVisible(R.id.tvMaiDianStatus, false);
        switch (item.getHit_status()) {
            case 1:
                viewHolder.setVisible(R.id.tvMaiDianStatus, true);
                viewHolder.setBackgroundRes(R.id.tvMaiDianStatus, R.drawable.sp_scheme_hong);
                viewHolder.setText(R.id.tvMaiDianStatus, "红");
                break;
            case 2:
                viewHolder.setVisible(R.id.tvMaiDianStatus, true);
                viewHolder.setBackgroundRes(R.id.tvMaiDianStatus, R.drawable.sp_scheme_hei);
                viewHolder.setText(R.id.tvMaiDianStatus, "黑");
                break;
            case 3:
                viewHolder.setVisible(R.id.tvMaiDianStatus, true);
                viewHolder.setBackgroundRes(R.id.tvMaiDianStatus, R.drawable.sp_scheme_zou);
                viewHolder.setText(R.id.tvMaiDianStatus, "走");
                break;
        }

        // Tag background alternates by position parity, the same as in the other scheme lists.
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
        // The detail screen receives the scheme's _id under scheme_id.
        viewHolder.setOnItemClickListener(v -> context.startActivity(new Intent(context, SchemeDetailsActivity.class).putExtra("scheme_id",item.get_id())));

        // Price and VIP labels are reset to the free state before the price and tier checks below,
        // since rows are recycled.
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
        if (item.getPrice() > 0){
            // For a paid scheme, the sized free span in tvCoin is replaced by plain text of price
            // divided by coin rate, e.g. 100 at a rate of 10 gives 10. The coin name goes into its
            // own view.
            viewHolder.setText(R.id.tvCoin,item.getPrice()/ UserManager.getInstance().getCoinRate()+"");
            viewHolder.setText(R.id.tvCoinName,UserManager.getInstance().getCoinName());
        }
        if (vipList != null) {
            // The first tier in stored order whose scheme_limit is at least the price names the
            // label, and break stops later tiers from overwriting it.
            for (VipBean vip : vipList){
                if (item.getPrice() <= vip.getScheme_limit()){
                    viewHolder.setText(R.id.tvVip,vip.getName()+"会员免费");
                    break;
                }
            }
        }
    }
}
