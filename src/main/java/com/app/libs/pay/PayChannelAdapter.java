/*
 * Binds each payment channel item into its row: the channel name into tvTitle, the icon loaded by
 * Glide into ivIcon, and a checked or unchecked tick in ivGX chosen by isCheck. A row click does
 * not change the selection itself; it passes the row position and 0 to the listener, so any change
 * of selection and refresh is left to the listener.
 */
package com.app.libs.pay;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.app.libs.R;
import com.app.libs.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.pelrania.myutils.adapter.CommonAdapter;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.PayChannelBean;

import java.util.List;

public class PayChannelAdapter extends CommonAdapter<PayChannelBean> {
    /**
     * Must be set before any row is clicked; the click handler calls it without a null check.
     */
    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public PayChannelAdapter(Context context, List<PayChannelBean> lists, int layoutId) {
        super(context, lists, layoutId);
    }


    @Override
    public void convert(ViewHolder holder, PayChannelBean item, final int position) {
        holder.setText(R.id.tvTitle, item.getChannel_name());

        Glide.with(context).load(item.getIcon()).into((ImageView) holder.getView(R.id.ivIcon));

        // The tick reflects the item's flag only at bind time, so after isCheck changes the list
        // must be refreshed for the tick to update.
        if (item.isCheck()) {
            //选中
            holder.setImageResource(R.id.ivGX, R.drawable.ic_gouxuan_ticket_zf_p);
        } else {
            holder.setImageResource(R.id.ivGX, R.drawable.ic_gouxuan_ticket_zf_n);
        }
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position is final so the anonymous listener can capture it; the second argument
                // is always 0.
                listener.onItemClick(position, 0);
            }
        });
    }
}
