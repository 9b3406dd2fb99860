/*
 * Shows recharge options as coupon tiles. Each tile holds the coupon count read from a JSON
 * attributes string, plus the price and the gift in coin units. Checked tiles get a different
 * stroked background. Taps forward the row position to a listener set from outside.
 */
package com.tornetec.event.ui.me.navigation;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.app.libs.listener.OnItemClickListener;
import com.dfsspe.event.R;
import com.pelrania.myutils.adapter.CommonAdapter;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.RechargeBean;
import com.dalmenex.mvp.bean.ShopOrderDetailsBean;
import com.dalmenex.utils.NumberUtils;
import com.dalmenex.utils.UserManager;
import com.google.gson.Gson;

import java.util.List;

/*
 *个人充值的兑换券
 */
public class RechargeCouponAdapter extends CommonAdapter<RechargeBean> {

    private OnItemClickListener itemListener;

    public RechargeCouponAdapter(Context ct, List<RechargeBean> datas, int layoutId) {
        super(ct, datas, layoutId);
    }

    public void setItemListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void convert(ViewHolder holder, final RechargeBean bean, final int position) {

        if (!TextUtils.isEmpty(bean.getAttributes())){
            // Attributes are parsed with Gson into ShopOrderDetailsBean, and only entries whose
            // key is coupon_num set the text. With several such entries the last one wins; with
            // none, tvBeans is left as it was.
            ShopOrderDetailsBean shopOrderDetailsBean = new Gson().fromJson(bean.getAttributes(), ShopOrderDetailsBean.class);
            List<ShopOrderDetailsBean.DataBean> data = shopOrderDetailsBean.getData();
            for (ShopOrderDetailsBean.DataBean d :data){
                if ("coupon_num".equals(d.getKey())){
                    holder.setText(R.id.tvBeans, "兑换券 x " + d.getValue());
                }
            }
        } else {
            holder.setText(R.id.tvBeans, "");
        }

        // The price is divided by the coin rate. With integer values, an exact division shows the
        // integer quotient: price 500 at rate 100 shows 5 rather than 5.0, while 550 shows 5.5.
        if (NumberUtils.isIntegerForDouble(((double) bean.getPrice()/UserManager.getInstance().getCoinRate()))){
            holder.setText(R.id.tvPrice, (bean.getPrice()/UserManager.getInstance().getCoinRate()) + "");
        } else {
            holder.setText(R.id.tvPrice, ((double) bean.getPrice()/UserManager.getInstance().getCoinRate()) + "");
        }

        // The gift uses the same division by the coin rate, without the exactness check.
        holder.setText(R.id.tvCoin, "赠送：" + (bean.getGift()/UserManager.getInstance().getCoinRate()) + UserManager.getInstance().getCoinName());

        // Both states set the background, so recycled tiles do not keep a previous selection.
        if (bean.isCheck()) {
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.w110_h110_cff067ee7_r10_stroke1));
        } else {
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.w110_h110_cffe5e5e5_r10_stroke1));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setItemListener must be called before any tap; this passes the bound position
                // and null.
                itemListener.onItemClick(position, null);
            }
        });
    }
}
