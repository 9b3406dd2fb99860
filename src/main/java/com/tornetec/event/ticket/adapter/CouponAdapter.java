/*
 * Binds coupon orders into rows of a header/footer list, showing the creation date, the value and
 * a look chosen by the sub-order status. Each bind first applies the grey, unusable look and then
 * overrides it for statuses 1 to 3, so a status outside that range stays grey and unmarked. Only
 * status 1 shows the use button, and tapping it opens the ticket list screen with a purchase
 * title.
 */
package com.tornetec.event.ticket.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import com.app.libs.listener.OnItemClickListener;
import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.pelrania.myutils.TimeUtils;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.utils.ListUtils;
import com.dalmenex.utils.NumberUtils;
import com.tornetec.event.ticket.R;
import com.tornetec.event.ticket.TicketListActivity;

import java.util.List;

//优惠券
public class CouponAdapter extends SimpleHeaderFooterAdapter<ShopOrderBean> {

    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public CouponAdapter(Context context, List<ShopOrderBean> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    public void bindItem(ViewHolder holder, ShopOrderBean bean, int position) {
        holder.setText(R.id.tvTime, TimeUtils.formatDate(bean.getCreate_time() + "", true));
        // The amount is stored in hundredths, so 1250 is formatted from 12.5. The details check
        // below may replace this text.
        holder.setText(R.id.tvMoney, NumberUtils.thousands(Double.valueOf(bean.getAmount()/100.0), true));
        // When the details carry all of key, title and value, ListUtils builds the value text from
        // them, and that text takes precedence over the amount.
        if(!TextUtils.isEmpty(bean.getDetails()) &&
                (bean.getDetails().contains("key") && bean.getDetails().contains("title") && bean.getDetails().contains("value"))){
            holder.setText(R.id.tvMoney, ListUtils.getCouponValueString(bean.getDetails()));
        }
        // These defaults come before the status branch, so a holder bound earlier to another row
        // doesn't keep that row's look.
        holder.setVisible(R.id.tvUse, false);
        holder.setVisible(R.id.ivState, false);
        holder.setBackgroundRes(R.id.tvCoupon, R.mipmap.bg_noyouhui);
        holder.setTextColor(R.id.tvMoney, Color.parseColor("#c2c2c2"));
        holder.setTextColor(R.id.tvRmb, Color.parseColor("#c2c2c2"));
        //子订单状态 1：未使用  2:已使用 3:已失效
        if (bean.getSub_status() == 1) {
            holder.setVisible(R.id.tvUse, true);
            holder.setBackgroundRes(R.id.tvCoupon, R.mipmap.bg_youhui);
            holder.setTextColor(R.id.tvMoney, Color.parseColor("#F7453F"));
            holder.setTextColor(R.id.tvRmb, Color.parseColor("#F7453F"));
        } else if (bean.getSub_status() == 2) {
            holder.setVisible(R.id.ivState, true);
            holder.setImageResource(R.id.ivState, R.mipmap.ic_coupon_ysy);
        } else if(bean.getSub_status() == 3){
            holder.setVisible(R.id.ivState, true);
            holder.setImageResource(R.id.ivState, R.mipmap.ic_coupon_ysx);
        }

        // The listener is attached on every bind, but the button is visible only for status 1.
        holder.getView(R.id.tvUse).setOnClickListener(v -> {
            //去门票
            context.startActivity(new Intent(context, TicketListActivity.class)
                    .putExtra("title", "购买门票"));
        });
    }
}
