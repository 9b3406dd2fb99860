/*
 * Renders selectable bank cards as a logo plus a title such as "bank 信用卡(1234)". It shows the
 * selector mark only on the card flagged as selected, and reports row taps through the listener
 * set from outside.
 */
package com.tornetec.event.adapter;

import android.content.Context;

import com.app.libs.listener.OnItemClickListener;
import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.CardBean;
import com.tornetec.event.utils.ImageLoader;

import java.util.List;

/**
 * @Package com.tornetec.event.adapter
 * 银行卡选择适配器
 */
public class CardSelectAdapter extends SimpleHeaderFooterAdapter<CardBean> {

    /**
     * setListener must be called before any row can be tapped, because the click handler calls
     * this field directly.
     */
    private OnItemClickListener listener;

    public CardSelectAdapter(Context context, List<CardBean> dados, int layoutId) {
        super(context, dados, layoutId);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(ViewHolder holder, CardBean cardBean, int position) {
        ImageLoader.getInstance().loadContextImage(context, cardBean.getBank_logo(), holder.getImageView(R.id.ivIcon));
        // Card type 1 reads 信用卡 and any other value reads 储蓄卡. The suffix is the last four
        // characters of the card number, e.g. "6222020012345678" gives "5678", so the number needs
        // at least four characters or substring throws.
        holder.setText(R.id.tvTitle, new StringBuilder()
                .append(cardBean.getBank_name()).append(" ")
                .append(cardBean.getCard_type() == 1 ? "信用卡" : "储蓄卡").append("(")
                .append(cardBean.getCard_number().substring(cardBean.getCard_number().length() - 4))
                .append(")").toString());
        if (cardBean.isSelector()) {
            holder.setVisible(R.id.ivSelector, true);
        } else {
            holder.setVisible(R.id.ivSelector, false);
        }
        // The listener receives the position bound here and a fixed 0 as its second argument.
        holder.setOnClickListener(v -> listener.onItemClick(position, 0));
    }
}
