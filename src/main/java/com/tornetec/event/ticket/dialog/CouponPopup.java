/*
 * Shows a bottom popup listing coupons (ShopOrderBean) from which the user picks one. It shows a
 * summary line with how many are used and the discount, and reports the choice through
 * OnCouponSelectListener when the confirm view is tapped. show() inflates the layout, binds the
 * views and opens the PopupWindow. setData() then copies the list, recovers any pre-checked entry
 * and builds the adapter through setupList(). Because setupList() and updateSummary() write to
 * views bound in show(), show() has to run before setData(). The orders list and selectedOrder are
 * shared by the row tap handler, the summary and the confirm button.
 */
package com.tornetec.event.ticket.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.utils.ListUtils;
import com.tornetec.event.ticket.R;
import com.tornetec.event.ticket.adapter.SelectableCouponAdapter;

import java.util.ArrayList;
import java.util.List;

public class CouponPopup {
    public CouponPopup(Activity activity) {
        this.activity = activity;
    }

    private Activity activity;

    private ImageView closeIcon;
    private TextView checkedAmountView;
    private RecyclerView recyclerView;
    private TextView enterView;
    private SelectableCouponAdapter adapter;
    public PopupWindow popupWindow;

    /**
     * Both click handlers read the popupWindow field only when tapped, and show() assigns that
     * field right after this call returns.
     */
    private void bindViews(View inflate) {
        closeIcon = inflate.findViewById(R.id.ivClose);
        checkedAmountView = inflate.findViewById(R.id.tvYXZ);
        recyclerView = inflate.findViewById(R.id.recyclerView);
        enterView = inflate.findViewById(R.id.tvEnter);

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Passes selectedOrder, which is null when nothing is chosen, so the listener has to
        // accept null; setListener() must be called before the user can tap here.
        enterView.setOnClickListener(v -> {
            listener.onSelect(selectedOrder);
            popupWindow.dismiss();
        });
    }

    /**
     * Builds a new adapter over the shared orders list on each call, so row taps flip flags on the
     * same ShopOrderBean objects that selectedOrder refers to.
     */
    public void setupList() {
        updateSummary();
        adapter = new SelectableCouponAdapter(activity, orders, R.layout.item_pop_coupon);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // tapping a coupon selects it alone, tapping the selected one clears the selection
        adapter.setListener((position, value) -> {
            // Clearing every flag first leaves a single checked row even if setData loaded several
            // beans already marked checked.
            if (!orders.get(position).isCheck()) {
                for (ShopOrderBean bean : orders) {
                    bean.setCheck(false);
                }
                selectedOrder = orders.get(position);
                orders.get(position).setCheck(true);
            } else {
                selectedOrder = null;
                orders.get(position).setCheck(false);
            }
            // A full refresh is used because both the previously checked row and the newly tapped
            // row can change.
            adapter.notifyDataSetChanged();
            updateSummary();
        });
    }

    public void show(View view) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.layout_bug_ticket_coupon, null);
        bindViews(inflate);


        // A new PopupWindow is created on every show(); passing true makes it focusable so it
        // receives touches and the back key.
        popupWindow = new PopupWindow(
                inflate,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                true
        );
        // 使用动画资源
        popupWindow.setAnimationStyle(R.style.bet_dialog_animation_left);
        popupWindow.setOutsideTouchable(true); // 允许点击外部时关闭弹出窗口
        // An empty background drawable is what lets older Android versions honour outside touches
        // and the back key for dismissal.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }

    public void setListener(OnCouponSelectListener listener) {
        this.listener = listener;
    }

    private OnCouponSelectListener listener;
    private List<ShopOrderBean> orders = new ArrayList<>();
    private ShopOrderBean selectedOrder;

    /**
     * A null list is ignored and the current items stay; otherwise the last bean already flagged
     * checked becomes selectedOrder, e.g. flags [false, true, true] select the third.
     */
    public void setData(List<ShopOrderBean> list) {
        if (list != null) {
            orders.clear();
            orders.addAll(list);
            selectedOrder = null;
            for (ShopOrderBean bean : orders) {
                if (bean.isCheck()) {
                    selectedOrder = bean;
                }
            }
            setupList();
        }
    }

    /**
     * The count is fixed text, 0 or 1, since at most one coupon is selected; setForegroundColor
     * colours the amount segment appended just before it.
     */
    public void updateSummary() {
        if (selectedOrder == null) {
            SpanUtils.with(checkedAmountView)
                    .append("已选中推荐优惠，使用优惠券")
                    .append("0")
                    .append("张，共抵扣")
                    .append("¥0.00")
                    .setForegroundColor(ContextCompat.getColor(activity, R.color.color_f7453f)).create();
        } else {
            // The amount is divided by 100.0 and concatenated as a double, so 1250 shows as ¥12.5
            // and 1200 as ¥12.0.
            SpanUtils.with(checkedAmountView)
                    .append("已选中推荐优惠，使用优惠券")
                    .append("1")
                    .append("张，共抵扣")
                    .append("¥" + selectedOrder.getAmount() / 100.0)
                    .setForegroundColor(ContextCompat.getColor(activity, R.color.color_f7453f)).create();
            // When details contains all of key, title and value, the text is rebuilt with the
            // figure from ListUtils.getCouponValueString in place of the amount-based one.
            if (!TextUtils.isEmpty(selectedOrder.getDetails()))
                if (selectedOrder.getDetails().contains("key"))
                    if (selectedOrder.getDetails().contains("title"))
                        if (selectedOrder.getDetails().contains("value")) {
                            SpanUtils.with(checkedAmountView)
                                    .append("已选中推荐优惠，使用优惠券")
                                    .append("1")
                                    .append("张，共抵扣")
                                    .append("¥" + ListUtils.getCouponValueString(selectedOrder.getDetails()))
                                    .setForegroundColor(ContextCompat.getColor(activity, R.color.color_f7453f)).create();
                        }
        }
    }

    public interface OnCouponSelectListener {
        void onSelect(ShopOrderBean order);
    }
}
