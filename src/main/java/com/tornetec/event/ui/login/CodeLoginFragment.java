/*
 * Lets the user enter the SMS code sent to the phone number in the fragment arguments. It submits
 * the code through LoginPresenter.smsLogin and asks for a new code through CodePresenter.smsSend.
 * A CountDownHandler ticks once a second on the shared countdownSeconds field and updates the
 * resend label until it reaches zero, then enables resend. Presenter results come back through
 * onSuccess: type 2 broadcasts the refresh events and reports event 2 to the OrderCallback, and
 * any other type restarts the countdown. The phone is read in onCreate and then used by bindViews
 * and by both presenter calls.
 */
package com.tornetec.event.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.libs.event.EventMessage;
import com.app.libs.event.RefreshEvent;
import com.app.libs.utils.KeyboardUtils;
import com.dfsspe.event.R;
import com.pelrania.myutils.views.verificationCode.VerifyCodeView;
import com.dalmenex.mvp.contract.CodeContract;
import com.dalmenex.mvp.contract.LoginContract;
import com.dalmenex.mvp.presenter.CodePresenter;
import com.dalmenex.mvp.presenter.LoginPresenter;
import com.dalmenex.utils.T;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.callback.OrderCallback;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

public class CodeLoginFragment extends BaseFragment implements View.OnClickListener,
        VerifyCodeView.InputCompleteListener, CodeContract.View, LoginContract.View {

    private VerifyCodeView codeView;
    private TextView tvLogin;
    private TextView tvResend;
    private TextView tvPhone;

    /**
     * Seconds left before resend is allowed. The fragment and CountDownHandler both read and write
     * it, and onSuccess resets it to 60.
     */
    private int countdownSeconds = 60;
    /**
     * Comes from the "phone" argument and stays null when there are no arguments, in which case
     * resendCode sends nothing.
     */
    private String phone;

    private CodePresenter codePresenter;
    private LoginPresenter loginPresenter;
    private CountDownHandler countDownHandler;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_code_login;
    }

    @Override
    protected void initData() {
        // Both presenters are created before bindViews attaches the click listeners that call
        // them.
        codePresenter = new CodePresenter(getContext(), this);
        loginPresenter = new LoginPresenter(getContext(), this);
        bindViews(rootView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            phone = bundle.getString("phone");
        }
    }

    protected void bindViews(View rootView) {
        tvLogin = rootView.findViewById(R.id.tvLogin);
        tvPhone = rootView.findViewById(R.id.tvPhone);
        tvResend = rootView.findViewById(R.id.tvAgainSendVerify);
        codeView = rootView.findViewById(R.id.vcView);
        tvLogin.setOnClickListener(this);
        codeView.setInputCompleteListener(this);
        tvPhone.setText(getString(R.string.send_verify, phone));
        // The label starts at 60 with resend disabled, and the first tick (what 1) is queued one
        // second later.
        tvResend.setText(getString(R.string.again_send_verify, countdownSeconds));
        tvResend.setOnClickListener(this);
        tvResend.setEnabled(false);
        countDownHandler = new CountDownHandler(this);
        countDownHandler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvLogin) {
            // The button stays disabled after a tap until enableLoginButton is called.
            tvLogin.setEnabled(false);
            submitLogin();
        } else if (v.getId() == R.id.tvAgainSendVerify) {
            resendCode();
        }
    }

    private void submitLogin() {
        String msg = codeView.getEditContent();
        if (TextUtils.isEmpty(msg))
            T.ToastShow(getContext(), "验证码不能为空", Toast.LENGTH_SHORT);
        KeyboardUtils.hideSoftInput(getContext(), tvLogin);
        loginPresenter.smsLogin(phone, msg);
    }

    private void resendCode() {
        // Requests a new code only when a phone number is known.
        if (!TextUtils.isEmpty(phone)) {
            codePresenter.smsSend(phone, 1);
        }
    }

    @Override
    public void enableLoginButton() {
        tvLogin.setEnabled(true);
        tvLogin.setBackgroundResource(R.drawable.btn_ff6600_r2_bg);
        tvLogin.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void disableLoginButton() {
        tvLogin.setEnabled(false);
        tvLogin.setBackgroundResource(R.drawable.btn_efefef_r2_bg);
        tvLogin.setTextColor(getResources().getColor(R.color.color_7f7f7f));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any queued ticks so the handler does not update views after they are destroyed.
        countDownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSuccess(int type) {
        // Type 2 completes the login. Every other type resets countdownSeconds to 60 and starts
        // ticking again.
        if (type != 2) {
            // restart the resend countdown
            countdownSeconds = 60;
            tvResend.setEnabled(false);
            tvResend.setTextColor(getResources().getColor(R.color.color_A1A1A1));
            tvResend.setText(getResources().getString(R.string.again_send_verify, countdownSeconds));
            // Pending what-1 messages are removed first so only one tick chain runs. Otherwise two
            // chains would make the countdown drop two seconds per second.
            countDownHandler.removeMessages(1);
            countDownHandler.sendEmptyMessageDelayed(1, 1000);
        } else {
            EventBus.getDefault().post(new EventMessage(23));
            EventBus.getDefault().post(new RefreshEvent(6)); // 登录成功 刷新数据
            // Event 2 makes LoginActivity.onOrderResult finish the login screen. The "1" and the
            // phone are passed along, but that branch does not read them.
            if (callback != null) callback.onOrderResult("1", 2,phone);
        }

    }

    @Override
    public void onFailure(int code) {

    }

    @Override
    public void onPhone(String phone) {

    }

    /**
     * Static, and holds the fragment only weakly, so queued messages do not keep the fragment
     * alive.
     */
    public static class CountDownHandler extends Handler {

        private WeakReference<CodeLoginFragment> activityRef;

        public CountDownHandler(CodeLoginFragment activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CodeLoginFragment activity = activityRef.get();
            // Each tick decrements before formatting, so from 60 the label reads 59, 58 and so on
            // down to 0. The tick after 0 enables resend in orange and queues nothing more, which
            // is 61 ticks in all.
            if (activity.countdownSeconds != 0) {
                activity.tvResend.setTextColor(activity.getResources().getColor(R.color.color_7f7f7f));
                activity.tvResend.setText(activity.getString(R.string.again_send_verify, --activity.countdownSeconds));
                sendEmptyMessageDelayed(1, 1000);
            } else {
                activity.tvResend.setEnabled(true);
                activity.tvResend.setText(activity.getString(R.string.again_get_verify));
                activity.tvResend.setTextColor(activity.getResources().getColor(R.color.color_ff6600));
            }
        }
    }

    /**
     * LoginActivity sets this before showing the fragment. It may be null, which onSuccess checks.
     */
    private OrderCallback callback;

    public void setCallback(OrderCallback callback) {
        this.callback = callback;
    }
}
