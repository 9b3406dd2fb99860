/*
 * Lists bank cards in a RecyclerView, one inflated item_card_repaymet row per card.
 * onBindViewHolder loads the logo through ImageLoader, shows the bank name and the card type name
 * from StringUtils, and masks the number down to its last four digits. setCards swaps the list and
 * redraws everything.
 */
package com.tornetec.event.ui.me.navigation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.CardBean;
import com.tornetec.event.utils.ImageLoader;
import com.tornetec.event.utils.StringUtils;

import java.util.List;

public class CardRepaymentAdapter extends RecyclerView.Adapter<CardRepaymentAdapter.CardViewHolder> {
    /**
     * Held by reference and may be replaced by setCards; it must not be null when the list asks
     * for its count.
     */
    private List<CardBean> cards;
    private Context context;

    public CardRepaymentAdapter(Context context, List<CardBean> cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        ImageLoader.getInstance().loadContextImage(context, cards.get(position).getBank_logo(), holder.bankLogo);
        holder.bankName.setText(cards.get(position).getBank_name());
        holder.bankType.setText(StringUtils.getCardTypeName(cards.get(position).getCard_type()));
        String card_number = cards.get(position).getCard_number();
        // Keeps the last four characters, so a number needs at least four. For example,
        // 6222021234567890 displays as **** **** **** 7890.
        card_number = card_number.substring(card_number.length() - 4);
        holder.bankNum.setText("**** **** **** " + card_number);
    }

    /**
     * Stores the given list itself rather than a copy, and redraws every row because no item-level
     * change is known.
     */
    public void setCards(List<CardBean> cards) {
        this.cards = cards;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    @NonNull
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_card_repaymet, parent, false);
        return new CardViewHolder(view);
    }

    /**
     * Looks up the views once per inflated row, so binding only sets values.
     */
    class CardViewHolder extends RecyclerView.ViewHolder{
        private ImageView bankLogo;
        private TextView bankName, bankType, bankNum;
        public CardViewHolder(View itemView) {
            super(itemView);
            bankLogo = itemView.findViewById(R.id.recycler_item_bank_logo_img);
            bankName = itemView.findViewById(R.id.recycler_item_bank_name_tv);
            bankType = itemView.findViewById(R.id.recycler_item_bank_type_tv);
            bankNum = itemView.findViewById(R.id.recycler_item_bank_num_tv);
        }
    }
}
