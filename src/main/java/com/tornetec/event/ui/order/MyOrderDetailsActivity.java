/*
 * Shows the details of one shop order: receiver, bank card, goods, money totals, transaction info
 * and a logistics summary. onResume asks the presenter for the order by the intent extra "id", and
 * onShopOrderInfo fills the views from the returned ShopOrderBean and, for some sub-statuses, asks
 * for the order's tracking. onLogisticsList keeps the tracking entries in logisticsList, which the
 * logistics dialog later reads. The fields order, logisticsList, integralRate and
 * onCardPsdRequested are shared by the callbacks and the click handler. A card-password click sets
 * onCardPsdRequested, so the next onShopOrderInfo call only updates the password row instead of
 * redrawing the page.
 */
package com.tornetec.event.ui.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.androidkun.xtablayout.TypefaceHelper;
import com.dfsspe.event.R;
import com.pelrania.myutils.LogUtils2;
import com.pelrania.myutils.TimeUtils;
import com.dalmenex.mvp.bean.LogisticsBean;
import com.dalmenex.mvp.bean.ShopBean;
import com.dalmenex.mvp.bean.ShopItemBean;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.mvp.bean.ShopOrderDetailsBean;
import com.dalmenex.mvp.bean.StatesBean;
import com.dalmenex.mvp.contract.ShopContract;
import com.dalmenex.mvp.presenter.ShopPresenter;
import com.dalmenex.utils.NumberUtils;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.BaseActivity2;
import com.tornetec.event.live.utils.JsonProvider;
import com.tornetec.event.adapter.ShopOrderDetailsAdapter;
import com.tornetec.event.ui.x5.X5WebActivity;
import com.tornetec.event.utils.ImageLoader;
import com.tornetec.event.utils.dialog2.LogisticsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the shop view contract and the click listener, so presenter results and every
 * registered view click arrive in this one instance.
 */
public class MyOrderDetailsActivity extends BaseActivity2 implements ShopContract.View, View.OnClickListener {

    // 头部布局 ---------------------------------------
    private TextView hintTop;

    // 收货人
    private LinearLayout addressLayout;
    private TextView consignee;
    private TextView contactPhone;
    private TextView address;

    // 银行卡还款
    private LinearLayout bankLayout;
    private TextView bankTitle;
    private TextView bankUserName;
    private ImageView bankIcon;
    private TextView bankName;
    private TextView bankCard;

    // 商品
    private FrameLayout goodsIconLayout;
    private ImageView goodsIcon;
    private TextView shopTitle;
    private TextView shopTitleHint;
    private TextView money;
    private TextView moneyUnit;
    private TextView shopNumber;

    // 总计
    private RelativeLayout shopLayout;
    private TextView shopMoney;
    private TextView shopMoneyTitle;
    private TextView tax;
    private TextView serviceFee;
    private TextView discountAmount;
    private TextView freight;
    private TextView payLabel;
    private TextView payMoney;
    private TextView expectedAmount;
    private TextView goldLossAmount;
    private LinearLayout totalLayout;
    private LinearLayout tipLayout;

    // 交易信息
    private LinearLayout contentLayout;
    private TextView cardPass;
    private ImageView cardPassToggle;
    private LinearLayout cardLayout;
    private TextView orderNo;
    private TextView orderNoCopy;
    private LinearLayout orderNoLayout;
    private TextView orderTime;
    private LinearLayout orderTimeLayout;
    private TextView payTime;
    private LinearLayout payTimeLayout;
    private TextView payType;
    private LinearLayout payTypeLayout;
    private TextView deliveryMethod;
    private LinearLayout deliveryLayout;
    private TextView expressNumber;
    private TextView expressNumberCopy;
    private LinearLayout expressLayout;

    private LinearLayout orderInfoLayout;
    private RecyclerView detailsList;

