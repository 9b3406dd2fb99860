/*
 * Binds record rows. When assort is "10" each row shows a credit card repayment, and otherwise it
 * shows a gold exchange, with status text and colour picked from the record's status code. Amounts
 * are divided by the user's integral rate from UserManager before formatting. Tapping a row opens
 * ReturnMoneyDetailActivity with the record and assort. Rows are read by position from the list
 * given to the constructor.
 */
package com.tornetec.event.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.TimeUtils;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.RecordBean;
import com.dalmenex.utils.NumberUtils;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.ui.prize.ReturnMoneyDetailActivity;

import java.util.List;

/**
 * @Package com.tornetec.event.adapter
 * 记录
 */
public class RecordAdapter extends SimpleHeaderFooterAdapter<RecordBean> {

    /**
     * records keeps the constructor's list so the binders can read rows by position.
     */
    private List<RecordBean> records;
    /**
     * Set once in the constructor. Only "10" selects the repayment layout, and equals is called on
     * it, so it must not be null.
     */
    private String assort;

    public RecordAdapter(Context context, List<RecordBean> dados, int layoutId, String assort) {
        super(context, dados, layoutId);
        // The same list reference passed to the superclass, so position lookups here match the
        // rows being bound.
        records = dados;
        this.assort = assort;
    }

    private void bindStatus(ViewHolder holder, int position) {
        String integralRateName = UserManager.getInstance().getIntegralName();
        // Amounts below are divided by this rate, so it must not be zero.
        int integralRate = UserManager.getInstance().getIntegralRate();
        int status = records.get(position).getStatus();
        if (!assort.equals("10")) {
            // 黄金兑换记录
            holder.setVisible(R.id.record_list_item_gold_ll, true);
            holder.setVisible(R.id.record_list_item_card_ll, false);
            holder.setText(R.id.record_list_item_gold_type_tv, "黄金兑换");
            holder.setText(R.id.record_list_item_gold_num_tv, String.valueOf(records.get(position).getNumber()));
            // Example: an amount of 5000 with a rate of 100 passes 50 to NumberUtils.thousands,
            // and the integral name follows after a space.
            holder.setText(R.id.record_list_item_gold_amount_tv, NumberUtils.thousands(records.get(position).getAmount() / integralRate, true) + " " + integralRateName);
            // Codes 3 and 4 share 已发码, and 5 and 7 share 待回购. An unlisted code leaves the status
            // view untouched, so a recycled row keeps its previous text and colour.
            switch (status) {
                case 0:
                    holder.setText(R.id.record_list_item_gold_status_tv, "待审核");
                    holder.setTextColor(R.id.record_list_item_gold_status_tv, ContextCompat.getColor(context, R.color.color_077DE6));
                    break;
                case 1:
                    holder.setText(R.id.record_list_item_gold_status_tv, "待发码");
                    holder.setTextColor(R.id.record_list_item_gold_status_tv, ContextCompat.getColor(context, R.color.color_077DE6));
                    break;
                case 2:
                    holder.setText(R.id.record_list_item_gold_status_tv, "已拒绝");
                    holder.setTextColor(R.id.record_list_item_gold_status_tv, ContextCompat.getColor(context, R.color.color_f30b27));
                    break;
                case 3:
                case 4:
                    holder.setText(R.id.record_list_item_gold_status_tv, "已发码");
                    holder.setTextColor(R.id.record_list_item_gold_status_tv, ContextCompat.getColor(context, R.color.color_077DE6));
                    break;
                case 5:
                case 7:
                    holder.setText(R.id.record_list_item_gold_status_tv, "待回购");
                    holder.setTextColor(R.id.record_list_item_gold_status_tv, ContextCompat.getColor(context, R.color.color_077DE6));
                    break;
                case 6:
                    holder.setText(R.id.record_list_item_gold_status_tv, "回购成功");
                    holder.setTextColor(R.id.record_list_item_gold_status_tv, ContextCompat.getColor(context, R.color.color_74ba48));
                    break;
                case 8:
                    holder.setText(R.id.record_list_item_gold_status_tv, "回购失败");
                    holder.setTextColor(R.id.record_list_item_gold_status_tv, ContextCompat.getColor(context, R.color.color_f30b27));
                    break;
                default:
                    break;
            }
        } else {
            // 信用卡还款记录
            holder.setVisible(R.id.record_list_item_gold_ll, false);
            holder.setVisible(R.id.record_list_item_card_ll, true);
            // The type label always goes into the gold_type view id, and this branch writes its
            // own text there.
            holder.setText(R.id.record_list_item_gold_type_tv, "信用卡还款");
            // Shows the last four characters of the card number, which must have at least four
            // characters or substring throws.
            holder.setText(R.id.record_list_item_card_num_tv, records.get(position).getCard_number().substring(records.get(position).getCard_number().length() - 4));
            // The price is divided by the same rate but, unlike the gold branch, is shown without
            // the integral name.
            holder.setText(R.id.record_list_item_card_amount_tv, NumberUtils.thousands(records.get(position).getPrice() / integralRate, true));
            // Codes 1 and 4 share 待还款. As in the gold branch, unlisted codes leave the previous
            // status text in place.
            switch (status) {
                case 0:
                    holder.setText(R.id.record_list_item_gold_status_tv, "待审核");
                    holder.setTextColor(R.id.record_list_item_gold_status_tv, ContextCompat.getColor(context, R.color.color_077DE6));
                    break;
                case 1:
                case 4:
                    holder.setText(R.id.record_list_item_gold_status_tv, "待还款");
                    holder.setTextColor(R.id.record_list_item_gold_status_tv, ContextCompat.getColor(context, R.color.color_077DE6));
                    break;
                case 2:
                    holder.setText(R.id.record_list_item_gold_status_tv, "已拒绝");
                    holder.setTextColor(R.id.record_list_item_gold_status_tv, ContextCompat.getColor(context, R.color.color_f30b27));
                    break;
                case 3:
                    holder.setText(R.id.record_list_item_gold_status_tv, "还款成功");
                    holder.setTextColor(R.id.record_list_item_gold_status_tv, ContextCompat.getColor(context, R.color.color_74ba48));
                    break;
                case 5:
                    holder.setText(R.id.record_list_item_gold_status_tv, "还款失败");
                    holder.setTextColor(R.id.record_list_item_gold_status_tv, ContextCompat.getColor(context, R.color.color_f30b27));
                    break;
                default:
                    break;
            }
        }
        // Both branches show the record's create_time formatted by TimeUtils.formatDateTime.
        holder.setText(R.id.record_list_item_gold_time_tv, TimeUtils.formatDateTime(String.valueOf(records.get(position).getCreate_time()), true));
    }

    private void bindDetailClick(ViewHolder holder, int position) {
        // The record is captured at bind time. It goes through putExtra, so RecordBean is
        // Serializable or Parcelable.
        RecordBean orderData = records.get(position);
        holder.setOnClickListener(v -> {
                    Intent intent = new Intent(context, ReturnMoneyDetailActivity.class);
                    intent.putExtra("orderList", orderData);
                    intent.putExtra("assort", assort);
                    context.startActivity(intent);
                }
        );
    }

    @Override
    public void bindItem(ViewHolder holder, RecordBean expenseRecordBean, int position) {
        // Fills the visible fields first, then sets the whole-row tap that opens the detail
        // screen.
        bindStatus(holder, position);
        bindDetailClick(holder, position);
    }
}
