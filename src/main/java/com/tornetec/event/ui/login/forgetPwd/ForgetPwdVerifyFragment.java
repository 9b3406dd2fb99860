/*
 * Second step of the fragment flow: shows which number the code went to, collects the code in a
 * VerifyCodeView, and passes it to the listener with type 2 when confirm is pressed. Because the
 * phone step has already sent a code, a ResendCountdownHandler starts counting down from 60 as
 * soon as the views are bound, and the resend label stays disabled until the count reaches zero. A
 * resend goes through CodePresenter, and on success onSuccess restarts the countdown.
 * onDestroyView removes queued ticks so the handler stops updating views that are gone.
 */
package com.tornetec.event.ui.login.forgetPwd;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.pelrania.myutils.LogUtils2;
import com.pelrania.myutils.views.verificationCode.VerifyCodeView;
import com.dalmenex.mvp.contract.CodeContract;
import com.dalmenex.mvp.presenter.CodePresenter;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.callback.OrderCallback;

import java.lang.ref.WeakReference;

/* 验证码输入 第2步*/

public class ForgetPwdVerifyFragment extends BaseFragment implements View.OnClickListener, CodeContract.View {

    private TextView confirmButton;
    private TextView verifyPhoneText;
    private VerifyCodeView verifyCodeView;
    private TextView resendCodeTimer;
    private ResendCountdownHandler resendHandler;
    private CodePresenter codePresenter;
    /**
     * Seconds left until resend is allowed; reset to 60 after each successful resend and lowered
     * by one on each handler tick.
     */
    private int resendSeconds = 60;
    /**
     * Taken from the "mobile" argument; used both in the header text and for resends.
     */
    private String mobile;
    private OrderCallback stepListener;

    private void bindViews(View rootView) {

        verifyPhoneText = (TextView) rootView.findViewById(R.id.tvSendVerify);
        verifyCodeView = (VerifyCodeView) rootView.findViewById(R.id.vcView);
        resendCodeTimer = (TextView) rootView.findViewById(R.id.tvAgainSendVerify);
        confirmButton = (TextView) rootView.findViewById(R.id.tvConfirm);
        // mobile fills the placeholder of the send_verify string.
        verifyPhoneText.setText(getString(R.string.send_verify, mobile));
        resendHandler = new ResendCountdownHandler(this);
        resendCodeTimer.setEnabled(false);
        // An absolute uptimeMillis of 1000 is already past on a running device, so the first tick
        // arrives at once and the label starts at 59.
        resendHandler.sendEmptyMessageAtTime(1, 1000); // 计时器激活
        confirmButton.setOnClickListener(this);
        resendCodeTimer.setOnClickListener(this);
        // Confirm stays disabled until VerifyCodeView reports complete input. disableLoginButton
        // disables it again.
        confirmButton.setEnabled(false);
        verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void enableLoginButton() {
                LogUtils2.debug("inputComplete");
                confirmButton.setBackgroundResource(R.drawable.btn_ff6600_r2_bg);
                confirmButton.setTextColor(getResources().getColor(R.color.white));
                confirmButton.setEnabled(true);
            }

            @Override
            public void disableLoginButton() {
                LogUtils2.debug("invalidContent");
                confirmButton.setBackgroundResource(R.drawable.btn_efefef_r2_bg);
                confirmButton.setTextColor(getResources().getColor(R.color.color_7f7f7f));
                confirmButton.setEnabled(false);
            }
        });
    }

    private void scode(String mobile) {
        codePresenter.smsSend(mobile, 3);//验证码
    }

    public void setListener(OrderCallback listener) {
        this.stepListener = listener;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_forget_ii;
    }

    @Override
    protected void initViews() {
        codePresenter = new CodePresenter(getContext(), this);
        bindViews(rootView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAgainSendVerify:
                // Only reachable after the countdown has re-enabled this label.
                scode(mobile);
                break;
            case R.id.tvConfirm:
                if (stepListener != null) {
                    // The code entered in VerifyCodeView becomes the content that the host passes
                    // to the reset step as "verify".
                    stepListener.onOrderResult(verifyCodeView.getEditContent(), 2, mobile);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mobile = bundle.getString("mobile");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, queued ticks would keep firing after the views are destroyed.
        resendHandler.removeCallbacksAndMessages(null);//移除handler所有的回调和信息
    }

    @Override
    public void onFailure(int type) {

    }

    @Override
    public void onSuccess(int type) {
        // Shows 60 immediately, then the first tick a second later shows 59; unlike the initial
        // start, this tick is scheduled relative to now.
        resendSeconds = 60;
        resendCodeTimer.setEnabled(false);
        resendCodeTimer.setTextColor(getResources().getColor(R.color.color_A1A1A1));
        resendCodeTimer.setText(getResources().getString(R.string.again_send_verify, resendSeconds));
        resendHandler.sendEmptyMessageDelayed(1, 1000);
    }

    public static class ResendCountdownHandler extends Handler {
        /**
         * Weak so a queued tick does not hold the fragment in memory.
         */
        private WeakReference<ForgetPwdVerifyFragment> activityRef;

        public ResendCountdownHandler(ForgetPwdVerifyFragment fmForgetVerify) {
            activityRef = new WeakReference<>(fmForgetVerify);
        }

        @Override
        public void handleMessage(Message msg) {
            ForgetPwdVerifyFragment fmForgetVerify = activityRef.get();
            // Counts down without touching the enabled state, which bindViews or onSuccess already
            // cleared; after the label shows 0, the next tick enables it, shows the retry text and
            // stops scheduling.
            if (fmForgetVerify.resendSeconds != 0) {
                fmForgetVerify.resendCodeTimer.setTextColor(fmForgetVerify.getResources().getColor(R.color.color_A1A1A1));
                fmForgetVerify.resendCodeTimer.setText(fmForgetVerify.getString(R.string.again_send_verify, --fmForgetVerify.resendSeconds));
                sendEmptyMessageDelayed(1, 1000);
            } else {
                fmForgetVerify.resendCodeTimer.setEnabled(true);
                fmForgetVerify.resendCodeTimer.setText(fmForgetVerify.getString(R.string.again_get_verify));
                fmForgetVerify.resendCodeTimer.setTextColor(fmForgetVerify.getResources().getColor(R.color.color_ff6600));
            }
        }
    }
}
