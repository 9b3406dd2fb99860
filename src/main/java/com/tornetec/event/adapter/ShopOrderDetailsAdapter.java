/*
 * Shows an order's detail entries as title and value pairs, one row per
 * ShopOrderDetailsBean.DataBean, with no click handling.
 */
package com.tornetec.event.adapter;

import android.content.Context;

import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.ShopOrderDetailsBean;

import java.util.List;

public class ShopOrderDetailsAdapter extends SimpleHeaderFooterAdapter<ShopOrderDetailsBean.DataBean> {

    public ShopOrderDetailsAdapter(Context context, List<ShopOrderDetailsBean.DataBean> datas, int xmlLayout) {
        super(context, datas, xmlLayout);
    }

    /**
     * Rows hold no listener or state, so writing the two text fields fully overwrites whatever a
     * recycled row showed before.
     */
    @Override
    public void bindItem(ViewHolder holderHelper, ShopOrderDetailsBean.DataBean item, int position) {

        holderHelper.setText(R.id.tvTitle, item.getTitle());
        holderHelper.setText(R.id.tvContent, item.getValue());
    }

}
