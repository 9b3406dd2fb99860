/*
 * Binds ticket events into header/footer list rows: cover image, name, start time, city and venue,
 * a struck-through original price, and either a money price or a redeem-voucher count. Prices are
 * held in hundredths, and whole amounts skip the decimal formatter. Tapping a row opens the
 * details screen with the whole bean as an extra.
 */
package com.tornetec.event.ticket.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.bumptech.glide.Glide;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.TicketBean;
import com.dalmenex.utils.NumberUtils;
import com.tornetec.event.ticket.R;
import com.tornetec.event.ticket.TicketDetailsActivity;

import java.util.List;

public class TicketAdapter extends SimpleHeaderFooterAdapter<TicketBean> {

    public TicketAdapter(Context context, List<TicketBean> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    public void bindItem(ViewHolder holder, final TicketBean bean, int position) {
        // Only the first row shows the spacer view.
        if (position == 0) {
            holder.setVisible(R.id.view, true);
        } else {
            holder.setVisible(R.id.view, false);
        }
        // If the cover fails to load, the default picture is shown instead.
        Glide.with(context).load(bean.getCover_img()).error(R.mipmap.ic_default).into(holder.getImageView(R.id.ivIcon));
        holder.setText(R.id.tvTitle, bean.getTicket_name());
        holder.setText(R.id.tvTime, bean.getStart_time());
        holder.setText(R.id.tvAddress, bean.getCity() + " | " + bean.getLocation());
        // Price type 1 labels the button as buy and 2 as redeem. Any other value leaves whatever
        // text the layout or an earlier bind set.
        if(bean.getPrice_type() == 1){
            holder.setText(R.id.tvBuy, "购买");
        } else if (bean.getPrice_type() == 2){
            holder.setText(R.id.tvBuy, "兑换");
        }
        TextView textView = (TextView) holder.getView(R.id.tvMinMoney);
        // setFlags replaces all of the paint's flags with strike-through plus anti-aliasing, which
        // keeps the original price crossed out.
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        if(NumberUtils.isIntegerForDouble(bean.getMin_cost_price()/100.0)){
            textView.setText("原价" + bean.getMin_cost_price()/100 + "元起");
        } else {
            textView.setText("原价" + NumberUtils.thousands(bean.getMin_cost_price()/100.0, true) + "元起");
        }

        // When both voucher counts are zero or less, the ticket is sold for money. Otherwise the
        // money views are hidden and the minimum voucher count is shown, so 2 becomes the text
        // asking for 2 redeem vouchers.
        if(bean.getMax_coupon_num() <= 0 && bean.getMin_coupon_num() <= 0){
            holder.setVisible(R.id.tvRmb, true);
            holder.setVisible(R.id.tvMoney2, false);
            holder.setVisible(R.id.tvMoney, true);
            if(NumberUtils.isIntegerForDouble(bean.getMin_price()/100.0)){
                holder.setText(R.id.tvMoney, (long)bean.getMin_price()/100 + "元");
            } else {
                holder.setText(R.id.tvMoney, NumberUtils.thousands(bean.getMin_price()/100.0, true));
            }
        } else {
            holder.setText(R.id.tvMoney2, "需" + bean.getMin_coupon_num() + "张兑换券");
            holder.setVisible(R.id.tvRmb, false);
            holder.setVisible(R.id.tvMoney2, true);
            holder.setVisible(R.id.tvMoney, false);
        }
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, TicketDetailsActivity.class)
                        .putExtra("bean", bean));
            }
        });
    }
}
