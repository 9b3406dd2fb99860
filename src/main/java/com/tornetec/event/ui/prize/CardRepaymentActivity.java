/*
 * Lets a user repay a credit card from the integral balance, showing fees and total as the amount
 * is typed. onInitView reads the integral name, rate and balance from UserManager, then either
 * shows the verification dialog or loads the card list, whose callback picks the card shown. Each
 * edit to the amount is debounced through messageHandler: message 1 works out the discount and
 * asks the presenter for tax and service fees, onSLBean converts them and posts message 2, which
 * shows the total and enables the submit button only when the balance covers it. Submitting hands
 * the card and the scaled amount to CodeEnterActivity.
 */
package com.tornetec.event.ui.prize;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.libs.base.MainApplication;
import com.app.libs.event.EventMessage;
import com.dfsspe.event.R;
import com.pelrania.myutils.TextWatcherHelper;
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
import com.tornetec.event.utils.ImageLoader;
import com.tornetec.event.utils.VerifyDialogHelper;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信用卡还款
 */
public class CardRepaymentActivity extends BaseActivity2 implements View.OnClickListener, RecordContract.View, BankContract.View {
    private TextView exchangeButton;
    private LinearLayout addCardLayout;
    private LinearLayout cardLayout;
    private ImageView bankLogo;
    private TextView bankNumberText;
    private TextView bankNameText;
    private TextView integralText;
    private TextView totalMoneyText;
    private TextView taxText;
    private TextView serviceText;
    private TextView discountText;
    private TextView priceText;
    private TextView accountTimeText;
    private EditText moneyEdit;
    private TextView allButton;
    private TextView integralNameText;
    private ImageView checkIcon;
    private ImageView askIcon;
    private TextView agreementText;
    private String integralName;
    /**
     * Balance parsed once in onInitView; message 2 compares each new total against it.
     */
    private BigDecimal balance;
    /**
     * Last text typed in the amount field; read by the handler, the fee request and submit.
     */
    private String amountText;
    /**
     * Discount set by message 1 and subtracted from the total by message 2.
     */
    private double discountAmount;
    /**
     * Card shown and submitted; set from the card list or from MyCardActivity's result.
     */
    private CardBean selectedCard;
    private boolean agreed;
    /**
     * Factor between an amount typed in the field and the whole-number amount sent to the server;
     * fees come back in the server's unit and are divided by it.
     */
    private int integralRate;

    private void loadCardList() {
        bankPresenter.getCardList();
    }

    @Override
    public void onCardList(List<CardBean> beans) {
        // Each card with card_type 1 replaces the previous selection and display; the loop stops
        // at the first such card that is also default, so the default wins, otherwise the last
        // matching card stays. With no matching card both layouts keep their current visibility.
        if (beans != null && beans.size() > 0) {
            for (CardBean bean : beans) {
                if (bean.getCard_type() == 1) {
                    selectedCard = bean;
                    cardLayout.setVisibility(View.VISIBLE);
                    addCardLayout.setVisibility(View.GONE);
                    bankNameText.setText(bean.getBank_name());
                    ImageLoader.getInstance().loadImage(CardRepaymentActivity.this, bean.getBank_logo(), bankLogo);
                    String cardNumber = bean.getCard_number();
                    // A card number shorter than four characters makes substring throw.
                    String lastFourNumber = cardNumber.substring(cardNumber.length() - 4);
                    bankNumberText.setText("**** **** **** " + lastFourNumber);
                    if (bean.getIsDefault() == 1)
                        break;
                }
            }
        }
    }

