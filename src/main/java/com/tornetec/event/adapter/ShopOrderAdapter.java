/*
 * Binds each shop order into a row with its goods name, order number, creation time, total and a
 * status label whose colour follows the status code. Tapping a row opens MyOrderDetailsActivity
 * with the order id and the adapter's shared ShopItemBean list.
 */
package com.tornetec.event.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.TimeUtils;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.ShopItemBean;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.utils.NumberUtils;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.ui.order.MyOrderDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class ShopOrderAdapter extends SimpleHeaderFooterAdapter<ShopOrderBean> {


    /**
     * One list is handed to the details screen of every order; setShopItems replaces it.
     */
    private ArrayList<ShopItemBean> shopItems;

    public ShopOrderAdapter(Context context, List<ShopOrderBean> datas, int xmlLayout
            , ArrayList<ShopItemBean> shopItems) {
        super(context, datas, xmlLayout);
        this.shopItems = shopItems;
    }

    @Override
    public void bindItem(ViewHolder holderHelper, ShopOrderBean item, int position) {
        holderHelper.setText(R.id.tvShopTitle, item.getGoods_name());

        // Only the label colour depends on the status code; its text comes from getSub_status_str
        // below, and status 1 shares its colour with any unknown code.
        switch (item.getStatus()) {
            case 0:
                holderHelper.setTextColor(R.id.tvStatus, ContextCompat.getColor(context, R.color.color_fbc975));
                break;
            case 1:
                holderHelper.setTextColor(R.id.tvStatus, ContextCompat.getColor(context, R.color.color_333333));
                break;
            case 2:
                holderHelper.setTextColor(R.id.tvStatus, ContextCompat.getColor(context, R.color.color_999999));
                break;
            default:
                holderHelper.setTextColor(R.id.tvStatus, ContextCompat.getColor(context, R.color.color_333333));
                break;
        }
        holderHelper.setText(R.id.tvOrderNo, "订单号：：" + item.getOrder_number());
        holderHelper.setText(R.id.tvTime, "下单时间：" + TimeUtils.formatDateTime(item.getCreate_time(), true));
        // The amount is divided by the user's integral rate before thousands formatting.
        holderHelper.setText(R.id.tvTotal, NumberUtils.thousands((item.getAmount() / UserManager.getInstance().getIntegralRate()), true));
        holderHelper.setText(R.id.tvStatus, item.getSub_status_str());

        // The lambda reads shopItems when tapped, not when bound, so a list set later through
        // setShopItems also reaches rows already on screen.
        holderHelper.setOnClickListener(view -> {
            context.startActivity(new Intent(context, MyOrderDetailsActivity.class)
                    .putExtra("id", item.getId())
                    .putExtra("list", shopItems)
            );
        });

    }

    public void setShopItems(ArrayList<ShopItemBean> shopItems) {
        this.shopItems = shopItems;
    }
}
