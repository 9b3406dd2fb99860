/*
 * Shows each bank card as its icon and bank name in a header/footer list, and hides the element
 * with id view on the first data row.
 */
package com.tornetec.event.adapter;

import android.content.Context;

import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.CardBean;
import com.tornetec.event.utils.ImageLoader;

import java.util.List;

/**
 * @Package com.tornetec.event.adapter
 * 银行卡列表适配器
 */
public class BankCardAdapter2 extends SimpleHeaderFooterAdapter<CardBean> {

    public BankCardAdapter2(Context context, List<CardBean> dados, int layoutId) {
        super(context, dados, layoutId);
    }

    @Override
    public void bindItem(ViewHolder holder, CardBean cardBean, int position) {
        ImageLoader.getInstance().loadContextImage(context, cardBean.getIcon(), holder.getImageView(R.id.ivIcon));
        holder.setText(R.id.tvBankName, cardBean.getBank_name());
        // The element is hidden only when position is 0, so it appears on every row after the
        // first and never above the first card.
        holder.setVisible(R.id.view, position != 0);
    }
}
