/*
 * Binds fund-change entries to rows of a sticky-header list. Entries that share a header id fall
 * under one header, and onItemBound sets that header's day text from the entry's create_time.
 * bindItem hides the body of end-marker entries and leaves a transparent spacer. Other rows pick a
 * background by type, show amount and balance divided by the scale, and open a detail screen on
 * tap, carrying the entry and the fund type.
 */
package com.tornetec.event.ui.me.navigation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.app.libs.utils.sticky.HeaderFooterAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.LogUtils2;
import com.pelrania.myutils.TimeUtils;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.AccountBean;
import com.dalmenex.utils.NumberUtils;
import com.dalmenex.utils.RateUtils;
import com.tornetec.event.ui.me.MyAccountDetailActivity;

import java.util.List;

public class AccountListAdapter extends HeaderFooterAdapter<AccountBean> {
    /**
     * Divisor parsed from the fragment's rate string and applied to both amount and balance.
     */
    private int scale;
    private int fundType;

    public AccountListAdapter(Context ct, List<AccountBean> datas, int layoutId, int scale, int fundType) {
        super(ct, datas, layoutId);
        this.scale = scale;
        this.fundType = fundType;
    }

    /*
     * 功能：需要过滤的Item的组id(设置为头布局)标识
     * */
    @Override
    public long getItemIdOf(AccountBean item) {
        // The list owner computes the header id, so grouping here follows whatever ids it
        // assigned.
        return item.getHeaderId();
    }

    /**
     * There is one timestamp for the whole adapter, so the one-second guard also blocks taps on
     * other rows; starting at -1 lets the first tap through.
     */
    private long lastClickTime = -1;

    /*
     * 功能：设置内容
     * */
    @Override
    public void bindItem(final ViewHolder holder, final AccountBean item, int position) {
        // Both branches reset ll, view and view2, because a recycled holder keeps the look of the
        // entry it showed before.
        if (item.isEnd()){
            LogUtils2.log("\u9690\u85cf");
            holder.setVisible(R.id.ll, false);
            holder.setVisible(R.id.view, true);
            holder.setBackgroundColor(R.id.view2, ContextCompat.getColor(context, R.color.transparent));
            holder.setBackgroundColor(R.id.view, ContextCompat.getColor(context, R.color.transparent));
        } else {
            holder.setVisible(R.id.ll, true);
            holder.setBackgroundColor(R.id.view2, ContextCompat.getColor(context, R.color.color_e7e7e7));
            holder.setBackgroundColor(R.id.view, ContextCompat.getColor(context, R.color.white));

            // The view spacer is hidden by default and shown only for type 1 and for types outside
            // 1 to 3.
            holder.setVisible(R.id.view, false);

            if (item.getType() == 1){
                holder.setBackgroundRes(R.id.ll, R.drawable.sp_account_top);
                holder.setVisible(R.id.view, true);
            } else if (item.getType() == 2){
                holder.setBackgroundRes(R.id.ll, R.drawable.sp_account_bottom);
            } else if (item.getType() == 3) {
                holder.setBackgroundRes(R.id.ll, R.drawable.sp_account_content);
            } else {
                holder.setBackgroundRes(R.id.ll, R.drawable.sp_account_white);
                holder.setVisible(R.id.view, true);
            }

            holder.setText(R.id.textName, item.getTrade_type_title());
            holder.setText(R.id.textTime, TimeUtils.formatTime(item.getCreate_time() + "", true));
            //1增加   其他减少
            if (item.getIn_out_type() == 1) {
                holder.setTextColor(R.id.textValue, Color.parseColor("#333333"));
                // The amount and the scale are passed as strings to RateUtils.divide2ScaleFloor,
                // and the result is formatted by NumberUtils.thousands. Inflows get a plus sign in
                // dark gray; everything else gets a minus sign in orange.
                holder.setText(R.id.textValue, "+ " + NumberUtils.thousands(Double.valueOf(RateUtils.divide2ScaleFloor(String.valueOf(item.getAmount()), String.valueOf(scale))), true));
            } else {
                holder.setTextColor(R.id.textValue, Color.parseColor("#F7651F"));
                holder.setText(R.id.textValue, "- " + NumberUtils.thousands(Double.valueOf(RateUtils.divide2ScaleFloor(String.valueOf(item.getAmount()), String.valueOf(scale))), true));
            }

            holder.setText(R.id.tvBalance, (NumberUtils.thousands(Double.valueOf(RateUtils.divide2ScaleFloor(String.valueOf(item.getBalance()), String.valueOf(scale))), true)));

            holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ignore repeated clicks within one second
                    if (lastClickTime > 0 && lastClickTime + 1000 >= System.currentTimeMillis()) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    Intent intent = new Intent(context, MyAccountDetailActivity.class);
                    // The AccountBean goes into the intent directly, so it must be Serializable or
                    // Parcelable.
                    intent.putExtra("accountInfo", item);
                    intent.putExtra("fund_type", fundType);
                    context.startActivity(intent);
                }
            });
        }
    }

    /*
     * 功能：设置Item的组头布局
     * */
    @Override
    public void onItemBound(ViewHolder holder, AccountBean groupInfo, int position) {
        // Uses the same day formatting as the fragment's grouping, so each header shows the day
        // its group was built from.
        String time = TimeUtils.formatDay(groupInfo.getCreate_time() + "", true);
        holder.setText(R.id.tvTime, time);
    }
}