    /**
     * Created on the main thread during field initialisation, so the Handler posts to the main
     * looper and both messages update views there.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 runs 800 ms after the last edit. Example with the default ratio "1":
            // amount 200 gives 200 × 1 / 100 = 2, shown as the discount before the fee request
            // goes out.
            if (msg.what == 1) {
                if (!TextUtils.isEmpty(amountText)) {
                    discountAmount = NumberUtils.getDoubleValue(amountText) *
                            (Double.parseDouble(SharedPreferencesHelper.getInstance().
                                    getString("awt.repayment.discount.ratio", "1")) / 100);
                    discountText.setText("-¥" + NumberUtils.thousands(discountAmount, true));
                    requestTaxRate();
                } else {
                    discountAmount = 0;
                    taxText.setText("¥0.00");
                    serviceText.setText("¥0.00");
                    discountText.setText("-¥0.00");
                    priceText.setText("0.00" + integralName);
                }
            }
            // Message 2 arrives from onSLBean once taxFee and serviceFee are set.
            if (msg.what == 2) {
                if (!TextUtils.isEmpty(amountText)) {
                    taxText.setText("¥" + NumberUtils.add(String.valueOf(taxFee), "0", 2));
                    serviceText.setText("¥" + NumberUtils.add(String.valueOf(serviceFee), "0", 2));
                    double doubleValue = Double.parseDouble(amountText);
                    // Total is amount plus both fees minus the discount, e.g. 200 + 1.5 + 0.5 − 2
                    // = 200, passed through NumberUtils.add with "0" and 2 before display.
                    String amount = NumberUtils.add(String.valueOf(doubleValue + taxFee + serviceFee - discountAmount), "0", 2);
                    priceText.setText(amount + integralName);
                    totalMoneyText.setText(amount);
                    // A total above the balance disables the button and shows the shortfall text;
                    // a total equal to the balance is still allowed.
                    if (new BigDecimal(amount).compareTo(balance) > 0) {
                        exchangeButton.setBackgroundResource(R.drawable.sp_r_18_d8);
                        exchangeButton.setText("锦鲤分不足");
                        exchangeButton.setEnabled(false);
                    } else {
                        exchangeButton.setBackgroundResource(R.drawable.sp_r_18);
                        exchangeButton.setText("立即还款");
                        exchangeButton.setEnabled(true);
                    }
                } else {
                    discountAmount = 0;
                    taxText.setText("¥0.00");
                    serviceText.setText("¥0.00");
                    discountText.setText("-¥0.00");
                    priceText.setText("0.00" + integralName);
                }
            }
        }
    };

    /**
     * Sends the amount in server units, truncated to a whole number: 12.5 at a rate of 100 becomes
     * 1250. Text that is not a number returns without a request, so message 2 never comes and the
     * tax and service lines keep their last values.
     */
    private void requestTaxRate() {
        double amount;
        try {
            amount = Double.parseDouble(amountText);
        } catch (NumberFormatException e) {
            return;
        }
        recordPresenter.getTaxRate("0", String.valueOf((long)(amount * integralRate)));
    }

    @Override
    public void onSLBean(SLBean bean) {
        if (bean != null) {
            // Fees come back in server units; dividing by integralRate gives amount units, e.g. a
            // tax_fee of 150 at rate 100 is 1.5.
            taxFee = bean.getTax_fee() / (double) integralRate;
            serviceFee = bean.getService_fee() / (double) integralRate;
            messageHandler.sendEmptyMessage(2);
        } else {
            T.ToastShow("获取失败，请重新输入！");
        }
    }

    @Override
    public void onOrderList(List<RecordBean> beans) {

    }

    @Override
    public void onCardBean(CardBean bean) {

    }

    @Override
    public void onSuccess(int code) {

    }

    @Override
    public void onFailure(int code) {

    }

    @Override
    public void showMessage(String message) {

    }

    /**
     * Fee values in amount units, written by onSLBean and read by message 2.
     */
    double serviceFee;
    double taxFee;
    private RecordPresenter recordPresenter;
    private BankPresenter bankPresenter;

    private void initViews() {
        initTitleBar();
        addCardLayout = findViewById(R.id.llAddCard);
        bankLogo = findViewById(R.id.ivIcon);
        bankNameText = findViewById(R.id.tvBankName);
        bankNumberText = findViewById(R.id.tvBankNumber);
        cardLayout = findViewById(R.id.llCard);
        integralText = findViewById(R.id.tvIntegral);
        moneyEdit = findViewById(R.id.etMoney);
        allButton = findViewById(R.id.tvAll);
        taxText = findViewById(R.id.tvTax);
        serviceText = findViewById(R.id.tvService);
        discountText = findViewById(R.id.tvDiscount);
        priceText = findViewById(R.id.tvPrice);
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
        allButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        // Recalculate fees 800 ms after the amount stops changing
        TextWatcherHelper watcher = new TextWatcherHelper(moneyEdit).init().setOnTextChangedListener(new TextWatcherHelper.OnTextChangedListener() {
            @Override
            public void onTextChanged(EditText editText) {
                // Removing the pending message before re-posting debounces typing: "1", "12",
                // "120" entered within 800 ms lead to a single calculation.
                messageHandler.removeMessages(1);
                amountText = editText.getText().toString();
                messageHandler.sendEmptyMessageDelayed(1, 800);
                // An empty field disables the button at once instead of waiting for the delayed
                // message.
                if (TextUtils.isEmpty(amountText)) {
                    exchangeButton.setBackgroundResource(R.drawable.sp_r_18);
                    exchangeButton.setText("立即还款");
                    exchangeButton.setEnabled(false);
                }
            }
        });
        moneyEdit.addTextChangedListener(watcher);
    }

