/*
 * Bottom popup for choosing a ticket tier and one of its options, a quantity and an optional
 * coupon, then handing the order to a listener as an Intent. show must run before addGears and the
 * refresh methods, because bindViews creates the views and adapters they touch. loadCoupons reads
 * ticket, so setTicket must come before any selection. Each selection change recomputes totalPrice
 * as getPrice() times quantity divided by 100; updatePrice then subtracts the chosen coupon,
 * clamps the result at zero, and refreshes the enter button and the money or voucher text. Both
 * adapters display the gears and files lists held here, so edits to those lists are followed by
 * notifyDataSetChanged.
 */
package com.tornetec.event.ticket.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.libs.listener.OnItemClickListener;
import com.tornetec.event.utils.AddGoodsLayout;
import com.app.libs.utils.LoginChecker;
import com.app.libs.utils.wrapRecycler.SpaceItemDecoration;
import com.pelrania.myutils.DimenUtils;
import com.pelrania.myutils.LogUtils2;
import com.dalmenex.http.Api;
import com.dalmenex.http.http_client.HttpClient;
import com.dalmenex.http.http_client.fileload.IFileLoad;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.mvp.bean.TicketBean;
import com.dalmenex.mvp.bean.TicketFileBean;
import com.dalmenex.mvp.bean.TicketGearBean;
import com.dalmenex.utils.ListUtils;
import com.dalmenex.utils.NumberUtils;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.ticket.R;
import com.tornetec.event.ticket.adapter.TicketFileAdapter;
import com.tornetec.event.ticket.adapter.TicketGearAdapter;
import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketBuyPopup implements CouponPopup.OnCouponSelectListener {
    private Activity activity;
    private ImageView ivClose;
    private RecyclerView gearRecycler;
    private RecyclerView fileRecycler;
    private AddGoodsLayout addNum;
    private TextView tvMoney;
    private TextView tvEnter;
    private ImageView ivAgree;
    /**
     * Starts true, which matches the enter button being enabled when the popup first opens.
     */
    private boolean agreed = true;
    private TextView tvAgreement;
    public PopupWindow popupWindow;
    private List<TicketGearBean> gears = new ArrayList<>();
    private List<TicketFileBean> files = new ArrayList<>();
    private TicketGearAdapter gearAdapter;
    private TicketFileAdapter fileAdapter;
    private TicketBean ticket;
    /**
     * The chosen entry of files, or null when nothing is chosen; the enter button, the coupon
     * request and the voucher check all read it.
     */
    private TicketFileBean selectedGear;
    /**
     * Amount in display units, for example a price of 12800 becomes 128.0, after any coupon has
     * been subtracted; updatePrice never leaves it below 0.
     */
    private double totalPrice;
    /**
     * 1 after any option is picked, and 0 when the picked tier has no options.
     */
    private int quantity = 1;
    private OnPurchaseListener purchaseListener;
    private View anchorView;
    private TextView tvCouponNumber;
    private TextView tvCouponMoney;
    private View llCoupon;
    private ShopOrderBean selectedCoupon;
    private List<ShopOrderBean> coupons = new ArrayList<>();
    private FlowLayout flowLayout;
    /**
     * Number of loaded coupons whose sub_status is 1, shown as "N张可用".
     */
    private int usableCouponCount;
    private TextView tvGearCount;
    private TextView tvRmb;
    private TextView tvUseCoupon;
    /**
     * Compared against coupon_num times quantity to decide whether a voucher-priced option can be
     * bought.
     */
    private long availableCoupons;
    public TicketBuyPopup(Activity activity) {
        this.activity = activity;
    }

    private void setWindowAlpha(Float f) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(attributes);
    }
    private void bindViews(View view) {
        ivClose = (ImageView) view.findViewById(R.id.ivClose);
        gearRecycler = (RecyclerView) view.findViewById(R.id.recyclerViewCC);
        fileRecycler = (RecyclerView) view.findViewById(R.id.recyclerViewPD);
        addNum = (AddGoodsLayout) view.findViewById(R.id.addNum);
        tvMoney = (TextView) view.findViewById(R.id.tvMoney);
        tvEnter = (TextView) view.findViewById(R.id.tvEnter);
        ivAgree = (ImageView) view.findViewById(R.id.ivXY);
        tvAgreement = (TextView) view.findViewById(R.id.tvXY);
        flowLayout = (FlowLayout) view.findViewById(R.id.flowLayout);
        tvCouponNumber = (TextView) view.findViewById(R.id.tvCouponNumber);
        tvCouponMoney = (TextView) view.findViewById(R.id.tvCouponMoney);
        llCoupon = view.findViewById(R.id.llCoupon);
        tvGearCount = (TextView) view.findViewById(R.id.tvCC);
        tvRmb = (TextView) view.findViewById(R.id.tvRmb);
        tvUseCoupon = (TextView) view.findViewById(R.id.tvUseCoupon);
        tvCouponNumber.setOnClickListener(v -> {
            // The "无可用优惠券" text, set by onCouponsLoaded and resetCoupon, doubles as the flag that
            // there is no list to choose from; the CouponPopup reports the choice back through
            // onSelect.
            if (tvCouponNumber.getText().toString().equals("无可用优惠券")) return;
            if (coupons != null && coupons.size() > 0) {
                CouponPopup couponPopup = new CouponPopup(activity);
                couponPopup.show(anchorView);
                couponPopup.setData(coupons);
                couponPopup.setListener(this);
            }
        });
        ivAgree.setOnClickListener(v -> {
            if (agreed) {
                agreed = false;
                ivAgree.setImageResource(R.mipmap.ic_gouxuan_ticket_xy_n);
                tvEnter.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_cccccc));
                tvEnter.setEnabled(false);
            } else {
                agreed = true;
                ivAgree.setImageResource(R.mipmap.ic_gouxuan_ticket_xy_p);
                tvEnter.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_FF9900));
                tvEnter.setEnabled(true);
            }
            // Even after agreeing, enter stays disabled when availableCoupons is below one
            // ticket's coupon_num.
            if (selectedGear != null && availableCoupons < selectedGear.getCoupon_num()){
                tvEnter.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_cccccc));
                tvEnter.setEnabled(false);
            }

        });
        //协议
        tvAgreement.setOnClickListener(v -> {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("location", "/saishifuwuxieyi");
                jsonObject.put("title", "订票服务协议");
                // Opens the agreement page through an ARouter route, passing its location and
                // title as a JSON string.
                ARouter.getInstance().build("/main/X5Pop").withString("json", jsonObject.toString()).navigation();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        gearAdapter = new TicketGearAdapter(activity, gears, R.layout.item_buy_cc);
        if (null != gearAdapter) {
            // Two-column grid with 10dp spacing on the top and left of each item and none on the
            // bottom and right.
            gearRecycler.setLayoutManager(new GridLayoutManager(activity, 2));
            gearRecycler.setAdapter(gearAdapter);
            HashMap<String, Integer> paddingValues = new HashMap<>();
            paddingValues.put("top_decoration", DimenUtils.dpToPx(activity, 10.0F));
            paddingValues.put("bottom_decoration", DimenUtils.dpToPx(activity, 0.0F));
            paddingValues.put("left_decoration", DimenUtils.dpToPx(activity, 10.0F));
            paddingValues.put("right_decoration", DimenUtils.dpToPx(activity, 0.0F));
            gearRecycler.addItemDecoration(new SpaceItemDecoration(paddingValues));
        }


        fileAdapter = new TicketFileAdapter(activity, files, R.layout.item_buy_cc2);
        if (null != fileAdapter) {
            // Three-column grid using the same spacing as the tier grid.
            fileRecycler.setLayoutManager(new GridLayoutManager(activity, 3));
            fileRecycler.setAdapter(fileAdapter);
            HashMap<String, Integer> paddingValues = new HashMap<>();
            paddingValues.put("top_decoration", DimenUtils.dpToPx(activity, 10.0F));
            paddingValues.put("bottom_decoration", DimenUtils.dpToPx(activity, 0.0F));
            paddingValues.put("left_decoration", DimenUtils.dpToPx(activity, 10.0F));
            paddingValues.put("right_decoration", DimenUtils.dpToPx(activity, 0.0F));
            fileRecycler.addItemDecoration(new SpaceItemDecoration(paddingValues));
        }
        fileAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Integer position, Integer id) {
                // Clearing every flag first keeps a single option checked. Quantity goes back to 1
                // and the coupon is dropped because coupons are fetched per gear_id, so
                // loadCoupons runs again for the new option.
                for (TicketFileBean g : files) g.setCheck(false);
                selectedGear = files.get(position);
                selectedGear.setCheck(true);
                quantity = 1;
                totalPrice = files.get(position).getPrice() / 100.0;
                selectedCoupon = null;
                updatePrice();
                loadCoupons();
                refreshFiles();
            }
        });
        ivClose.setOnClickListener(v -> {
            if (null != popupWindow) {
                popupWindow.dismiss();
            }
        });
        tvEnter.setOnClickListener(v -> {
            if (agreed) {
                // Returns without buying when the login check steps in; purchaseListener must
                // already be set, since it is called without a null check.
                if(LoginChecker.requireSecondLoginThrottled(activity)) return;
                if (selectedGear != null) {
                    Intent intent = new Intent();
                    intent.putExtra("bean", ticket);
                    intent.putExtra("ticketFileBean", selectedGear);
                    intent.putExtra("num", quantity);
                    // "money" is the numeric total after the coupon, while "total" is the
                    // formatted text shown on screen.
                    intent.putExtra("money", totalPrice);
                    intent.putExtra("total", tvMoney.getText().toString());
                    if(selectedCoupon != null) {
                        intent.putExtra("coupon_id", selectedCoupon.getId());
                    }
                    purchaseListener.onPurchase(intent);
                } else {
                    T.ToastShowContent("请选择购买的门票");
                }
            } else {
                T.ToastShowContent("未勾选协议");
            }
        });

        //addNum
        addNum.setOnClickListener((AddGoodsLayout.OnCountChangedListener) num -> {
            // num must be a numeric string, or parseInt throws. The quantity is stored even with
            // no option chosen; with a price of 5000 and a quantity of 3 the total becomes 150.0
            // before updatePrice subtracts any coupon.
            quantity = Integer.parseInt(num);
            if (selectedGear == null) return;
            totalPrice = (double) selectedGear.getPrice() * quantity / 100.0;
            updatePrice();
        });
    }

    public void loadCoupons() {
        // Needs ticket and selectedGear to be non-null. The query values are sent exactly as
        // given.
        HttpClient.getIns(Api.getURL())
                .createService(IFileLoad.class)
                .getTicketCouponOrderList(UserManager.getInstance().getToken(),
                        "27", "1", "-1", ticket.get_id(), "1", selectedGear.getGear_id())
                .enqueue(new Callback<BaseObject<List<ShopOrderBean>>>() {
                    @Override
                    public void onResponse(Call<BaseObject<List<ShopOrderBean>>> call, Response<BaseObject<List<ShopOrderBean>>> response) {
                        // A response with a null body is ignored and the coupon label keeps its
                        // old text; a code other than 200, or a network failure, ends in
                        // onCouponsLoaded(null).
                        if (response.body() == null) return;
                        onCouponsLoaded(200 == response.body().getCode() ? response.body().getData() : null);
                    }

                    @Override
                    public void onFailure(Call<BaseObject<List<ShopOrderBean>>> call, Throwable t) {
                        onCouponsLoaded(null);
                    }
                });
    }

    public void setAvailableCoupons(long available){
        availableCoupons = available;
    }

    public void show(View view) {
        anchorView = view;
        // Views and adapters are built anew on every show, and bindViews wires them to the shared
        // gears and files lists.
        View popupView = LayoutInflater.from(activity).inflate(R.layout.layout_bug_ticket, null);
        bindViews(popupView);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.bet_dialog_animation);
        popupWindow.setOutsideTouchable(true);
        // Gives the popup a background drawable, which PopupWindow has needed on older platform
        // releases before an outside touch can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        setWindowAlpha(0.5f);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
                // Clears the check flags so the next showing starts with nothing marked.
                for (TicketGearBean p : gears)
                    p.setCheck(false);
                for (TicketFileBean b : files)
                    b.setCheck(false);
                gearAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onSelect(ShopOrderBean coupon) {
        if (coupon != null) {
            selectedCoupon = coupon;
            // Resets the total from price times quantity before updatePrice, so the coupon is
            // subtracted once from a fresh amount rather than from an already discounted one.
            totalPrice = (double) selectedGear.getPrice() * quantity / 100.0;
            updatePrice();
        } else {
            selectedCoupon = null;
            totalPrice = (double) selectedGear.getPrice() * quantity / 100.0;
            updatePrice();
            // With no coupon chosen, the discount row is hidden and the label falls back to the
            // usable count from the cached list.
            llCoupon.setVisibility(View.INVISIBLE);
            usableCouponCount = 0;
            for (ShopOrderBean o : coupons)
                if (o.getSub_status() == 1) usableCouponCount++;
            tvCouponNumber.setText(usableCouponCount + "张可用");
            tvCouponNumber.setTextColor(ContextCompat.getColor(activity, R.color.color_FF9900));
        }
    }

    public void setTicket(TicketBean ticket) {
        this.ticket = ticket;
    }

    public void setPurchaseListener(OnPurchaseListener listener) {
        this.purchaseListener = listener;
    }

    public interface OnPurchaseListener {
        void onPurchase(Intent intent);
    }

    /**
     * Counts usable coupons; for example, sub_status values of 1, 0 and 1 give "2张可用". A null or
     * empty list shows the grey "无可用优惠券" label, which also blocks the coupon picker.
     */
    public void onCouponsLoaded(List<ShopOrderBean> orders) {
        if (orders != null && orders.size() > 0) {
            coupons.clear();
            coupons.addAll(orders);
            usableCouponCount = 0;
            for (ShopOrderBean o : coupons)
                if (o.getSub_status() == 1) usableCouponCount++;
            tvCouponNumber.setText(usableCouponCount + "张可用");
            tvCouponNumber.setTextColor(ContextCompat.getColor(activity, R.color.color_FF9900));
        } else {
            tvCouponNumber.setText("无可用优惠券");
            tvCouponNumber.setTextColor(ContextCompat.getColor(activity, R.color.color_9b9b9b));
        }
    }

    public void refreshGears() {
        // With exactly one tier, the tier grid and its count label are hidden. This method only
        // installs the click listener and does not change the current selection.
        gearRecycler.setVisibility(gears.size() == 1 ? View.GONE : View.VISIBLE);
        tvGearCount.setVisibility(gears.size() == 1 ? View.GONE : View.VISIBLE);
        gearAdapter.notifyDataSetChanged();
        gearAdapter.setListener((position, id) -> {
            for (TicketGearBean gearBean : gears) gearBean.setCheck(false);
            gears.get(position).setCheck(true);
            this.files.clear();
            // Picking a gear auto-selects its first file. A gear with no files sets the total and
            // quantity to 0 and clears selectedGear.
            if (gears.get(position).getGears()!=null&&gears.get(position).getGears().size() > 0) {
                LogUtils2.log("bo : 1");
                this.files.addAll(gears.get(position).getGears());
                for (TicketFileBean f : this.files) f.setCheck(false);
                this.files.get(0).setCheck(true);
                selectedGear = this.files.get(0);
                totalPrice = selectedGear.getPrice() / 100.0;
                quantity = 1;
                tvMoney.setText(NumberUtils.thousands(totalPrice, true));
                addNum.setTvContentText(quantity + "");
            } else {
                selectedGear = null;
                totalPrice = 0;
                quantity = 0;
                tvMoney.setText("0.00");
            }
            gearAdapter.notifyDataSetChanged();
            selectedCoupon = null;
            updatePrice();
            // With no option chosen there is nothing to query coupons for, so the coupon row is
            // reset instead.
            if (selectedGear != null) loadCoupons(); else resetCoupon();
            refreshFiles();
        });
        //推送文件更新
        refreshFiles();
    }

    /**
     * Preselects the first tier and its first option. gears must be non-empty after adding, since
     * get(0) is read; if the first tier's getGears() is null or empty, nothing is selected and no
     * coupon request is made.
     */
    public void addGears(List<TicketGearBean> all) {
        gears.addAll(all);
        if (gears.get(0).getGears()!=null) {
            files.addAll(gears.get(0).getGears());
            gears.get(0).setCheck(true);
            if (files.size() > 0) {
                files.get(0).setCheck(true);
                selectedGear = files.get(0);
                quantity = 1;
                totalPrice = selectedGear.getPrice() / 100.0;
                updatePrice();
                loadCoupons();
            }
        }
    }

    public void refreshFiles() {
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the discount row and shows the grey no-coupon label with a zero amount.
     */
    public void resetCoupon() {
        llCoupon.setVisibility(View.INVISIBLE);
        tvCouponNumber.setText("无可用优惠券");
        tvCouponNumber.setTextColor(ContextCompat.getColor(activity, R.color.color_9b9b9b));
        tvCouponMoney.setText("0.00");
    }

    /**
     * Subtracts the coupon from whatever totalPrice holds, so callers must first set totalPrice to
     * the undiscounted amount; each call with a coupon subtracts it once more.
     */
    public void updatePrice() {
        if (selectedCoupon != null) {
            double value = selectedCoupon.getAmount() / 100.0;
            // When details contains "key", "title" and "value", the discount is parsed from
            // details by ListUtils instead of coming from the amount divided by 100.
            if (!TextUtils.isEmpty(selectedCoupon.getDetails()) && selectedCoupon.getDetails().contains("key") && selectedCoupon.getDetails().contains("title") && selectedCoupon.getDetails().contains("value")){
                value = ListUtils.getCouponValueDouble(selectedCoupon.getDetails());
            }
            totalPrice = totalPrice - value;
            llCoupon.setVisibility(View.VISIBLE);
            tvCouponMoney.setText(NumberUtils.thousands(value, true));
            tvCouponNumber.setText("-¥" + NumberUtils.thousands(value, true));
            tvCouponNumber.setTextColor(ContextCompat.getColor(activity, R.color.color_FF9900));
        }
        // For example, 100.0 minus a coupon of 150.0 would give -50.0, so the total is set to 0.
        if (totalPrice < 0) {
            LogUtils2.log("门票价格小于0，付与0");
            totalPrice = 0;
        }
        // Sets the enter button from the agreement state before the voucher check below, which may
        // disable it again.
        if (!agreed){
            ivAgree.setImageResource(R.mipmap.ic_gouxuan_ticket_xy_n);
            tvEnter.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_cccccc));
            tvEnter.setEnabled(false);
        }else{
            ivAgree.setImageResource(R.mipmap.ic_gouxuan_ticket_xy_p);
            tvEnter.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_FF9900));
            tvEnter.setEnabled(true);
        }
        if (selectedGear != null && selectedGear.getCoupon_num() > 0){
            tvMoney.setVisibility(View.GONE);
            tvRmb.setVisibility(View.GONE);
            tvUseCoupon.setVisibility(View.VISIBLE);
            // Example: a coupon_num of 2 and a quantity of 3 need 6 vouchers; with
            // availableCoupons at 5, enter is disabled and the text shows "兑换券不足6张".
            if (availableCoupons < selectedGear.getCoupon_num() * quantity){
                tvUseCoupon.setText("兑换券不足" + (selectedGear.getCoupon_num() * quantity) + "张");
                tvEnter.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_cccccc));
                tvEnter.setEnabled(false);
            }else{
                tvUseCoupon.setText("需要" + (selectedGear.getCoupon_num() * quantity) + "张兑换券");
            }
        }else{
            tvMoney.setVisibility(View.VISIBLE);
            tvRmb.setVisibility(View.VISIBLE);
            tvUseCoupon.setVisibility(View.GONE);
        }
        // The money text is updated even while hidden, so it is already correct if the price view
        // becomes visible again.
        tvMoney.setText(NumberUtils.thousands(totalPrice, true));
        addNum.setTvContentText(quantity + "");
    }
}
