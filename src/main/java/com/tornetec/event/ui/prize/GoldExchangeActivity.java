/*
 * Exchanges reward points for gold bars paid out to a bank card. The screen shows a price
 * breakdown and enables the exchange button only when the total fits the balance. onInitView loads
 * the gold price and card list for verified users, and shows a verify dialog otherwise. Each
 * change of the bar count is debounced 800 ms through handler message 1. That message applies the
 * discount and requests tax and service fees. onSuccess stores each presenter method code in
 * requestCode, and onSLBean uses it to tell a gold-price reply (4007) from a fee reply (4005). The
 * fee reply posts message 2, which renders the totals and button state. The exchange button checks
 * the count, the agreement and the card, then hands off to CodeEnterActivity.
 */
package com.tornetec.event.ui.prize;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.CardBean;
import com.dalmenex.mvp.bean.RecordBean;
import com.dalmenex.mvp.bean.SLBean;
import com.dalmenex.mvp.contract.BankContract;
import com.dalmenex.mvp.contract.RecordContract;
import com.dalmenex.mvp.presenter.BankPresenter;
import com.dalmenex.mvp.presenter.RecordPresenter;
import com.dalmenex.utils.NumberUtils;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.BaseActivity2;
import com.tornetec.event.ui.card.MyCardActivity;
import com.tornetec.event.ui.card.MyCardAddActivity;
import com.tornetec.event.utils.AddGoodsLayout;
import com.tornetec.event.utils.ImageLoader;
import com.tornetec.event.utils.VerifyDialogHelper;

import java.math.BigDecimal;
import java.util.List;

public class GoldExchangeActivity extends BaseActivity2 implements RecordContract.View, BankContract.View, View.OnClickListener {

