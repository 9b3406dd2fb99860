/*
 * Binds coupon orders into a plain list where the user can pick a coupon, drawing value, date, an
 * active or grey look and a check image. Only status 1 coupons are active: they show the check
 * image and forward row taps to the listener with the row position. setListener and
 * setOnSelectListener write the same field, so whichever ran last receives the taps.
 */
package com.tornetec.event.ticket.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.app.libs.listener.OnItemClickListener;
import com.pelrania.myutils.TimeUtils;
import com.pelrania.myutils.adapter.ViewHolder;
import com.pelrania.myutils.adapter.CommonAdapter;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.utils.ListUtils;
import com.dalmenex.utils.NumberUtils;
import com.tornetec.event.ticket.R;

import java.util.List;

//可选择的优惠券
public class SelectableCouponAdapter extends CommonAdapter<ShopOrderBean> {

    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public SelectableCouponAdapter(Context context, List<ShopOrderBean> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    public void convert(ViewHolder holder, ShopOrderBean bean, int position) {
        // Only the first item hides the divider view above it.
        if(position == 0){
            holder.setVisible(R.id.view, false);
        }else{
            holder.setVisible(R.id.view, true);
        }
        holder.setText(R.id.tvTime, TimeUtils.formatDate(bean.getCreate_time() + "", true));
        // The amount is in hundredths, so 899 is formatted from 8.99. It is replaced below when
        // the details describe the value.
        holder.setText(R.id.tvMoney, NumberUtils.thousands(Double.valueOf(bean.getAmount()/100.0), true));
        if(!TextUtils.isEmpty(bean.getDetails()) &&
                (bean.getDetails().contains("key") && bean.getDetails().contains("title") && bean.getDetails().contains("value"))){
            holder.setText(R.id.tvMoney, ListUtils.getCouponValueString(bean.getDetails()));
        }
        //子订单状态 1：未使用，可选择
        if (bean.getSub_status() == 1) {
            holder.setBackgroundRes(R.id.tvCoupon, R.mipmap.bg_youhui);
            holder.setVisible(R.id.ivCheck, true);
            holder.setTextColor(R.id.tvMoney, Color.parseColor("#F7453F"));
            holder.setTextColor(R.id.tvRmb, Color.parseColor("#F7453F"));
        } else {
            holder.setBackgroundRes(R.id.tvCoupon, R.mipmap.bg_noyouhui);
            holder.setVisible(R.id.ivCheck, false);
            holder.setTextColor(R.id.tvMoney, Color.parseColor("#c2c2c2"));
            holder.setTextColor(R.id.tvRmb, Color.parseColor("#c2c2c2"));
        }
        // The check image follows the bean's flag for every status, though its view is hidden for
        // coupons that are not active.
        if (bean.isCheck()) {
            holder.setImageResource(R.id.ivCheck, R.mipmap.ic_xuanze);
        } else {
            holder.setImageResource(R.id.ivCheck, R.mipmap.ic_weixuan);
        }

        // Taps on any other status, or taps before a listener is set, do nothing; 0 is always
        // passed as the second argument.
        holder.setOnClickListener(v -> {
            if (bean.getSub_status() == 1 && listener != null) {
                listener.onItemClick(position, 0);
            }
        });
    }

    public void setOnSelectListener(OnItemClickListener l) {
        listener = l;
    }
}
