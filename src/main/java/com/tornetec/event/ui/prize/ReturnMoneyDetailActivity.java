/*
 * Shows the detail of one order, passed in the intent as a serialized RecordBean under
 * "orderList", with "assort" choosing its form: "10" shows a credit-card repayment and anything
 * else a gold exchange. onInitView binds the views first and then fills them, mapping the order's
 * status code to a label, colour and icon for that form. Money fields are divided by the user's
 * integral rate before formatting, and the bank card is masked down to its last four characters.
 */
package com.tornetec.event.ui.prize;

import android.annotation.SuppressLint;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.pelrania.myutils.TimeUtils;
import com.dalmenex.mvp.bean.RecordBean;
import com.dalmenex.utils.NumberUtils;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.BaseActivity2;

/**
 * A read-only screen: it makes no requests and only renders the record from the intent.
 */
public class ReturnMoneyDetailActivity extends BaseActivity2 {

    private ImageView statusIcon; //图标
    private TextView statusView; //状态名
    private TextView goldNumView, cardAmountView; //黄金兑换数量，信用卡还款金额
    private LinearLayout goldLayout, cardLayout;
    private TextView hintView, timeView;
    private TextView totalMoneyView, taxView, serviceFeeView, returnMoneyView;
    private TextView bankNameView, bankNumberView, bankNumberLabel;
    private TextView orderNoView, moneyTitleView;
    private RelativeLayout detailContainer;

