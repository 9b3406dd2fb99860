package com.tornetec.event.live.chat;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.libs.utils.adapter.common.CommonAdapter;
import com.jcodecraeer.xrecyclerview.h.ListViewHolder;
import com.bumptech.glide.load.q.e.c_2;
import com.dalmenex.mvp.bean.GiftInfoBean;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.live.R;

import java.util.List;

/**
 * 礼物网格适配器
 */
public class GiftGridAdapter extends CommonAdapter<GiftInfoBean> {

    public GiftGridAdapter(Context context, List<GiftInfoBean> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }

    @Override
    public void convert(int i, GiftInfoBean giftInfoBean, ListViewHolder helper) {
        // Without a context nothing in the cell is set.
        if (context != null) {
            com.bumptech.glide.d_2.f(context)
                    .a(giftInfoBean.getPic())
                    .a(c_2.d())
                    .b()
                    .f()
                    .e(R.mipmap.gift_bg)
                    .b(R.mipmap.gift_bg)
                    .a((ImageView) helper.getView(R.id.imgProp));
            helper.setTextColor(R.id.textPropName, context.getResources().getColor(R.color.white));
            helper.setText(R.id.textPropName, giftInfoBean.getName());
            TextView textGiftTip = (TextView) helper.getView(R.id.textGiftTip);
            // The shown price is the price divided by the coin rate. For example, 1500 at a rate
            // of 100 gives 15.
            textGiftTip.setText("" + giftInfoBean.getPrice().longValue() / UserManager.getInstance().getCoinRate());
        }

    }
}
