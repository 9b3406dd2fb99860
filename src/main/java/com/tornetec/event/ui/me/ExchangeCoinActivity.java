/*
 * Converts the user's bounty balance into coin. It reads the names and rate strings from
 * UserManager, reduces the two rates by their gcd into rateNumerator:rateDenominator, and caps
 * entries at maxExchangeAmount, which is the balance converted by that ratio. A watcher on the
 * amount field checks each entry against the cap, replaces over-limit input with the whole
 * balance, and enables the exchange button only while the field has text. onClick checks the input
 * again and calls WalletPresenter.creditToFund. Success closes the screen, and the remaining
 * WalletContract callbacks do nothing here.
 */
package com.tornetec.event.ui.me;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.pelrania.myutils.TextWatcherHelper;
import com.dalmenex.mvp.bean.PayBean;
import com.dalmenex.mvp.bean.PayChannelBean;
import com.dalmenex.mvp.bean.RechargeBean;
import com.dalmenex.mvp.contract.WalletContract;
import com.dalmenex.mvp.presenter.WalletPresenter;
import com.dalmenex.utils.NumberUtils;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.BaseActivity2;
import com.tornetec.event.utils.MathUtils;

import java.util.List;

public class ExchangeCoinActivity extends BaseActivity2 implements View.OnClickListener, WalletContract.View {
    private TextView integralText, exchangeableText, rateText, exchangeButton, rmbText, allButton, useText, coinNameText;
    private EditText exchangeEdit;
    /**
     * The integral rate and coin rate divided by their gcd. For example, 100 and 10 have a gcd of
     * 10, giving 10:1.
     */
    int rateNumerator, rateDenominator;
    private WalletPresenter walletPresenter;
    /**
     * The balance scaled by numerator over denominator. With a balance of 50 and a 10:1 ratio it
     * is 500, and typed amounts are scaled the same way before being compared with it.
     */
    double maxExchangeAmount;
    private String integralName, integralRate, coinName, coinRate;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_exchange_coin;
    }

    @Override
    protected void onInitView() {
        walletPresenter = new WalletPresenter(this, this);
        initViews();
        initAppBar();
        setTitleText(getIntent().getStringExtra("title"));
        coinName = UserManager.getInstance().getCoinName();
        coinRate = UserManager.getInstance().getCoinRateString();
        integralName = UserManager.getInstance().getIntegralName();
        integralRate = UserManager.getInstance().getIntegralRateString();
        integralText.setText(UserManager.getInstance().getBountyBalanceDoubleQian());
        // Both rate strings must parse as integers; otherwise parseInt throws here and setup
        // stops.
        int gcd = MathUtils.gcd(Integer.parseInt(integralRate), Integer.parseInt(coinRate));
        rateNumerator = Integer.parseInt(integralRate) / gcd;
        rateDenominator = Integer.parseInt(coinRate) / gcd;
        maxExchangeAmount = UserManager.getInstance().getBountyBalanceDouble();
        maxExchangeAmount = maxExchangeAmount * rateNumerator / rateDenominator;
        rateText.setText(rateNumerator + ":" + rateDenominator);
        exchangeableText.setText("可兑换0" + coinName);
        useText.setText("可用" + integralName);
        coinNameText.setText("兑换" + coinName);


        SpannableString spannableString = new SpannableString("请输入兑换数量");
        // Sizes the hint at 20 dp; the true flag makes the size density-independent. It is wrapped
        // in a SpannedString for setHint.
        spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        exchangeEdit.setHint(new SpannedString(spannableString));
    }

    private void initViews() {
        initTitleBar();
        integralText = findViewById(R.id.tvIntegral);
        exchangeEdit = findViewById(R.id.etExchangeNum);
        exchangeableText = findViewById(R.id.tvKdh);
        rateText = findViewById(R.id.tvRate);
        exchangeButton = findViewById(R.id.tvExchange);
        rmbText = findViewById(R.id.tvRmb);
        allButton = findViewById(R.id.tvAll);
        useText = findViewById(R.id.tvUse);
        coinNameText = findViewById(R.id.tvExchangeCoinName);

        // Stays disabled until the watcher sees text in the amount field.
        exchangeButton.setEnabled(false);
        exchangeButton.setOnClickListener(this);
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills in the balance truncated to a whole number, for example 50 for 50.7. The
                // watcher then runs on that text.
                exchangeEdit.setText((long) UserManager.getInstance().getBountyBalanceDouble() + "");
            }
        });
        exchangeEdit.addTextChangedListener(new TextWatcherHelper(exchangeEdit)
                .init()
                .setOnTextChangedListener(new TextWatcherHelper.OnTextChangedListener() {
                    double amount;

                    @Override
                    public void onTextChanged(EditText editText) {
                        if (!TextUtils.isEmpty(editText.getText().toString())) {
                            // The input is scaled by the same ratio as maxExchangeAmount. At 10:1
                            // with a balance of 50, typing 60 gives 600, which is over 500, so the
                            // field is reset to 50.
                            amount = Double.parseDouble(exchangeEdit.getText().toString());
                            amount = amount * rateNumerator / rateDenominator;
                            if (amount > maxExchangeAmount) {
                                T.ToastShowContent("输入的兑换数量不能大于可兑换数量");
                                // Replaces an entry over the limit with the truncated balance. This
                                // setText fires the watcher again, and the return skips the rest
                                // of the current pass.
                                exchangeEdit.setText(String.valueOf((long) UserManager.getInstance().getBountyBalanceDouble()));
                                exchangeEdit.setSelection(exchangeEdit.getText().toString().length());
                                return;
                            }
                        }

                        // Any non-blank text shows the extra label and enables the button. Empty
                        // text hides the label, greys the button and resets the exchangeable line
                        // to zero.
                        if (editText.getText().toString().trim().length() > 0) {
                            rmbText.setVisibility(View.VISIBLE);
                            exchangeButton.setBackgroundResource(R.drawable.sp_r_5_ff6600);
                            exchangeButton.setEnabled(true);
                            ((TextView) findViewById(R.id.tvKdh)).setText("可兑换" + NumberUtils.add(Long.parseLong(exchangeEdit.getText().toString()) * rateNumerator / rateDenominator + "", "0", 2) + coinName);
                        } else {
                            rmbText.setVisibility(View.GONE);
                            exchangeButton.setBackgroundResource(R.drawable.sp_r_5_cccccc);
                            exchangeButton.setEnabled(false);
                            ((TextView) findViewById(R.id.tvKdh)).setText("可兑换0" + coinName);
                        }

                    }
                }));
    }

    @Override
    public void onClick(View v) {
        String exchangeStr = exchangeEdit.getText().toString();
        // Empty text and exactly "0" are rejected before any balance check.
        if (TextUtils.isEmpty(exchangeStr) || "0".equals(exchangeStr)) {
            T.ToastShow(this, "请输入兑换数量", 0);
        } else {
            // Compares the displayed balance text with "0", so a zero balance is reported before
            // the ratio check.
            if (integralText.getText().toString().trim().equals("0")) {
                T.ToastShow(this, "可用" + UserManager.getInstance().getBountyBalanceDoubleQian() + "不足！", 0, true);
            } else if (Double.parseDouble(exchangeStr) * rateNumerator / rateDenominator > maxExchangeAmount) {
                T.ToastShow(this, "输入的兑换数量不能大于可兑换数量", 0);
            } else {
                // Sends input × integralRate × numerator / denominator, computed in double and
                // then cast to long. For example, input 5 with an integral rate of 100 and a 10:1
                // ratio sends 5000.
                walletPresenter.creditToFund((long) (Double.parseDouble(exchangeStr) * Integer.parseInt(integralRate) * rateNumerator / rateDenominator));
            }
        }
    }

    /**
     * No action on failure, so the screen stays open with the entered amount.
     */
    @Override
    public void onFailure(int code) {

    }

    @Override
    public void onSuccess(int code) {
        // Closes the screen once the presenter reports the exchange done.
        finish();
    }

    @Override
    public void onRechargeBeanList(List<RechargeBean> list) {

    }

    @Override
    public void onPayBean(PayBean payBean) {

    }

    @Override
    public void onPayChannelBeanList(List<PayChannelBean> list) {

    }

    @Override
    public void onPayBeanState(PayBean payBean) {

    }
}
