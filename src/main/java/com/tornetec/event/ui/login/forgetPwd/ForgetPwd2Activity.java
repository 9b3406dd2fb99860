/*
 * Second step of the activity-based path: the user enters a phone number, requests an SMS code
 * through CodePresenter with send type 3, types the code, and moves on to ForgetPwd22Activity with
 * both values as extras. One TextWatcher on both fields keeps the send and next buttons in step
 * with their contents. After a successful send, CountdownHandler relabels the send button once a
 * second from 60 down and re-enables it at zero, and onDestroy drops its pending ticks. When the
 * next screen reports RESULT_OK for request 1, this screen finishes too.
 */
package com.tornetec.event.ui.login.forgetPwd;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.libs.utils.KeyboardUtils;
import com.dfsspe.event.R;
import com.dalmenex.mvp.contract.CodeContract;
import com.dalmenex.mvp.presenter.CodePresenter;
import com.dalmenex.utils.T;
import com.tornetec.event.base.BaseActivity2;

import java.lang.ref.WeakReference;

/*忘记密码 第二步  重置密码短信验证码发送*/
public class ForgetPwd2Activity extends BaseActivity2 implements View.OnClickListener, CodeContract.View, TextWatcher {

    private EditText etPhone, etCode;
    private TextView tvCode, tvConfirm;
    private ImageView close;
    private CodePresenter codePresenter;
    private CountdownHandler countdownHandler;
    /**
     * Seconds left before another code can be requested; reset to 60 on each counted success and
     * decremented by the handler.
     */
    private int countDown = 60;

    /**
     * Type 3 is the value every reset-password screen here passes to smsSend; the result arrives
     * through onSuccess.
     */
    private void scode(String mobile) {
        codePresenter.smsSend(mobile, 3);//验证码
    }

    private void initViews() {
        close = (ImageView) findViewById(R.id.ivClose);
        etPhone = (EditText) findViewById(R.id.etPhone);
        tvCode = (TextView) findViewById(R.id.tvCode);//发送
        etCode = (EditText) findViewById(R.id.etCode);
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);//下一步
        close.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        etCode.addTextChangedListener(this);
        etPhone.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_forget2;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used when launching ForgetPwd22Activity below.
        if (1 == requestCode && RESULT_OK == resultCode) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ivClose:
                finish();
                break;
            case R.id.tvCode:
                // Empty check only; tvCode is already disabled unless the number has exactly 11
                // characters.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    T.ToastShowContent("手机号不能为空");
                    return;
                }
                String mobile = etPhone.getText().toString();
                scode(mobile);//验证码
                KeyboardUtils.hideSoftInput(this, tvConfirm);
                break;
            case R.id.tvConfirm:
                // The code is only carried forward here, to be sent together with the new password
                // from the next screen.
                Intent intent = new Intent(this, ForgetPwd22Activity.class);
                intent.putExtra("phone", etPhone.getText().toString());
                intent.putExtra("code", etCode.getText().toString());
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops queued countdown ticks so the handler no longer touches this activity's views
        // after it is destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onInitView() {
        codePresenter = new CodePresenter(this, this);
        initViews();
        countdownHandler = new CountdownHandler(this);
    }

    @Override
    public void onSuccess(int type) {
        // Only a success of type 1 starts the countdown; other types reported by the presenter
        // leave the button as it is.
        if (1 == type) {
            countDown = 60;
            // The time argument is absolute uptimeMillis; 1000 is already in the past once the
            // device has run longer than a second, so the first tick is delivered at once.
            countdownHandler.sendEmptyMessageAtTime(1, 1000);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields share this watcher, so each change re-reads both fields instead of using s.
        String phone = etPhone.getText().toString();
        String code = etCode.getText().toString();
        // With an 11-digit phone and code "1234", next turns orange; the send label darkens and
        // enables only at exactly 11 phone characters.
        tvConfirm.setBackgroundResource(phone.length() == 11 && code.length() >= 4 ? R.drawable.btn_ff6600_r2_bg : R.drawable.btn_54ff6600_r2_bg);//背景
        tvConfirm.setEnabled(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && code.length() >= 4);
        tvCode.setTextColor(ContextCompat.getColor(this, phone.length() == 11 ? R.color.color_333333 : R.color.color_999999));
        tvCode.setEnabled(phone.length() == 11);
    }

    /**
     * 验证码倒计时
     */
    public static class CountdownHandler extends Handler {
        /**
         * Held weakly so a pending tick does not keep the activity from being collected.
         */
        private WeakReference<ForgetPwd2Activity> activityRef;

        public CountdownHandler(ForgetPwd2Activity fetfPhoneActivity) {
            activityRef = new WeakReference<>(fetfPhoneActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            ForgetPwd2Activity activity = activityRef.get();
            // Each tick with time left disables the button, shows the decremented value and
            // schedules the next tick. From 60 the label reads 59s first, and once it has shown 0s
            // the following tick re-enables it with the retry text.
            if (activity.countDown != 0) {
                activity.tvCode.setEnabled(false);
                activity.tvCode.setTextColor(activity.getResources().getColor(R.color.color_A1A1A1));
                activity.tvCode.setText(--activity.countDown + "s");
                sendEmptyMessageDelayed(1, 1000);
            } else {
                activity.tvCode.setEnabled(true);
                activity.tvCode.setText(activity.getString(R.string.again_get_verify));
                activity.tvCode.setTextColor(activity.getResources().getColor(R.color.color_333333));
            }
        }
    }
}
