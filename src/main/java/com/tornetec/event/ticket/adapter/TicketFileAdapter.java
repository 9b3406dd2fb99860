package com.tornetec.event.ticket.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.app.libs.listener.OnItemClickListener;
import com.blankj.utilcode.util.SpanUtils;
import com.pelrania.myutils.DimenUtils;
import com.pelrania.myutils.adapter.ViewHolder;
import com.pelrania.myutils.adapter.CommonAdapter;
import com.dalmenex.mvp.bean.TicketFileBean;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.ticket.R;

import java.util.List;

public class TicketFileAdapter extends CommonAdapter<TicketFileBean> {
    private OnItemClickListener listener;

    public TicketFileAdapter(Context context, List<TicketFileBean> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(ViewHolder holder, TicketFileBean bean, int position) {
        SpanUtils content;
        // A gift amount takes precedence over the original price. Funds type 21 divides it by the
        // coin rate, 22 by the integral rate, and 23 treats it as cents; any other type shows only
        // the gift label.
        if(bean.getGive() > 0){
            String text = "赠送";
            if(bean.getFunds_type() == 21){
                text = "赠送" + (double) bean.getGive()/UserManager.getInstance().getCoinRate()+ UserManager.getInstance().getCoinName();
            } else if(bean.getFunds_type() == 22){
                text = "赠送" + (double) bean.getGive()/UserManager.getInstance().getIntegralRate()+ UserManager.getInstance().getIntegralName();
            } else if(bean.getFunds_type() == 23){
                // For example, give 250 with funds type 23 gives "赠送2.5元".
                text = "赠送" + bean.getGive()/100.0 + "元";
            }
            content = SpanUtils.with(holder.getTextView(R.id.tvContent))
                    .a(text);
        } else {
            content = SpanUtils.with(holder.getTextView(R.id.tvContent))
                    .a("原价" + bean.getCost_price()  / 100.0 + "元起").g().g(Color.parseColor("#999999"));
        }
        // The 12sp size applies to whichever text was built in the branch above.
        content.f(DimenUtils.dimenToPx(context, R.dimen.sp_12)).b();
        holder.setText(R.id.tvTitle, bean.getGear_name());
        if (bean.isCheck()) {
            holder.setBackgroundRes(R.id.viewLL, R.drawable.sp_buy_cc);
            holder.setTextColor(R.id.tvTitle, ContextCompat.getColor(context, R.color.color_f7651f));
            holder.setTextColor(R.id.tvContent, ContextCompat.getColor(context, R.color.color_f7651f));
        } else {
            holder.setBackgroundRes(R.id.viewLL, R.drawable.sp_buy_cc_n);
            holder.setTextColor(R.id.tvTitle, ContextCompat.getColor(context, R.color.color_1A1A1A));
            holder.setTextColor(R.id.tvContent, ContextCompat.getColor(context, R.color.color_1A1A1A));
        }
        // The out-of-stock styling overrides the selection styling, so this block must stay after
        // the isCheck branch. The disabled viewLL does not deliver clicks.
        if (bean.getStock_num() < 1) {
            holder.setBackgroundRes(R.id.viewLL, R.drawable.sp_buy_cc_n);
            holder.setTextColor(R.id.tvTitle, ContextCompat.getColor(context, R.color.color_text_b3b3b3));
            SpanUtils.with(holder.getTextView(R.id.tvContent))
                    .a("缺货")
                    .f(DimenUtils.dimenToPx(context, R.dimen.sp_12)).b();
            holder.getView(R.id.viewLL).setEnabled(false);
        } else {
            // viewLL is re-enabled explicitly because a recycled row may have been disabled.
            holder.getView(R.id.viewLL).setEnabled(true);
        }

        holder.getView(R.id.viewLL).setOnClickListener(v -> {
            // listener is not null-checked, so setListener must be called before any in-stock row
            // is tapped.
            listener.onItemClick(position, 0);
        });
    }
}