    /**
     * Compared against "10" in bindData, so the intent must carry it.
     */
    private String assort;
    private RecordBean record;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_rentun_money_detail;
    }

    @Override
    protected void onInitView() {
        // Views must be bound before bindData writes to them.
        initViews();
        bindData();
    }

    @SuppressLint("SetTextI18n")
    private void bindData() {
        // Divisor that turns stored amounts into display amounts; read once and used for every
        // money field.
        int rateT = UserManager.getInstance().getIntegralRate();
        String integralName = UserManager.getInstance().getIntegralName();
        record = (RecordBean) getIntent().getSerializableExtra("orderList");
        assort = getIntent().getStringExtra("assort");

        // Repayment orders show only the card-amount block, and the labels refer to repayment.
        if(assort.equals("10")) {
            setTitleText("还款详情");
            goldLayout.setVisibility(View.GONE);
            cardLayout.setVisibility(View.VISIBLE);
            bankNumberLabel.setText("还款卡号");
            hintView.setText("预计1-3个工作日到账");
            moneyTitleView.setText("还款金额");
            // The repayment amount is the unit price over the rate, times the quantity; for
            // example, price 500, rate 100 and number 3 give 15 before NumberUtils.thousands
            // formats it.
            cardAmountView.setText(NumberUtils.thousands(record.getPrice()/rateT*record.getNumber(), true));
            // Repayment status codes: 0 pending review, 1 and 4 awaiting repayment, 2 rejected, 3
            // succeeded, 5 failed; any other code keeps the label, colour and icon from the
            // layout.
            switch (record.getStatus()) {
                case 0:
                    statusView.setText("待审核");
                    statusView.setTextColor(ContextCompat.getColor(this, R.color.color_4a4a4a));
                    statusIcon.setImageResource(R.drawable.ic_shenhezhong);
                    break;
                case 1:
                case 4:
                    statusView.setText("待还款");
                    statusView.setTextColor(ContextCompat.getColor(this, R.color.color_4a4a4a));
                    statusIcon.setImageResource(R.drawable.ic_shenhezhong);
                    break;
                case 2:
                    statusView.setText("已拒绝");
                    statusView.setTextColor(ContextCompat.getColor(this, R.color.color_3F454B));
                    statusIcon.setImageResource(R.drawable.ic_shibai);
                    // Rejected and failed orders replace the arrival hint with a refund notice.
                    hintView.setText("预计1-3个工作日退还到你的账户");
                    break;
                case 3:
                    statusView.setText("还款成功");
                    statusView.setTextColor(ContextCompat.getColor(this, R.color.color_969BA1));
                    statusIcon.setImageResource(R.drawable.ic_yizhuzhang);
                    break;
                case 5:
                    statusView.setText("还款失败");
                    statusView.setTextColor(ContextCompat.getColor(this, R.color.color_3F454B));
                    statusIcon.setImageResource(R.drawable.ic_shibai);
                    hintView.setText("预计1-3个工作日退还到你的账户");
                    break;
            }
        } else {  //黄金兑换
            setTitleText("黄金兑换");
            goldLayout.setVisibility(View.VISIBLE);
            cardLayout.setVisibility(View.GONE);
            bankNumberLabel.setText("银行卡号");
            // The gold quantity is shown as the raw number.
            goldNumView.setText(record.getNumber()+"");
            moneyTitleView.setText("黄金总价");
            // Gold status codes: 0 pending review, 1 awaiting code, 3 and 4 code issued, 5 and 7
            // awaiting buyback, 6 buyback succeeded, 2 rejected, 8 buyback failed; other codes
            // keep the layout defaults.
            switch (record.getStatus()) {
                case 0:
                    statusView.setText("待审核");
                    statusView.setTextColor(ContextCompat.getColor(this, R.color.color_4a4a4a));
                    statusIcon.setImageResource(R.drawable.ic_shenhezhong);
                    break;
                case 5:
                case 7:
                    statusView.setText("待回购");
                    statusView.setTextColor(ContextCompat.getColor(this, R.color.color_4a4a4a));
                    statusIcon.setImageResource(R.drawable.ic_shenhezhong);
                    break;
                case 1:
                    statusView.setText("待发码");
                    statusView.setTextColor(ContextCompat.getColor(this, R.color.color_4a4a4a));
                    statusIcon.setImageResource(R.drawable.ic_shenhezhong);
                    break;
                case 2:
                    statusView.setText("已拒绝");
                    statusView.setTextColor(ContextCompat.getColor(this, R.color.color_3F454B));
                    statusIcon.setImageResource(R.drawable.ic_shibai);
                    hintView.setText("预计1-3个工作日退还到你的账户");
                    break;
                case 3:
                case 4:
                    statusView.setText("已发码");
                    statusView.setTextColor(ContextCompat.getColor(this, R.color.color_969BA1));
                    statusIcon.setImageResource(R.drawable.ic_shenhezhong);
                    break;
                case 6:
                    statusView.setText("回购成功");
                    statusView.setTextColor(ContextCompat.getColor(this, R.color.color_969BA1));
                    statusIcon.setImageResource(R.drawable.ic_yizhuzhang);
                    break;
                case 8:
                    statusView.setText("回购失败");
                    statusView.setTextColor(ContextCompat.getColor(this, R.color.color_3F454B));
                    statusIcon.setImageResource(R.drawable.ic_shibai);
                    hintView.setText("预计1-3个工作日退还到你的账户");
                    break;
            }
        }

        // These fields are filled for both forms: the total is shown in the integral unit, and the
        // rest get a ¥ prefix.
        totalMoneyView.setText(NumberUtils.thousands(record.getAmount()/rateT, true) +" "+integralName);
        // Uses the same price-over-rate-times-number value as the repayment amount above.
        returnMoneyView.setText("¥ " + NumberUtils.thousands(record.getPrice()/rateT*record.getNumber(), true));
        taxView.setText("¥ " + NumberUtils.thousands(record.getTax()/rateT, true));
        serviceFeeView.setText("¥ " + NumberUtils.thousands(record.getService_fee()/rateT, true));

        String card = record.getCard_number();
        // Keeps only the last four characters; for example, a number ending in 1234 is shown as
        // "**** **** **** 1234".
        String last4Num = card.substring(card.length() - 4);
        bankNameView.setText(record.getBank_name());
        bankNumberView.setText("**** **** **** "+last4Num);
        orderNoView.setText(record.getOrder_number());
        // The creation time is turned into a string and formatted by TimeUtils.
        timeView.setText(TimeUtils.formatTime(String.valueOf(record.getCreate_time()), true));
    }

    /**
     * Binds each view by id; it must run before bindData.
     */
    private void initViews() {
        initTitleBar();
        statusIcon = (ImageView) findViewById(R.id.ivIcon);
        statusView = (TextView) findViewById(R.id.tvStatus);
        goldNumView = (TextView) findViewById(R.id.reimbursement_detail_gold_num_tv);
        goldLayout = (LinearLayout) findViewById(R.id.detail_gold_ll);
        cardAmountView = (TextView) findViewById(R.id.reimbursement_detail_card_amount_tv);
        cardLayout = (LinearLayout) findViewById(R.id.detail_card_ll);
        hintView = (TextView) findViewById(R.id.tvHint);
        timeView = (TextView) findViewById(R.id.tvTime);
        totalMoneyView = (TextView) findViewById(R.id.tvTotalMoney);
        taxView = (TextView) findViewById(R.id.tvTax);
        serviceFeeView = (TextView) findViewById(R.id.tvService);
        returnMoneyView = (TextView) findViewById(R.id.tvReturnMoney);
        bankNameView = (TextView) findViewById(R.id.tvBankName);
        bankNumberLabel = (TextView) findViewById(R.id.tvHintBankNumber);
        bankNumberView = (TextView) findViewById(R.id.tvBankNumber);
        orderNoView = (TextView) findViewById(R.id.tvOrderNo);
        moneyTitleView = (TextView) findViewById(R.id.tvMoneyTitle);
    }
}