    private TextView psdCopy;
    private TextView changeBankName;
    private LinearLayout logisticsLayout;
    private TextView logisticsTime;
    private ImageView logisticsIcon;
    private TextView logisticsState;
    private TextView logisticsInfo;
    private ImageView step1Icon;
    private TextView step1Text;
    private View step2Line;
    private ImageView step2Icon;
    private TextView step2Text;
    private View step3Line;
    private ImageView step3Icon;
    private TextView step3Text;
    private View step4Line;
    private ImageView step4Icon;
    private TextView step4Text;
    private View step5Line;
    private ImageView step5Icon;
    private TextView step5Text;
    private View step6Line;
    private ImageView step6Icon;
    private TextView step6Text;
    private View step7Line;
    private ImageView step7Icon;
    private TextView step7Text;
    private View step8Line;
    private ImageView step8Icon;
    private TextView step8Text;
    private View step9Line;
    private ImageView step9Icon;
    private TextView step9Text;

    /**
     * Created in onInitView with this activity as its view; every order, tracking and
     * card-password request goes through it.
     */
    private ShopPresenter presenter;

    /**
     * Holds the tracking entries from the latest onLogisticsList call; it is cleared and refilled
     * rather than replaced, and the logistics dialog is given this list when opened.
     */
    private List<LogisticsBean> logisticsList = new ArrayList<>();

    /**
     * Stays null until the first onShopOrderInfo call; the click handlers and onLogisticsList read
     * its order number and cover from here.
     */
    private ShopOrderBean order;
    /**
     * Read once in onInitView; every integral amount on the page is divided by it before
     * formatting, e.g. a price of 5000 with a rate of 100 is shown as 50.
     */
    private int integralRate; //兑换比例
    private String integralName;

    /**
     * Styles one progress step from additionList and the order's process.current; position is
     * 1-based, so position 2 reads additionList.get(1). Text starts semi-transparent and becomes
     * bold full white only for the current step.
     */
    private void setStepState(ShopOrderBean shopOrderBean, List<StatesBean> additionList, View step2Line, TextView step2Text, int position, ImageView step2Icon) {
        // The first step has no connector field, so a null line is accepted and simply skipped.
        if (step2Line != null)
            step2Line.setVisibility(View.VISIBLE);
        step2Text.setText(additionList.get(position - 1).getText());
        step2Text.setTextColor(Color.parseColor("#b3ffffff"));
        // A step whose value is below process.current gets the ic_order_details_wancheng icon. A
        // step equal to it gets ic_order_details_dangqian, the TypefaceHelper.bold typeface and full
        // white text. Any later step gets ic_order_details_weiwancheng.
        if (additionList.get(position - 1).getValue() < shopOrderBean.getProcess().getCurrent()) {
            step2Icon.setBackgroundResource(R.mipmap.ic_order_details_wancheng);
        } else if (additionList.get(position - 1).getValue() == shopOrderBean.getProcess().getCurrent()) {
            step2Icon.setBackgroundResource(R.mipmap.ic_order_details_dangqian);
            step2Text.setTypeface(TypefaceHelper.bold(this));
            step2Text.setTextColor(Color.parseColor("#ffffff"));
            // When the current step is also the last entry of additionList, the "current" icon is
            // swapped for ic_order_details_s; with 4 steps and current matching step 4's value,
            // step 4 gets that icon.
            if (additionList.size() == position) {
                step2Icon.setBackgroundResource(R.mipmap.ic_order_details_s);
            }
        } else {
            step2Icon.setBackgroundResource(R.mipmap.ic_order_details_weiwancheng);
        }
    }

