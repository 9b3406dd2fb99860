/*
 * Shows payment channels by name and icon in a CommonAdapter list and forwards taps to a listener
 * set from outside, passing only the row position.
 */
package com.tornetec.event.ui.me.navigation;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.app.libs.listener.OnItemClickListener;
import com.dfsspe.event.R;
import com.pelrania.myutils.adapter.CommonAdapter;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.PayChannelBean;
import com.tornetec.event.utils.ImageLoader;

import java.util.List;

public class PayChannelAdapter extends CommonAdapter<PayChannelBean> {

    private OnItemClickListener itemListener;

    public PayChannelAdapter(Context ct, List<PayChannelBean> datas, int layoutId) {
        super(ct, datas, layoutId);
    }

    /**
     * Must be set before any row is tapped, since the click handler calls it without a null check.
     */
    public void setItemListener(OnItemClickListener listener) {
        itemListener = listener;
    }

    @Override
    public void convert(ViewHolder holder, PayChannelBean item, final int position) {

        holder.setText(R.id.tv_title, item.getChannel_name());
        ImageLoader.getInstance().loadContextImage(context, item.getIcon(), (ImageView) holder.getView(R.id.imgs));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured at bind time and the second argument is always null, so
                // a receiver gets only an index into the data list.
                itemListener.onItemClick(position, null);
            }
        });
    }
}