    private int gramsPerUnit = 10;   // 1金条 = 10g
    private LinearLayout addCardLayout;
    private ImageView bankLogo;
    private TextView bankNameText;
    private TextView bankNumberText;
    private LinearLayout cardLayout;
    private TextView goldMoneyText;
    private TextView integralText;
    private TextView unitText;
    private AddGoodsLayout addNumLayout;
    private TextView shopMoneyText;
    private TextView taxText;
    private TextView serviceText;
    private TextView discountText;
    private TextView priceText;
    private TextView returnMoneyText;
    private TextView accountText;
    private ImageView askIcon;
    private TextView accountTimeText;
    private ImageView checkIcon;
    private TextView agreementText;
    private TextView totalMoneyText;
    private TextView integralNameText;
    private TextView exchangeButton;
    /**
     * The points balance from UserManager. Message 2 compares the total against it to enable or
     * disable the exchange button.
     */
    private BigDecimal balance;
    private boolean agreementChecked;
    /**
     * Bars × gramsPerUnit × goldPrice as a string. It stays null until the first count change.
     */
    private String amountText;
    private int goldCount;
    private String integralName;
    /**
     * Points per currency unit. Fees and the return amount are divided by it, and the tax request
     * multiplies the amount by it.
     */
    private int integralRate;
    private double discountAmount;
    private CardBean selectedCard;
    private BankPresenter bankPresenter;
    private RecordPresenter recordPresenter;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is the debounced recompute. The discount is amount × ratio / 100, with the
            // ratio read from preferences and defaulting to "1". For example, 1 bar at 100.0 per
            // gram gives amount 1000.0, so the discount is 1000 × 1 / 100 = 10. The fee request
            // follows. When no amount is known, every figure resets to zero.
            if (msg.what == 1) {
                if (!TextUtils.isEmpty(amountText)) {
                    discountAmount = NumberUtils.getDoubleValue(amountText) * (Double.parseDouble(SharedPreferencesHelper.getInstance().getString("awt.gold.discount.ratio", "1")) / 100);
                    discountText.setText("-¥" + NumberUtils.thousands(discountAmount, true));
                    loadTaxRate();
                } else {
                    taxText.setText("¥0.00");
                    serviceText.setText("¥0.00");
                    totalMoneyText.setText("¥0.00");
                    discountText.setText("¥0.00");
                    accountText.setText("¥0.00");
                    returnMoneyText.setText("¥0.00");
                    priceText.setText("0.00" + integralName);
                }
            }
            // Message 2 runs once fees have arrived. The total is the amount plus tax plus service
            // minus discount; with amount 1000, tax 5, service 2 and discount 10 that gives
            // 997.00.
            if (msg.what == 2) {
                double total = Double.parseDouble(amountText);
                shopMoneyText.setText("¥" + NumberUtils.add(String.valueOf(total), "0", 2));
                taxText.setText("¥" + NumberUtils.add(String.valueOf(taxFee), "0", 2));
                serviceText.setText("¥" + NumberUtils.add(String.valueOf(serviceFee), "0", 2));
                double sum = Double.parseDouble(NumberUtils.add(String.valueOf(total), "0", 2)) + taxFee + serviceFee - discountAmount;
                String num = NumberUtils.add(String.valueOf(sum), "0", 2);
                priceText.setText(num + integralName);
                totalMoneyText.setText("¥" + num);
                long loss = Long.parseLong(SharedPreferencesHelper.getInstance().getString("awt.gold.loss.price", "1000")) * goldCount * gramsPerUnit / integralRate;
                returnMoneyText.setText("¥" + NumberUtils.add(String.valueOf(loss), "0", 2));
                accountText.setText("¥" + NumberUtils.add(String.valueOf(total - loss), "0", 2));
                // The button is enabled only when the total does not exceed the balance. It stays
                // disabled from onInitView until this first runs.
                if (new BigDecimal(num).compareTo(balance) > 0) {
                    exchangeButton.setBackgroundResource(R.drawable.sp_r_18_d8);
                    exchangeButton.setText("锦鲤分不足");
                    exchangeButton.setEnabled(false);
                } else {
                    exchangeButton.setBackgroundResource(R.drawable.sp_r_18);
                    exchangeButton.setText("立即兑换");
                    exchangeButton.setEnabled(true);
                }
            }
        }
    };
    /**
     * goldPrice is per gram, set by the 4007 reply. taxFee and serviceFee are already divided by
     * integralRate, set by the 4005 reply.
     */
    double goldPrice, taxFee, serviceFee;
    /**
     * The last method code passed to onSuccess. onSLBean reads it to decide which reply it is
     * handling, so onSuccess must be called for a response before its onSLBean.
     */
    int requestCode;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_gold_exchange;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the card picker. The chosen card comes back as "bean" and only its last
        // four digits are shown.
        if (requestCode == 1 && RESULT_OK == resultCode && data != null) {
            selectedCard = (CardBean) data.getSerializableExtra("bean");
            bankNameText.setText(selectedCard.getBank_name());
            ImageLoader.getInstance().loadImage(this, selectedCard.getBank_logo(), bankLogo);
            String cardNumber = selectedCard.getCard_number();
            String s = cardNumber.substring(cardNumber.length() - 4);
            bankNumberText.setText("**** **** **** " + s);
        }

        // Request 2 is the add-card screen. On success the whole list is reloaded so the new card
        // can be selected.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            loadCardList();
        }
    }

    @Override
    public void onCardBean(CardBean cardBean) {

    }

    @Override
    public void onCardList(List<CardBean> list) {
        // A null or empty list leaves the add-card layout as it was.
        if (list == null || list.size() <= 0) return;
        // Each type-2 card overwrites the selection, and the loop stops at the first type-2
        // default. For [A type 2, B type 1, C type 2 default, D type 2], C is chosen; with no
        // default, the last type-2 card wins.
        for (CardBean bean : list) {
            if (bean.getCard_type() == 2) {
                selectedCard = bean;
                cardLayout.setVisibility(View.VISIBLE);
                addCardLayout.setVisibility(View.GONE);
                bankNameText.setText(bean.getBank_name());
                ImageLoader.getInstance().loadImage(this, bean.getBank_logo(), bankLogo);
                String cardNumber = bean.getCard_number();
                String s = cardNumber.substring(cardNumber.length() - 4);
                bankNumberText.setText("**** **** **** " + s);
                if (bean.getIsDefault() == 1) break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvBtn) {
            Intent i = new Intent(this, RecordListActivity.class);
            i.putExtra("title", "黄金兑换记录");
            i.putExtra("assort", "11");
            startActivity(i);
        } else if (id == R.id.ivCheck) {
            if (agreementChecked) {
                agreementChecked = false;
                checkIcon.setImageResource(R.drawable.ic_experts_gou);
            } else {
                agreementChecked = true;
                checkIcon.setImageResource(R.drawable.ic_gou_999);
            }
        } else if (id == R.id.llAddCard) {
            startActivityForResult(new Intent(this, MyCardAddActivity.class), 2);
        } else if (id == R.id.llCard) {
            startActivityForResult(new Intent(this, MyCardActivity.class).putExtra("type", 2), 1);
        } else if (id == R.id.tvExchange) {
            String text = "请先输入金条数量";
            if (!TextUtils.isEmpty(amountText)) {
                if (agreementChecked) {
                    if (selectedCard != null) {
                        openCodeEnter(goldCount, selectedCard.get_id(), 22, 0);
                        return;
                    }
                    text = "请先添加银行卡";
                } else {
                    text = "请确认协议并勾选";
                }
            }
            T.ToastShow(text);
        }
    }

    /**
     * The "type" extra is fixed at 1, which sends CodeEnterActivity down its exchangeGold path.
     * The type parameter travels as the "type2" string instead.
     */
    private void openCodeEnter(int number, String card_id, int pay_channel, int type) {
        startActivity(new Intent(this, CodeEnterActivity.class)
                .putExtra("title", "黄金兑换")
                .putExtra("pay_channel", pay_channel)
                .putExtra("card_id", card_id)
                .putExtra("number", number)
                .putExtra("type", 1)
                .putExtra("type2", type + ""));
    }

    @Override
    public void onFailure(int method) {

    }

    @Override
    protected void onInitView() {
        recordPresenter = new RecordPresenter(this, this);
        bankPresenter = new BankPresenter(this, this);
        findViews();
        setTitleText(getIntent().getStringExtra("title"));
        rightButton.setText("兑换记录");
        rightButton.setOnClickListener(this);

        integralName = UserManager.getInstance().getIntegralName();
        integralRate = UserManager.getInstance().getIntegralRate();
        integralText.setText(UserManager.getInstance().getBountyBalanceDoubleQian() + integralName);
        integralNameText.setText(integralName);
        priceText.setText("0.00" + integralName);
        balance = new BigDecimal(UserManager.getInstance().getBountyBalanceString());
        exchangeButton.setBackgroundResource(R.drawable.sp_r_18_d8);
        exchangeButton.setEnabled(false);


        // Unverified users get only the dialog. No price or cards are loaded, so the button stays
        // disabled.
        if (UserManager.getInstance().getLastUserInfo().getIs_verified() == 0) {
            VerifyDialogHelper.createVerifyDialog(this).show();
        } else {
            loadGoldPrice();
            loadCardList();
        }
    }

    private void loadGoldPrice() {
        recordPresenter.getGoldPrice("0");
    }

    private void loadCardList() {
        bankPresenter.getCardList();
    }

    private void loadTaxRate() {
        // The cast applies before the multiplication, so the fraction is dropped first. For
        // "1234.5" and rate 100, the request sends 1234 × 100 = 123400.
        recordPresenter.getTaxRate("0", String.valueOf((long) Double.parseDouble(amountText) * integralRate));
    }

    private void findViews() {
        initTitleBar();

        addCardLayout = findViewById(R.id.llAddCard);
        bankLogo = findViewById(R.id.ivIcon);
        bankNameText = findViewById(R.id.tvBankName);
        bankNumberText = findViewById(R.id.tvBankNumber);
        cardLayout = findViewById(R.id.llCard);
        goldMoneyText = findViewById(R.id.tvGoldMoney);
        integralText = findViewById(R.id.tvIntegral);
        unitText = findViewById(R.id.tvUnit);
        addNumLayout = findViewById(R.id.addNum);
        shopMoneyText = findViewById(R.id.tvShopMoney);
        taxText = findViewById(R.id.tvTax);
        serviceText = findViewById(R.id.tvService);
        discountText = findViewById(R.id.tvDiscount);
        priceText = findViewById(R.id.tvPrice);
        returnMoneyText = findViewById(R.id.tvReturnMoney);
        accountText = findViewById(R.id.tvAccount);
        askIcon = findViewById(R.id.ivAsk);
        accountTimeText = findViewById(R.id.tvAccountTime);
        checkIcon = findViewById(R.id.ivCheck);
        agreementText = findViewById(R.id.tvRepaymentAgreement);
        totalMoneyText = findViewById(R.id.tvTotalMoney);
        integralNameText = findViewById(R.id.tvIntegralName);
        exchangeButton = findViewById(R.id.tvExchange);

        checkIcon.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
        addCardLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        agreementText.setOnClickListener(this);

        addNumLayout.setOnClickListener(new AddGoodsLayout.OnCountChangedListener() {
            @Override
            public void onCountChanged(String num) {
                // Removing the pending message before reposting it means rapid count taps trigger
                // a single recompute 800 ms after the last one. Before the price reply arrives,
                // goldPrice is 0, so the amount is "0.0".
                handler.removeMessages(1);
                goldCount = Integer.parseInt(num);
                amountText = String.valueOf(goldCount * gramsPerUnit * goldPrice);
                handler.sendEmptyMessageDelayed(1, 800);
                if (TextUtils.isEmpty(amountText)) {
                    exchangeButton.setBackgroundResource(R.drawable.sp_r_18);
                    exchangeButton.setText("立即兑换");
                    exchangeButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onOrderList(List<RecordBean> list) {

    }

    @Override
    public void onSLBean(SLBean slBean) {
        if (requestCode == 4007) {
            if (slBean != null) {
                // The reply price is divided by 100 and kept to two decimals. For example, 45678
                // becomes 456.78 per gram.
                goldPrice = NumberUtils.getDoubleValue(NumberUtils.getNumDecimal(slBean.getGold_price().doubleValue() / 100.0, 2));
                goldMoneyText.setText("¥" + goldPrice + "/克");
            } else {
                goldMoneyText.setText("¥0.00/克");
            }
        } else if (requestCode == 4005) {
            if (slBean != null) {
                // Both fees arrive in points and are divided by integralRate before message 2 adds
                // them to the total.
                taxFee = slBean.getTax_fee() / (double) integralRate;
                serviceFee = slBean.getService_fee();
                serviceFee /= integralRate;
                handler.sendEmptyMessage(2);
            } else {
                T.ToastShow("获取失败，请重新输入！");
            }
        }
    }

    @Override
    public void onSuccess(int method) {
        requestCode = method;
    }

    @Override
    public void showMessage(String message) {

    }
}