    /**
     * 提交兑换
     */
    private void submitRepayment() {
        // Checks run in this order, so only the first unmet condition is reported.
        if (!agreed) {
            T.ToastShow("未勾选信用卡还款协议");
            return;
        }
        if (TextUtils.isEmpty(amountText)) {
            T.ToastShow("还款金额不能为空");
            return;
        }
        if (selectedCard == null || TextUtils.isEmpty(selectedCard.get_id())) {
            T.ToastShow("请选择信用卡");
            return;
        }

        Intent intent = new Intent(this, CodeEnterActivity.class);
        intent.putExtra("title", "信用卡还款");
        intent.putExtra("pay_channel", 22);
        intent.putExtra("card_id", selectedCard.get_id());
        // The amount is sent in server units, truncated like the fee request: 12.5 at rate 100
        // becomes 1250.
        intent.putExtra("amount", (long)(Double.parseDouble(amountText) * integralRate));
        intent.putExtra("type", 0);
        startActivity(intent);
    }

    /**
     * 打开兑换记录界面
     */
    private void openRecordList() {
        Intent intent = new Intent(this, RecordListActivity.class);
        intent.putExtra("title", "还款记录");
        intent.putExtra("assort", "10");
        startActivity(intent);
    }

    /**
     * Posts an EventMessage with code 3 carrying location, title and style as JSON on the default
     * EventBus, for a subscriber to open the page.
     */
    public void showAgreement(String url, int titleRes) {
        JSONObject object = new JSONObject();
        try {
            object.put("location", url);
            object.put("title", MainApplication.getAppContext().getString(titleRes));
            object.put("style", "default");
            EventBus.getDefault().post(new EventMessage(3, object.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBtn:
                openRecordList();
                break;
            case R.id.ivCheck:
                // The checkbox state lives only in agreed; the icon is swapped to match it.
                if (agreed) {
                    agreed = false;
                    checkIcon.setImageResource(R.drawable.ic_experts_gou);
                } else {
                    agreed = true;
                    checkIcon.setImageResource(R.drawable.ic_gou_999);
                }
                break;
            case R.id.llAddCard:
                Intent intent = new Intent(this, MyCardAddActivity.class);
                // Request codes 2 (add card) and 1 (pick card) are matched in onActivityResult.
                startActivityForResult(intent, 2);
                break;
            case R.id.llCard:
                Intent intent2 = new Intent(this, MyCardActivity.class).putExtra("type", 1);
                startActivityForResult(intent2, 1);
                break;
            case R.id.tvAll:
                // Fills in the full balance and moves the cursor to the end; the text change goes
                // through the watcher just like typing.
                moneyEdit.setText(UserManager.getInstance().getBountyBalanceString());
                moneyEdit.setSelection(moneyEdit.getText().toString().length());
                break;
            case R.id.tvExchange:
                submitRepayment();
                break;
            case R.id.tvRepaymentAgreement:
                showAgreement("/card", R.string.card_protocol);
                break;
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_card_repayment;
    }

    @Override
    protected void onInitView() {
        recordPresenter = new RecordPresenter(this, this);
        bankPresenter = new BankPresenter(this, this);
        initViews();
        setTitleText(getIntent().getStringExtra("title"));
        rightButton.setText("兑换记录");
        rightButton.setOnClickListener(this);
        integralName = UserManager.getInstance().getIntegralName();
        integralRate = UserManager.getInstance().getIntegralRate();
        integralText.setText(UserManager.getInstance().getBountyBalanceDoubleQian() + integralName);
        integralNameText.setText(integralName);
        priceText.setText("0.00" + integralName);
        // The balance string must be a valid decimal, or the BigDecimal constructor throws.
        balance = new BigDecimal(UserManager.getInstance().getBountyBalanceString());
        // The button starts disabled and only message 2 enables it, once a total within the
        // balance is shown.
        exchangeButton.setBackgroundResource(R.drawable.sp_r_18_d8);
        exchangeButton.setEnabled(false);
        // Unverified users get the verification dialog and no card list is requested.
        if (UserManager.getInstance().getLastUserInfo().getIs_verified() == 0) {
            Dialog dialog = VerifyDialogHelper.createVerifyDialog(this);
            dialog.show();
        } else {
            loadCardList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked card replaces the selection and its display; the card and add-card layouts are
        // not switched here.
        if (requestCode == 1 && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                selectedCard = (CardBean)data.getSerializableExtra("bean");
                bankNameText.setText(selectedCard.getBank_name());
                ImageLoader.getInstance().loadImage(CardRepaymentActivity.this, selectedCard.getBank_logo(), bankLogo);
                String cardNumber = selectedCard.getCard_number();
                String lastFourNumber = cardNumber.substring(cardNumber.length() - 4);
                bankNumberText.setText("**** **** **** " + lastFourNumber);
            }
        }
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // After adding a card the list is reloaded so onCardList re-runs its selection.
            loadCardList();
        }
    }
}
