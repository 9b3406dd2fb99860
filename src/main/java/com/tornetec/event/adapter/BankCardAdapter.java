/*
 * Binds each saved bank card into a list row showing its logo, bank name, masked number, card kind
 * and default badge. A row tap goes to the listener from setListener, and the row's manage button
 * opens UnBundlingCardActivity for that card.
 */
package com.tornetec.event.adapter;

import android.content.Context;
import android.content.Intent;

import com.app.libs.listener.OnItemClickListener;
import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.CardBean;
import com.tornetec.event.ui.card.UnBundlingCardActivity;
import com.tornetec.event.utils.ImageLoader;

import java.util.List;

/**
 * 银行卡列表adapter
 *
 */

public class BankCardAdapter extends SimpleHeaderFooterAdapter<CardBean> {


    private OnItemClickListener listener;

    public BankCardAdapter(Context context, List<CardBean> datas, int xmlLayout) {
        super(context, datas, xmlLayout);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(ViewHolder holderHelper, CardBean item, int position) {

        ImageLoader.getInstance().loadContextImage(context, item.getBank_logo(), holderHelper.getImageView(R.id.ivIcon));
        holderHelper.setText(R.id.tvBankName, item.getBank_name());
        // Only the last four characters of the card number are kept, so a number ending in 7890
        // reads "****   ****   ****   7890"; a number shorter than four characters makes substring
        // throw.
        holderHelper.setText(R.id.tvBankNumber, "****   ****   ****   " + item.getCard_number().substring(item.getCard_number().length() - 4));
        //1->信用卡  其他->储蓄卡
        String bankName = (item.getCard_type() == 1) ? "信用卡" : "储蓄卡";
        holderHelper.setText(R.id.tvBankType, bankName);
        holderHelper.setVisible(R.id.tvDefault, (item.getIsDefault() == 1) ? true : false);

        // The listener is called without a null check, so setListener must run before any row is
        // tapped; the second argument here is 1.
        holderHelper.setOnClickListener(view -> {
            listener.onItemClick(position, 1);
        });
        // The whole CardBean goes to the unbinding screen under the "bean" extra.
        holderHelper.getView(R.id.tvManager).setOnClickListener(view -> {
            context.startActivity(new Intent(context, UnBundlingCardActivity.class)
                    .putExtra("bean", item)
            );
        });
    }
}
