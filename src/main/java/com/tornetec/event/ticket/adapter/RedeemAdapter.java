/*
 * Binds redeem-voucher orders into header/footer list rows with an expiry line, the goods name and
 * a status look. Each bind resets to a hidden button, no mark and the inactive background. Status
 * 1 then shows the use button and the active background, 2 shows the used mark, and 3 or 4 the
 * expired mark; any other status keeps the reset look. The use button opens the ticket centre
 * screen.
 */
package com.tornetec.event.ticket.adapter;

import android.content.Context;
import android.content.Intent;

import com.app.libs.listener.OnItemClickListener;
import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.pelrania.myutils.TimeUtils;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.tornetec.event.ticket.R;
import com.tornetec.event.ticket.TicketContentActivity;

import java.util.List;

    //兑换券
public class RedeemAdapter extends SimpleHeaderFooterAdapter<ShopOrderBean> {

    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public RedeemAdapter(Context context, List<ShopOrderBean> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    public void bindItem(ViewHolder holder, ShopOrderBean bean, int position) {
        // An expiry of zero or less means no time limit, so the permanent-validity text is shown
        // instead of a date.
        if(bean.getExpire_time() > 0) {
            holder.setText(R.id.tvTime, TimeUtils.formatDate(bean.getExpire_time() + "", true));
        } else {
            holder.setText(R.id.tvTime, "永久有效");
        }
        holder.setText(R.id.tvTitle, bean.getGoods_name());
        holder.setVisible(R.id.tvUse, false);
        holder.setVisible(R.id.ivState, false);
        // This reset comes before the status branch, so a holder reused from another row doesn't
        // keep its mark or button.
        holder.setBackgroundRes(R.id.ll, R.drawable.ic_duihuan_no);
        //兑换券订单状态 1：未使用  2:已使用 3、4:已失效
        if (bean.getSub_status() == 1) {
            holder.setVisible(R.id.tvUse, true);
            holder.setBackgroundRes(R.id.ll, R.drawable.ic_duihuan);
        } else if (bean.getSub_status() == 2) {
            holder.setVisible(R.id.ivState, true);
            holder.setImageResource(R.id.ivState, R.mipmap.ic_coupon_ysy);
        } else if (bean.getSub_status() == 4 || bean.getSub_status() == 3) {
            holder.setVisible(R.id.ivState, true);
            holder.setImageResource(R.id.ivState, R.mipmap.ic_coupon_ysx);
        }

        // The listener is bound on every row, though the button shows only for status 1.
        holder.getView(R.id.tvUse).setOnClickListener(v -> {
            context.startActivity(new Intent(context, TicketContentActivity.class)
                    .putExtra("title", "票务中心"));
        });
    }
}
