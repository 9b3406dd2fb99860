package com.tornetec.event.ui.me.navigation;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.libs.listener.OnItemClickListener;
import com.blankj.utilcode.util.z0;
import com.dfsspe.event.R;
import com.pelrania.myutils.adapter.CommonAdapter;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.RechargeBean;
import com.dalmenex.utils.UserManager;

import java.util.List;

/**
 * Recharge amount choices showing the amount with the coin name and the goods name as price.
 */
public class RechargeAmountAdapter extends CommonAdapter<RechargeBean> {

    private OnItemClickListener itemListener;

    public RechargeAmountAdapter(Context ct, List<RechargeBean> datas, int layoutId) {
        super(ct, datas, layoutId);
    }

    public void setItemListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void convert(ViewHolder holder, final RechargeBean bean, final int position) {

        TextView v;
        v = holder.getTextView(R.id.tvBeans);
        // Plain text is set first; the styled text below rewrites the same view v.
        holder.setText(R.id.tvBeans, bean.getAmount() + UserManager.getInstance().getCoinName());
        holder.setText(R.id.tvPrice, "金额：" + bean.getGoods_name());

        // Both branches style the same amount and coin name and differ only in colour and
        // background.
        if (bean.isCheck()) {
            holder.itemView.setBackgroundResource(R.mipmap.bg_item_recharge);
            z0.a(v).a((CharSequence) (bean.getAmount() + "")).a(20, true).g(context.getResources().getColor(R.color.color_f1571d))
                    .a((CharSequence) UserManager.getInstance().getCoinName()).a(11, true).g(context.getResources().getColor(R.color.color_f1571d))
                    .b();
        } else {
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.w110_h110_cffe5e5e5_r10_stroke1));
            z0.a(v).a((CharSequence) (bean.getAmount() + "")).a(20, true).g(context.getResources().getColor(R.color.color_333333))
                    .a((CharSequence) UserManager.getInstance().getCoinName()).a(11, true).g(context.getResources().getColor(R.color.color_333333))
                    .b();
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the position is passed, with null as the second argument.
                itemListener.onItemClick(position, null);
            }
        });
    }
}
