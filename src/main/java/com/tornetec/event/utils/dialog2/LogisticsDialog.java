/*
 * Fills a dialog with one order's cover image, goods name, status, address and tracking number,
 * then lists its tracking entries as inflated rows. setOrder() stores the order and parses its
 * JSON details, and showLogistics() reads that stored order to decide how the top row looks, so
 * setOrder() has to be called before showLogistics().
 */
package com.tornetec.event.utils.dialog2;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.flyco.dialog.widget.base.BaseDialog;
import com.dalmenex.mvp.bean.LogisticsBean;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.mvp.bean.ShopOrderDetailsBean;
import com.tornetec.event.utils.ImageLoader;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows an order's goods, status, address and tracking entries. Views are bound only in onCreateView(), so
 * the setters need it to have run first.
 */
public class LogisticsDialog extends BaseDialog<LogisticsDialog> {
    /**
     * contentLayout receives one inflated row per tracking entry; rows are only ever added, never
     * removed, so a second showLogistics() call appends a second set.
     */
    private LinearLayout contentLayout, topLayout;
    private ImageView closeButton, iconImage;
    private TextView statusText, shopNameText, numberText;
    private TextView receiveText, addressText;
    ShopOrderBean order;

    public LogisticsDialog(Context context) {
        super(context);
    }

    @Override
    public void setUiBeforShow() {
    }

    private void initViews(View view) {
        statusText = view.findViewById(R.id.tvStatus);
        iconImage = view.findViewById(R.id.ivIcon);
        receiveText = view.findViewById(R.id.tvShou);
        addressText = view.findViewById(R.id.tv1);
        contentLayout = view.findViewById(R.id.llContent);
        topLayout = view.findViewById(R.id.llTop);
        closeButton = view.findViewById(R.id.ivClose);
        shopNameText = view.findViewById(R.id.tvShopName);
        numberText = view.findViewById(R.id.tvNumber);


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOrder(ShopOrderBean bean) {
        order = bean;
        // The receive badge switches between two drawables depending on whether the status string
        // equals this literal exactly.
        if (bean.getSub_status_str().equals("已完成")) {
            receiveText.setBackgroundResource(R.drawable.ic_logistics_shou_p);
        } else {
            receiveText.setBackgroundResource(R.drawable.ic_logistics_shou_n);
        }
        ImageLoader.getInstance().loadContextImage(mContext, bean.getGoods_cover(), iconImage);
        statusText.setText(bean.getSub_status_str());
        shopNameText.setText(bean.getGoods_name());
        if (!TextUtils.isEmpty(bean.getDetails())) {
            // A substring check for key, title and value decides whether the details are parsed as
            // JSON at all; details without these words leave the address and number views
            // unchanged.
            if (bean.getDetails().contains("key") && bean.getDetails().contains("title") && bean.getDetails().contains("value")) {
                List<ShopOrderDetailsBean> detailsList = new ArrayList<>();
                ShopOrderDetailsBean detailsBean = new Gson().fromJson(
                        bean.getDetails(), ShopOrderDetailsBean.class);
                if (null != detailsBean && null != detailsBean.getData()) {
                    if (detailsBean.getData().size() > 0) {
                        for (int i = 0; i < detailsBean.getData().size(); i++) {
                            // Null entries in the parsed list are skipped; if several entries
                            // share a key, the later one overwrites the text.
                            if (null != detailsBean.getData().get(i)) {
                                ShopOrderDetailsBean.DataBean dataBean = detailsBean.getData().get(i);
                                if (dataBean.getKey().equals("address")) {
                                    addressText.setText(dataBean.getValue());
                                }
                                if (dataBean.getKey().equals("express_number")) {
                                    // Joins the entry's title and value with a full-width colon,
                                    // so title T and value V show as "T：V".
                                    numberText.setText(dataBean.getTitle() + "：" + dataBean.getValue());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void showLogistics(List<LogisticsBean> logisticsBeanList) {
        // Reverses the caller's list in place, so the caller also sees the new order; for [A, B,
        // C] the rows come out as C, B, A, with C treated as the top row.
        Collections.reverse(logisticsBeanList);
        // Resets the address to grey first; it turns dark again only when the order has sub status
        // 7.
        addressText.setTextColor(ContextCompat.getColor(mContext, R.color.color_7f7f7f));
        for (int i = 0; i < logisticsBeanList.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_logistics_item, null);
            TextView itemTitle = view.findViewById(R.id.tvItemTitle);
            ImageView itemIcon = view.findViewById(R.id.ivItemIcon);
            itemTitle.setText(logisticsBeanList.get(i).getContent());
            View viewV = view.findViewById(R.id.view);
            // The view with id view is hidden on the last row only and shown on every other row.
            if (logisticsBeanList.size() - 1 == i) {
                viewV.setVisibility(View.GONE);
            } else {
                viewV.setVisibility(View.VISIBLE);
            }
            // Every row starts grey with the round icon; the block below then overrides the first
            // row alone.
            itemTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
            itemIcon.setImageResource(R.drawable.ic_logistics_yuan);
            if (i == 0) {
                itemTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                // Only sub status 7 swaps the top row's icon and darkens the address; any other
                // status keeps the round icon and grey address.
                if (order.getSub_status() == 7) {
                    itemIcon.setImageResource(R.drawable.ic_logistics_gou);
                    addressText.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                }
            }

            contentLayout.addView(view);
        }
    }

    @Override
    public View onCreateView() {
        // Sizes the dialog with a 0.85 width scale and makes it close with a zoom-out animation
        // before the layout is inflated and bound.
        widthScale(0.85f);
        dismissAnim(new com.flyco.animation.ZoomExit.ZoomOutExit());
        View inflate = View.inflate(mContext, R.layout.dialog_logistics, null);
        initViews(inflate);
        return inflate;
    }
}
