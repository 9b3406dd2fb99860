/*
 * Binds the user's ticket orders into header/footer list rows showing event data, a status label
 * coloured by status code and the ticket count. A tap routes by status: 0 opens the unpaid screen
 * for a result, 4 to 7 open the error screen, and every other status opens the order info screen.
 * Each screen receives the bean as an extra.
 */
package com.tornetec.event.ticket.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.bumptech.glide.Glide;
import com.pelrania.myutils.DimenUtils;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.TicketBean;
import com.tornetec.event.ticket.R;
import com.tornetec.event.ticket.ui.acitivity.TicketOrderErrorActivity;
import com.tornetec.event.ticket.ui.acitivity.TicketOrderInfoActivity;
import com.tornetec.event.ticket.ui.acitivity.TicketUnpaidActivity;

import java.util.List;

public class TicketOrderAdapter extends SimpleHeaderFooterAdapter<TicketBean> {

    /**
     * Kept as an Activity so the unpaid screen can be started for a result; that result comes back
     * to this activity's onActivityResult with request code 1.
     */
    Activity activity;

    public TicketOrderAdapter(Activity context, List<TicketBean> data, int layoutResId) {
        super(context, data, layoutResId);
        activity = context;
    }

    @Override
    public void bindItem(ViewHolder holder, final TicketBean bean, int position) {
        // The first row gets 10dp of top padding and every later row gets none. With 10dp of
        // bottom padding on all rows, the rows sit 10dp apart.
        if (position == 0 ) {
            holder.itemView.setPadding(DimenUtils.dpToPx(context, 15), DimenUtils.dpToPx(context, 10), DimenUtils.dpToPx(context, 15), DimenUtils.dpToPx(context, 10));
        } else {
            holder.itemView.setPadding(DimenUtils.dpToPx(context, 15), 0, DimenUtils.dpToPx(context, 15), DimenUtils.dpToPx(context, 10));
        }
        Glide.with(context).load(bean.getCover_img()).error(R.mipmap.ic_default).into(holder.getImageView(R.id.ivIcon));
        holder.setText(R.id.tvTitle, bean.getTicket_name());
        holder.setText(R.id.tvTime, bean.getStart_time());
        holder.setText(R.id.tvAddress, bean.getCity() + " | " + bean.getLocation());
        holder.setText(R.id.tvStatus, bean.getStatus_str());
        // Statuses 0, 1 and 3 each get their own label background, and any other code gets the
        // neutral one.
        if(bean.getStatus() == 0) {
            holder.setBackgroundRes(R.id.tvStatus, R.drawable.sp_r15_f1571d);
        } else if (1 == (bean.getStatus())){
            holder.setBackgroundRes(R.id.tvStatus, R.drawable.sp_r15_2d8bfa);
        } else if(3 == bean.getStatus()){
            holder.setBackgroundRes(R.id.tvStatus, R.drawable.sp_r15_f7651f);
        } else {
            holder.setBackgroundRes(R.id.tvStatus, R.drawable.sp_r15_e5e5e5);
        }
        holder.setText(R.id.tvMoney, bean.getNumber() + "张");
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bean.getStatus() == 0) {
                    // The unpaid screen also receives type 1 as an extra, alongside request code
                    // 1.
                    activity.startActivityForResult(new Intent(context, TicketUnpaidActivity.class)
                            .putExtra("bean", bean).putExtra("type", 1), 1);
                } else if(bean.getStatus() == 4 || bean.getStatus() == 5 || bean.getStatus() == 6 || bean.getStatus() == 7){
                    context.startActivity(new Intent(context, TicketOrderErrorActivity.class)
                            .putExtra("bean", bean));
                } else {
                    context.startActivity(new Intent(context, TicketOrderInfoActivity.class)
                            .putExtra("bean", bean));
                }
            }
        });
    }
}