    /**
     * Looks up every view this screen writes to and registers the click targets; it must run
     * before any presenter callback, since those callbacks write straight into these fields.
     */
    private void initViews() {
        initTitleBar();

        hintTop = findViewById(R.id.tvHintTop);

        consignee = findViewById(R.id.tvName);
        contactPhone = findViewById(R.id.tvPhone);
        address = findViewById(R.id.tvAddress);
        addressLayout = findViewById(R.id.llAddress);

        bankTitle = findViewById(R.id.tvBankTitle);
        bankUserName = findViewById(R.id.tvBankUserName);
        bankIcon = findViewById(R.id.ivBankIcon);
        bankName = findViewById(R.id.tvBankName);
        bankCard = findViewById(R.id.tvBankCard);
        bankLayout = findViewById(R.id.llBank);

        goodsIcon = findViewById(R.id.ivIcon);
        goodsIconLayout = findViewById(R.id.llIcon);
        shopTitle = findViewById(R.id.tvShopTitle);
        shopTitleHint = findViewById(R.id.tvShopTitleHint);
        money = findViewById(R.id.tvMoney);
        moneyUnit = findViewById(R.id.tvMoneyUnit);
        shopNumber = findViewById(R.id.tvShopNumber);

        shopLayout = findViewById(R.id.llShop);
        shopMoney = findViewById(R.id.tvShopMoney);
        shopMoneyTitle = findViewById(R.id.tvShopMoneyTitle);
        tax = findViewById(R.id.tvTax);
        serviceFee = findViewById(R.id.tvService);
        discountAmount = findViewById(R.id.tvYHMoney);
        freight = findViewById(R.id.tvFreight);
        payLabel = findViewById(R.id.tvPay);
        payMoney = findViewById(R.id.tvPayMoney);
        expectedAmount = findViewById(R.id.tvYJDZ);
        goldLossAmount = findViewById(R.id.tvHKZS);
        totalLayout = findViewById(R.id.llHJ);
        tipLayout = findViewById(R.id.llWXTS);

        // 交易信息
        contentLayout = findViewById(R.id.llContent);
        cardPass = findViewById(R.id.tvPsd);
        cardPassToggle = findViewById(R.id.imgVisible);
        cardLayout = findViewById(R.id.llCard);

        orderNo = findViewById(R.id.tvOrderNo);
        orderNoCopy = findViewById(R.id.tvOrderNoCopy);
        orderNoLayout = findViewById(R.id.llOrderNo);

        orderTime = findViewById(R.id.tvOrderTime);
        orderTimeLayout = findViewById(R.id.llOrderTime);

        payTime = findViewById(R.id.tvOrderPayTime);
        payTimeLayout = findViewById(R.id.llPayTime);

        payType = findViewById(R.id.tvOrderPayType);
        payTypeLayout = findViewById(R.id.OrderPayType);

        deliveryMethod = findViewById(R.id.tvOrderPS);
        deliveryLayout = findViewById(R.id.llOrderPs);

        expressNumber = findViewById(R.id.tvOrderKdNo);
        expressNumberCopy = findViewById(R.id.tvOrderKdCopy);
        expressLayout = findViewById(R.id.llOrderKdNo);

        orderInfoLayout = findViewById(R.id.llOrderInfo);
        detailsList = findViewById(R.id.recyclerView);

        step1Icon = findViewById(R.id.ivStep1);
        step1Text = findViewById(R.id.tvStep1);
        step2Line = findViewById(R.id.viewStep2);
        step2Icon = findViewById(R.id.ivStep2);
        step2Text = findViewById(R.id.tvStep2);
        step3Line = findViewById(R.id.viewStep3);
        step3Icon = findViewById(R.id.ivStep3);
        step3Text = findViewById(R.id.tvStep3);
        step4Line = findViewById(R.id.viewStep4);
        step4Icon = findViewById(R.id.ivStep4);
        step4Text = findViewById(R.id.tvStep4);
        step5Line = findViewById(R.id.viewStep5);
        step5Icon = findViewById(R.id.ivStep5);
        step5Text = findViewById(R.id.tvStep5);
        step6Line = findViewById(R.id.viewStep6);
        step6Icon = findViewById(R.id.ivStep6);
        step6Text = findViewById(R.id.tvStep6);
        step7Line = findViewById(R.id.viewStep7);
        step7Icon = findViewById(R.id.ivStep7);
        step7Text = findViewById(R.id.tvStep7);
        step8Line = findViewById(R.id.viewStep8);
        step8Icon = findViewById(R.id.ivStep8);
        step8Text = findViewById(R.id.tvStep8);
        step9Line = findViewById(R.id.viewStep9);
        step9Icon = findViewById(R.id.ivStep9);
        step9Text = findViewById(R.id.tvStep9);

        psdCopy = findViewById(R.id.tvPsdCopy);
        changeBankName = findViewById(R.id.tvChangeBankName);
        logisticsLayout = findViewById(R.id.llLogistics);
        logisticsTime = findViewById(R.id.tvLogisticsTime);
        logisticsState = findViewById(R.id.tvLogisticsState);
        logisticsInfo = findViewById(R.id.tvLogisticsInfo);
        logisticsIcon = findViewById(R.id.ivLogisticsIcon);

        // All of these route to onClick below, which tells them apart by view id; tvSee shares the
        // card-password branch with imgVisible.
        psdCopy.setOnClickListener(this);
        orderNoCopy.setOnClickListener(this);
        expressNumberCopy.setOnClickListener(this);
        cardPassToggle.setOnClickListener(this);
        changeBankName.setOnClickListener(this);
        logisticsLayout.setOnClickListener(this);
        findViewById(R.id.tvSee).setOnClickListener(this);

        // The default "#" marks an unset link; the customer-service icon image is only set when a
        // non-empty value other than "#" is stored.
        String url = SharedPreferencesHelper.getInstance().getString("awt.wetchat.url", "#");
        if (!TextUtils.isEmpty(url) && !url.equals("#"))
            rightIcon.setImageResource(R.mipmap.ic_kefu_black);
        // The lambda captures url as read here, so a link stored later is not picked up until the
        // views are set up again.
        rightIcon.setOnClickListener(v -> { // 进入X5打开链接地址
            Intent intent = new Intent(MyOrderDetailsActivity.this, X5WebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "客服");
            startActivity(intent);
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_my_order_details;
    }

    /**
     * Dispatches by view id: three branches copy text to the clipboard, one requests the card
     * password, one opens the bank-card page through the router, and one opens the logistics
     * dialog.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvOrderNoCopy) {
            ClipboardManager clipboard;
            clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData myClip;
            String text = orderNo.getText().toString();
            myClip = ClipData.newPlainText("text", text);
            // The clipboard service lookup may return null; then nothing is copied and no toast is
            // shown.
            if (clipboard == null) return;
            clipboard.setPrimaryClip(myClip);
            T.ToastShowContent("复制成功");
        } else if (v.getId() == R.id.tvOrderKdCopy) {
            ClipboardManager clipboard;
            clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData myClip;
            String text = expressNumber.getText().toString();
            myClip = ClipData.newPlainText("text", text);
            if (clipboard == null) return;
            clipboard.setPrimaryClip(myClip);
            T.ToastShowContent("复制成功");
        } else if (v.getId() == R.id.tvPsdCopy) {
            ClipboardManager clipboard;
            clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData myClip;
            String text = cardPass.getText().toString();
            // The shown text may carry a label prefix, which is removed so only the password
            // itself is copied.
            text = text.replace("卡密：", "");
            myClip = ClipData.newPlainText("text", text);
            if (clipboard == null) return;
            clipboard.setPrimaryClip(myClip);
            T.ToastShowContent("复制成功");
        } else if (v.getId() == R.id.imgVisible || v.getId() == R.id.tvSee) {
            // Set before the request so the next onShopOrderInfo call takes the password-only
            // branch instead of rebuilding the whole page.
            onCardPsdRequested = true;
            presenter.getShopCardPass(order.getOrder_number());
        } else if (v.getId() == R.id.tvChangeBankName) {
            try {
                JSONObject json = new JSONObject();
                String webHost = SharedPreferencesHelper.getInstance().getString("awt.web.host", "");
                String location = webHost + "/card?orderNumber=" + order.getOrder_number() + "&";
                json.put("location", location);
                json.put("title", "更换银行卡");
                ARouter.getInstance().build("/main/X5Price").withString("json", json.toString()).navigation();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.llLogistics) {
            // The dialog is shown first and then given the order and the current tracking list, so
            // it reflects whatever onLogisticsList last stored.
            LogisticsDialog dialog = new LogisticsDialog(this);
            dialog.show();
            dialog.setOrder(order);
            dialog.showLogistics(logisticsList);
        }
    }

    @Override
    protected void onInitView() {
        // The presenter is made before initViews and the rates are read after it; the cached rates
        // are used by every later onShopOrderInfo call, so a rate change needs a new activity.
        presenter = new ShopPresenter(this, this);
        initViews();
        setTitle("订单详情");
        integralRate = UserManager.getInstance().getIntegralRate();
        integralName = UserManager.getInstance().getIntegralName();
    }

    /**
     * A null list is ignored and leaves the logistics row as it was; otherwise the entries replace
     * logisticsList and the row is shown with the goods cover and the order's sub-status text.
     */
    @Override
    public void onLogisticsList(List<LogisticsBean> logisticsList) {
        if (logisticsList != null) {
            this.logisticsList.clear();
            this.logisticsList.addAll(logisticsList);

            logisticsLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(MyOrderDetailsActivity.this, order.getGoods_cover(), logisticsIcon);
            logisticsState.setText(order.getSub_status_str());
            // The last entry's content is used as the summary line; an empty list shows the row
            // but keeps the old summary text.
            if (this.logisticsList.size() > 0) {
                this.logisticsInfo.setText(this.logisticsList.get(this.logisticsList.size() - 1).getContent());
            }
        }
    }

    /**
     * Reloads the order on every resume, so returning from the web pages or the bank-card page
     * shows fresh data.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.getShopOrderInfo(getIntent().getStringExtra("id"));
    }

    /**
     * True only between a card-password click and the next onShopOrderInfo call, which resets it.
     */
    private boolean onCardPsdRequested = false;

    /**
     * In the normal branch it parses the order's details JSON into special rows and a generic
     * list, then fills goods, totals, fees and transaction info; in the password branch it only
     * updates the password row.
     */
    @Override
    public void onShopOrderInfo(ShopOrderBean order) {
        this.order = order;
        // Tracking is requested only for sub-statuses 4, 6 and 7; any other status hides the
        // logistics row, e.g. status 5 never shows it.
        if (order.getSub_status() == 4 || order.getSub_status() == 6 || order.getSub_status() == 7) {
            presenter.getShopOrderTrack(order.getOrder_number());
        } else {
            logisticsLayout.setVisibility(View.GONE);
        }

        // With the flag false the whole page is drawn from the order.
        if (!onCardPsdRequested) {
            // The substring checks only gate parsing; details lacking any of "key", "title" or
            // "value" are not parsed and the list adapter is not set.
            if (!TextUtils.isEmpty(order.getDetails()) && order.getDetails().contains("key") && order.getDetails().contains("title") && order.getDetails().contains("value")) {
                // This local list shadows the RecyclerView field of the same name; below,
                // this.detailsList is the view and detailsList is the data.
                List<ShopOrderDetailsBean.DataBean> detailsList = new ArrayList<>();
                ShopOrderDetailsBean shopOrderDetailsBean = JsonProvider.getInstance().fromJson(order.getDetails(), ShopOrderDetailsBean.class);
                if (shopOrderDetailsBean != null && shopOrderDetailsBean.getData() != null) {
                    if (shopOrderDetailsBean.getData().size() > 0) {
                        for (int i = 0; i < shopOrderDetailsBean.getData().size(); i++) {
                            ShopOrderDetailsBean.DataBean bean = shopOrderDetailsBean.getData().get(i);
                            if (bean != null) {
                                // Every shown entry is added first, and each special key below
                                // then removes it again, so the adapter ends up with only shown
                                // entries whose keys have no dedicated view.
                                if (bean.getIs_show() == 1) {
                                    detailsList.add(bean);
                                }

                                if (bean.getKey().equals("card_pass")) { // 卡密
                                    // The password is filled only when its entry is shown and the
                                    // order's sub-status text matches the given label;
                                    // cardLayout's final visibility is still decided later by
                                    // is_card.
                                    if (bean.getIs_show() == 1 && order.getSub_status_str().equals("已使用")) {
                                        cardLayout.setVisibility(View.VISIBLE);
                                        cardPass.setText(bean.getValue());
                                        psdCopy.setVisibility(View.VISIBLE);
                                        cardPassToggle.setImageResource(R.drawable.ic_login_psd_see);

                                    }
                                    detailsList.remove(bean);
                                }
                                if (bean.getKey().equals("address")) { // 地址
                                    if (bean.getIs_show() == 1) {
                                        LogUtils2.log("address 1");
                                        addressLayout.setVisibility(View.VISIBLE);
                                        address.setText(bean.getValue());
                                        address.setVisibility(View.VISIBLE);
                                    } else {
                                        address.setVisibility(View.GONE);
                                    }
                                    detailsList.remove(bean);
                                }
                                if (bean.getKey().equals("consignee")) { // 收货人
                                    LogUtils2.log("address 2");
                                    if (bean.getIs_show() == 1) {
                                        addressLayout.setVisibility(View.VISIBLE);
                                        consignee.setText(bean.getValue());
                                        consignee.setVisibility(View.VISIBLE);
                                    } else {
                                        consignee.setVisibility(View.GONE);
                                    }
                                    detailsList.remove(bean);
                                }
                                if (bean.getKey().equals("contact")) { // 电话
                                    LogUtils2.log("address 3");
                                    if (bean.getIs_show() == 1) {
                                        addressLayout.setVisibility(View.VISIBLE);
                                        contactPhone.setText(bean.getValue());
                                        contactPhone.setVisibility(View.VISIBLE);
                                    } else {
                                        contactPhone.setVisibility(View.GONE);
                                    }
                                    detailsList.remove(bean);
                                }
                                // The delivery row set here can be overwritten further down, where
                                // order.getDelivery() decides the row's visibility and text.
                                if (bean.getKey().equals("delivery_method")) { // 配送方式
                                    if (bean.getIs_show() == 1) {
                                        deliveryLayout.setVisibility(View.VISIBLE);
                                        deliveryMethod.setText(bean.getValue());
                                        deliveryMethod.setVisibility(View.VISIBLE);
                                    } else {
                                        deliveryMethod.setVisibility(View.GONE);
                                    }
                                    detailsList.remove(bean);
                                }
                                if (bean.getKey().equals("express_number")) { // 快递单号
                                    if (bean.getIs_show() == 1) {
                                        expressLayout.setVisibility(View.VISIBLE);
                                        expressNumber.setText(bean.getValue());
                                        expressLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        expressLayout.setVisibility(View.GONE);
                                    }
                                    detailsList.remove(bean);
                                }
                                if (bean.getKey().equals("bank_name")) { // 银行名称
                                    if (bean.getIs_show() == 1) {
                                        bankLayout.setVisibility(View.VISIBLE);
                                        bankTitle.setText(order.getGoods_name());
                                        bankUserName.setText(UserManager.getInstance().getLastUserInfo().getRealname());
                                        bankName.setText(bean.getValue());
                                        findViewById(R.id.llBankName).setVisibility(View.VISIBLE);
                                        findViewById(R.id.llBankUserName).setVisibility(View.VISIBLE);
                                    } else {
                                        findViewById(R.id.llBankName).setVisibility(View.GONE);
                                        findViewById(R.id.llBankUserName).setVisibility(View.GONE);
                                    }
                                    detailsList.remove(bean);
                                }
                                if (bean.getKey().equals("card_number")) { // 银行卡后四位
                                    if (bean.getIs_show() == 1) {
                                        bankLayout.setVisibility(View.VISIBLE);
                                        // Keeps only the last four characters behind a fixed mask,
                                        // e.g. "6222021234567890" becomes "**** **** **** 7890";
                                        // the masked value is also written back into the bean.
                                        String value = "**** **** **** " + bean.getValue().substring(bean.getValue().length() - 4);
                                        bean.setValue(value);
                                        bankCard.setText(bean.getValue());
                                        findViewById(R.id.llBankCard).setVisibility(View.VISIBLE);
                                    } else {
                                        findViewById(R.id.llBankCard).setVisibility(View.GONE);
                                    }
                                    detailsList.remove(bean);
                                }

                                if (bean.getKey().equals("gold_price")) { // 金价
                                    detailsList.remove(bean);
                                }
                                // Shows the total and tip rows whatever is_show says; the loss
                                // value is parsed from the entry's string and divided by
                                // integralRate.
                                if (bean.getKey().equals("gold_loss_amount")) { // 合计
                                    totalLayout.setVisibility(View.VISIBLE);
                                    tipLayout.setVisibility(View.VISIBLE);
                                    goldLossAmount.setText(NumberUtils.thousands((Double.parseDouble(bean.getValue())) / integralRate, true));

                                    // Expected amount is the unit value times quantity minus the
                                    // loss, both divided by integralRate; for gold bars price 500,
                                    // number 2, loss "300" and rate 100 give 500*10*2/100 -
                                    // 300/100 = 100 - 3 = 97.
                                    if (order.getGoods_name().equals("金条")) {
                                        double unitValue = order.getPrice() * 10;
                                        double quantity = order.getNumber();
                                        expectedAmount.setText(NumberUtils.thousands((unitValue * quantity) / integralRate - ((Double.parseDouble(bean.getValue())) / integralRate), true)); // 预计到账
                                    } else {
                                        // Other goods use a unit value of price * 0.2; price 500,
                                        // number 2, loss "100" and rate 100 give 200/100 - 1 = 1.
                                        double unitValue = order.getPrice() * 0.2;
                                        double quantity = order.getNumber();
                                        expectedAmount.setText(NumberUtils.thousands((unitValue * quantity) / integralRate - ((Double.parseDouble(bean.getValue())) / integralRate), true)); // 预计到账
                                    }
                                    detailsList.remove(bean);
                                }
                                if (bean.getKey().equals("hint")) {
                                    if (bean.getIs_show() == 1) {
                                        shopTitleHint.setText(bean.getValue());
                                        shopTitleHint.setVisibility(View.VISIBLE);
                                    } else {
                                        shopTitleHint.setVisibility(View.GONE);
                                    }
                                    detailsList.remove(bean);
                                }
                            }
                        }
                    }
                }
                // Layout manager and a new adapter are set on each full load, replacing any list
                // shown before.
                this.detailsList.setLayoutManager(new LinearLayoutManager(MyOrderDetailsActivity.this));
                ShopOrderDetailsAdapter adapter = new ShopOrderDetailsAdapter(MyOrderDetailsActivity.this, detailsList, R.layout.item_shop_order_details2);
                this.detailsList.setAdapter(adapter);
            }

            // Category "10" hides the goods block and shows only the repayment amount, price times
            // number divided by integralRate.
            if (order.getCategory_id().equals("10")) { // 信用卡还款，没有总计
                shopLayout.setVisibility(View.GONE);
                findViewById(R.id.llShopMoney).setVisibility(View.VISIBLE);
                shopMoneyTitle.setText("还款金额");
                bankTitle.setText("信用卡还款");
                shopMoney.setText(NumberUtils.thousands((order.getPrice() * order.getNumber()) / integralRate, true));
            } else {
                shopLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.llShopMoney).setVisibility(View.VISIBLE);
                shopNumber.setText("数量：" + order.getNumber());
                shopTitle.setText(order.getGoods_name());
                shopMoneyTitle.setText("商品金额");
                money.setText(NumberUtils.thousands(order.getPrice() / integralRate, true));
                shopMoney.setText(NumberUtils.thousands((order.getPrice() * order.getNumber()) / integralRate, true));
                // Gold bars multiply the price by 10 per unit, e.g. price 500 with rate 100 shows
                // 50 per bar and 100 for two bars.
                if (order.getGoods_name().equals("金条")) { //兑换金条
                    bankTitle.setText("黄金兑换");
                    moneyUnit.setText("元/根");
                    shopNumber.setText("数量：" + order.getNumber() + " 根");
                    money.setText(NumberUtils.thousands((order.getPrice() * 10) / integralRate, true));
                    shopMoney.setText(NumberUtils.thousands((order.getPrice() * 10 * order.getNumber()) / integralRate, true));
                }
                // Gold sand multiplies the price by 0.2 per unit, e.g. price 500 with rate 100
                // shows 1 per grain.
                if (order.getGoods_name().equals("金砂")) { //兑换金砂
                    bankTitle.setText("黄金兑换");
                    moneyUnit.setText("元/颗");
                    shopNumber.setText("数量：" + order.getNumber() + " 颗");
                    money.setText(NumberUtils.thousands((order.getPrice() * 0.2) / integralRate, true));
                    shopMoney.setText(NumberUtils.thousands((order.getPrice() * 0.2 * order.getNumber()) / integralRate, true));
                }
                // The order's attr text is used only when no shown "hint" entry filled the hint
                // line above.
                if (TextUtils.isEmpty(shopTitleHint.getText().toString()))
                    shopTitleHint.setText(order.getAttr());

                ImageLoader.getInstance().loadImage(MyOrderDetailsActivity.this, order.getGoods_cover(), goodsIcon);
            }
            // Tax, service fee and paid amount use integralRate; a value of zero or less hides the
            // row instead of showing 0.
            if (order.getTax() > 0) {
                findViewById(R.id.llTax).setVisibility(View.VISIBLE);
                tax.setText(NumberUtils.thousands((order.getTax()) / integralRate, true));
            } else {
                findViewById(R.id.llTax).setVisibility(View.GONE);
            }
            if (order.getService_fee() > 0) {
                findViewById(R.id.llService).setVisibility(View.VISIBLE);
                serviceFee.setText(NumberUtils.thousands(order.getService_fee() / integralRate, true));
            } else {
                findViewById(R.id.llService).setVisibility(View.GONE);
            }
            // Freight and discount are divided by the coin rate rather than integralRate; the cast
            // makes the division floating-point whatever the getter's numeric type.
            if (order.getFreight() > 0) {
                findViewById(R.id.llFreight).setVisibility(View.VISIBLE);
                payLabel.setText("支付金额（含运费）");
                freight.setText(NumberUtils.thousands((double) order.getFreight() / UserManager.getInstance().getCoinRate(), true));
            } else {
                findViewById(R.id.llFreight).setVisibility(View.GONE);
            }
            // A positive discount is shown with a leading minus, e.g. 300 with a coin rate of 100
            // shows as "-3" in the formatter's format.
            if (order.getDiscount_amount() > 0) {
                findViewById(R.id.llYHMoney).setVisibility(View.VISIBLE);
                discountAmount.setText("-" + NumberUtils.thousands((double) order.getDiscount_amount() / UserManager.getInstance().getCoinRate(), true));
            } else {
                findViewById(R.id.llYHMoney).setVisibility(View.GONE);
            }
            if (order.getAmount() > 0) {
                findViewById(R.id.llPayMoney).setVisibility(View.VISIBLE);
                payMoney.setText(NumberUtils.thousands(order.getAmount() / integralRate, true));
            } else {
                findViewById(R.id.llPayMoney).setVisibility(View.GONE);
            }

            // 交易信息
            if (!TextUtils.isEmpty(order.getOrder_number())) {
                orderNoLayout.setVisibility(View.VISIBLE);
                orderNo.setText(order.getOrder_number());
            } else {
                orderNoLayout.setVisibility(View.GONE);
            }

            // The creation time is passed as a string to TimeUtils.formatTime; zero or negative
            // values hide the row.
            if (order.getCreate_time() > 0) {
                orderTimeLayout.setVisibility(View.VISIBLE);
                orderTime.setText(TimeUtils.formatTime(String.valueOf(order.getCreate_time()), true));

            } else {
                orderTimeLayout.setVisibility(View.GONE);
            }


            if (!TextUtils.isEmpty(order.getDelivery())) {
                deliveryLayout.setVisibility(View.VISIBLE);
                deliveryMethod.setText(order.getDelivery());
            } else {
                deliveryLayout.setVisibility(View.GONE);
            }


            // Runs after the details loop, so is_card alone decides whether the card row is
            // visible, even if the card_pass entry had shown it.
            if (order.getIs_card() == 1) {
                cardLayout.setVisibility(View.VISIBLE);
            } else {
                cardLayout.setVisibility(View.GONE);
            }

            // The change-bank action appears only for exception_status 1 on categories "10" or
            // "11"; every other combination hides it.
            if (order.getException_status() == 1) {
                if (order.getCategory_id().equals("10") || order.getCategory_id().equals("11"))
                    changeBankName.setVisibility(View.VISIBLE);
                else
                    changeBankName.setVisibility(View.GONE);
            } else {
                changeBankName.setVisibility(View.GONE);
            }
        } else {
            // Password-only branch: the flag is cleared first so the following load redraws the
            // full page again.
            onCardPsdRequested = false;
            // A non-empty password is shown with the copy button and the open-eye icon; otherwise
            // the row is masked, copying is hidden and the closed-eye icon is used.
            if (!TextUtils.isEmpty(order.getCard_pass())) {
                cardPass.setText(order.getCard_pass());
                psdCopy.setVisibility(View.VISIBLE);
                cardPassToggle.setImageResource(R.drawable.ic_login_psd_see);
            } else {
                cardPass.setText("**** **** ****");
                psdCopy.setVisibility(View.GONE);
                cardPassToggle.setImageResource(R.drawable.ic_login_psd_no_see);
            }
        }
    }


    /**
     * The remaining contract callbacks carry shop and list data this screen does not display, so
     * they leave the page unchanged.
     */
    @Override
    public void onShopItemList(List<ShopItemBean> list) {

    }

    @Override
    public void onShopList(List<ShopBean> list) {

    }

    @Override
    public void onShopInfo(ShopBean shopBean) {

    }

    @Override
    public void onShopOrderList(List<ShopOrderBean> list) {

    }
}
