/*
 * Collects an SMS verification code and submits a card repayment or gold exchange with it.
 * onInitView requests a code for the last user's mobile right away. Once all digits are entered,
 * the "type" extra picks which RecordPresenter call carries the code. Presenter results come back
 * through onSuccess and onFailure. The codes 4001 and 4003 replace this screen with
 * CardRepaymentOkAndFailActivity. Any other success starts a 60-second countdown on the resend
 * button, driven by CountdownHandler.
 */
package com.tornetec.event.ui.prize;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.app.libs.utils.KeyboardUtils;
import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.RecordBean;
import com.dalmenex.mvp.bean.SLBean;
import com.dalmenex.mvp.contract.CodeContract;
import com.dalmenex.mvp.contract.RecordContract;
import com.dalmenex.mvp.presenter.CodePresenter;
import com.dalmenex.mvp.presenter.RecordPresenter;
import com.dalmenex.utils.NumberUtils;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.BaseActivity2;
import com.wuyanhua.verificationcodeview.VerificationCodeView;

import java.lang.ref.WeakReference;
import java.util.List;

public class CodeEnterActivity extends BaseActivity2 implements RecordContract.View, CodeContract.View, VerificationCodeView.OnVerificationCodeCompleteListener, View.OnClickListener {

    private TextView phoneText;
    private TextView sendCodeButton;
    private VerificationCodeView codeView;
    /**
     * Seconds left before a resend is allowed. onSuccess resets it to 60 and CountdownHandler
     * decrements it once per second.
     */
    private int countdownSeconds = 60;
    private CountdownHandler countdownHandler;
    private RecordPresenter recordPresenter;
    private CodePresenter codePresenter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_code_enter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so that no tick touches this activity's views after it is
        // destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onInitView() {
        recordPresenter = new RecordPresenter(this, this);
        codePresenter = new CodePresenter(this, this);
        findViews();
        setTitleText(getIntent().getStringExtra("title"));
        // The handler is created before sendSms because a successful send posts to it in
        // onSuccess.
        countdownHandler = new CountdownHandler(this);
        sendSms();
    }

    /**
     * Passes the outcome on as extras and finishes, so Back from the result screen does not come
     * back to code entry. ok is 0 for success and 1 for failure.
     */
    private void showResult(String title, int ok, String result, String result2) {
        Intent intent = new Intent(this, CardRepaymentOkAndFailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("result", result);
        intent.putExtra("result2", result2);
        intent.putExtra("ok", ok);
        startActivity(intent);
        finish();
    }

    private void sendSms() {
        codePresenter.smsSend(UserManager.getInstance().getLastUserInfo().getMobile(), 0);
    }

    private void findViews() {
        initTitleBar();

        phoneText = findViewById(R.id.tvPhoneName);
        sendCodeButton = findViewById(R.id.tvCode);
        codeView = findViewById(R.id.codeView);
        codeView.setOnVerificationCodeCompleteListener(this);
        sendCodeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the resend button is registered with this listener, and it is disabled while the
        // countdown runs.
        sendSms();
    }

    @Override
    public void verificationCodeComplete(String s) {
        // A missing "type" extra counts as 0, which means repayment. In that case pay_channel
        // defaults to 22 and amount to 0. GoldExchangeActivity always sends type 1, so its
        // requests take the exchangeGold branch together with "number" and "type2".
        if (getIntent().getIntExtra("type", 0) == 0) {
            recordPresenter.repayment(
                    getIntent().getIntExtra("pay_channel", 22),
                    getIntent().getStringExtra("card_id"),
                    getIntent().getLongExtra("amount", 0),
                    s);
        } else {
            recordPresenter.exchangeGold(
                    getIntent().getIntExtra("number", 0),
                    getIntent().getIntExtra("pay_channel", 22),
                    getIntent().getStringExtra("card_id"),
                    s, getIntent().getStringExtra("type2"));
        }
    }

    @Override
    public void verificationCodeIncomplete(String s) {

    }

    @Override
    public void onOrderList(List<RecordBean> list) {

    }

    @Override
    public void onSLBean(SLBean slBean) {

    }

    @Override
    public void onSuccess(int method) {
        String title = "";
        switch (method) {
            case 4001:
                title = "信用卡还款";
                break;
            case 4003:
                title = "黄金兑换";
                break;
            // Every other success code, such as the SMS send, lands here. It starts the countdown,
            // shows the masked phone number and opens the keyboard on the code field without
            // leaving the screen.
            default:
                countdownSeconds = 60;
                sendCodeButton.setEnabled(false);
                sendCodeButton.setText(countdownSeconds + "s");
                sendCodeButton.setGravity(Gravity.END);
                sendCodeButton.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                countdownHandler.sendEmptyMessageDelayed(1, 1000);
                phoneText.setText(NumberUtils.getStarMobile(UserManager.getInstance().getLastUserInfo().getMobile()));
                KeyboardUtils.showSoftInput(codeView.getEditText());
                return;
        }
        showResult(title, 0, "提交成功，您的业务处理中", "待工作人员1-3个工作日审核 ");
    }

    @Override
    public void onFailure(int method) {
        String title = "";
        switch (method) {
            case 4001:
                title = "信用卡还款";
                break;
            case 4003:
                title = "黄金兑换";
                break;
            // A failure with any other code, such as the SMS send, leaves the screen as it is so
            // the user can retry.
            default:
                return;
        }
        showResult(title, 1, "对不起！您的请求失败", "请联系客服人员 ");
    }

    /**
     * 正确的倒计时写法(避免内存泄漏)
     */
    public static class CountdownHandler extends Handler {

        /**
         * A weak reference, so that pending delayed messages do not hold on to the activity.
         */
        private WeakReference<CodeEnterActivity> activityRef;

        public CountdownHandler(CodeEnterActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CodeEnterActivity activity = activityRef.get();
            // The label shows the value before decrementing. After onSuccess sets 60, the first
            // tick shows 60s again and leaves 59. Ticks then show 59s down to 1s, and the tick
            // after 1s re-enables the button with the resend text.
            if (activity.countdownSeconds != 0) {
                activity.sendCodeButton.setText((activity.countdownSeconds--) + "s");
                activity.sendCodeButton.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                activity.sendCodeButton.setGravity(Gravity.END);
                sendEmptyMessageDelayed(1, 1000);
            } else {
                activity.sendCodeButton.setEnabled(true);
                activity.sendCodeButton.setText("重新发送");
                activity.sendCodeButton.setBackgroundResource(R.drawable.sp_code_enter_cxfs);
                activity.sendCodeButton.setGravity(Gravity.CENTER);
            }
        }
    }
}
