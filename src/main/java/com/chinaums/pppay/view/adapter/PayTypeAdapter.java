/*
 * Lists a user's bank cards in a ListView with single selection. getView inflates a row with
 * createView only when no recycled view is given, then bindView sets the checkbox from the card's
 * checked flag and shows the bank name with the last four card digits. select rewrites the checked
 * flags across the list and refreshes, and getSelected returns the card it last marked.
 */
package com.chinaums.pppay.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinaums.pppay.R;
import com.chinaums.pppay.model.BankCard;

import java.util.List;

public class PayTypeAdapter extends BaseAdapter {

    private List<BankCard> payTypes;
    private LayoutInflater inflater;
    /**
     * This is the last card marked by select. It stays null until select runs and is not cleared
     * by setPayTypes.
     */
    private BankCard selected;

    public PayTypeAdapter(Context context, List<BankCard> payTypes) {
        this.inflater = LayoutInflater.from(context);
        this.payTypes = payTypes;
    }

    private void bindView(View convertView, final int position) {
        BankCard cardInfo = (BankCard) getItem(position);
        PayTypeViewHolder holder = (PayTypeViewHolder) convertView.getTag();
        holder.checkBox.setChecked(cardInfo.checked);
        String cardNumber = cardInfo.cardNo;
        // cardNo must have at least four characters. For example "12345678" gives "5678", shown as
        // bankName followed by "(5678)".
        String num = cardNumber.substring(cardNumber.length() - 4, cardNumber.length());

        String bankName = cardInfo.bankName + "(" + num + ")";
        holder.typeName.setText(bankName);
    }

    private View createView(int position) {
        View parent = inflater.inflate(R.layout.pay_type_list_item, null);
        PayTypeViewHolder holder = new PayTypeViewHolder();
        holder.typeName = (TextView) parent.findViewById(R.id.type_name);
        holder.checkBox = (CheckBox) parent.findViewById(R.id.check_box);
        // The first row shows a top divider. The last row uses the last_split_line view and every
        // other row uses split_line, chosen by the position when the row is inflated.
        if (position == 0) {
            holder.firstSplitLine = (ImageView) parent.findViewById(R.id.first_split_line);
            holder.firstSplitLine.setVisibility(View.VISIBLE);
        }
        holder.splitLine = (ImageView) parent.findViewById(position == (payTypes.size() - 1) ?
                R.id.last_split_line : R.id.split_line
        );
        holder.splitLine.setVisibility(View.VISIBLE);
        parent.setTag(holder);
        return parent;
    }

    public BankCard getSelected() {
        return selected;
    }

    public void select(int position) {
        int i = 0;
        for (BankCard info : payTypes) {
            if (i == position) {
                // A card that is already checked keeps its flag, but selected is not reassigned,
                // so selecting an already-checked row leaves selected as it was. Every other card
                // is unchecked.
                if (!info.checked) {
                    info.checked = true;
                    selected = info;
                }
            } else {
                info.checked = false;
            }
            i++;
        }
        notifyDataSetChanged();
    }

    public void setPayTypes(List<BankCard> payTypes) {
        // Does not call notifyDataSetChanged, so the caller must refresh the list.
        this.payTypes = payTypes;
    }

    @Override
    public int getCount() {
        return payTypes.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < payTypes.size())
            return payTypes.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup value) {
        contentView = contentView == null ? createView(position) : contentView;
        bindView(contentView, position);
        return contentView;
    }

    private class PayTypeViewHolder {
        TextView typeName;
        CheckBox checkBox;
        ImageView splitLine;
        ImageView firstSplitLine;
    }
}
