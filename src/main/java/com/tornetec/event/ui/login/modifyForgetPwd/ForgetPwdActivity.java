/*
 * Runs the first step of a password reset. It shows the mobile number passed in the launching
 * intent, asks the code presenter to send an SMS code, and runs a once-per-second countdown on the
 * send button until the button can be pressed again. The countdown field holds the shared state:
 * onSuccess resets it to 60 and CountdownHandler lowers it on each message. Once a code is typed,
 * confirm opens ForgetPwdIIActivity for a result, passing the number and the code. When that step
 * returns RESULT_OK, this screen passes the same result back and closes.
 */
package com.tornetec.event.ui.login.modifyForgetPwd;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.dalmenex.mvp.contract.CodeContract;
import com.dalmenex.mvp.presenter.CodePresenter;
import com.tornetec.event.base.BaseActivity2;

import java.lang.ref.WeakReference;

public class ForgetPwdActivity extends BaseActivity2 implements CodeContract.View, View.OnClickListener {
    private TextView phoneText, sendCodeText, confirmText;
    private EditText codeEdit;
    private CodePresenter codePresenter;
    private String mobile;
    /**
     * Seconds left before the send button is usable again. onSuccess sets it to 60 and each
     * handled message lowers it by one.
     */
    private int countdown = 60;
    private CountdownHandler countdownHandler;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_modify_forget;
    }

    @Override
    protected void onInitView() {
        codePresenter = new CodePresenter(this, this);
        initTitleBar();
        initViews();
        setTitleText("忘记密码");
        // Created before any send can succeed, so onSuccess always has a handler to post its first
        // tick to.
        countdownHandler = new CountdownHandler(this);
        mobile = getIntent().getStringExtra("mobile");
        if (!TextUtils.isEmpty(mobile)) {
            phoneText.setText(mobile);
        }
    }

    /**
     * Ticks once a second by posting a delayed message to itself. It holds the activity through a
     * WeakReference, so queued messages do not keep the activity strongly reachable.
     */
    public static class CountdownHandler extends Handler {
        private WeakReference<ForgetPwdActivity> activityRef;

        public CountdownHandler(ForgetPwdActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ForgetPwdActivity activity = activityRef.get();
            // While the count is nonzero, it is pre-decremented, shown and rescheduled. The label
            // therefore runs 60, 59 … 0: from 1 it shows 0, and the next message, one second
            // later, takes the else branch and re-enables the button.
            if (activity.countdown != 0) {
                activity.sendCodeText.setTextColor(activity.getResources().getColor(R.color.color_A1A1A1));
                activity.sendCodeText.setText(activity.getString(R.string.again_send_verify, --activity.countdown));
                sendEmptyMessageDelayed(1, 1000);
            } else {
                activity.sendCodeText.setEnabled(true);
                activity.sendCodeText.setText(activity.getString(R.string.again_get_verify));
                activity.sendCodeText.setTextColor(activity.getResources().getColor(R.color.color_ffc765));
            }
        }

    }

    private void sendSms(String phone) {
        // The 3 is handed to the presenter unchanged along with the number shown on screen.
        codePresenter.smsSend(phone, 3);
    }

    @Override
    public void onSuccess(int code) {
        // Called by the presenter once the code has been sent. It restarts the count, greys out
        // and disables the button, and queues the first tick one second later.
        countdown = 60;
        sendCodeText.setEnabled(false);
        sendCodeText.setTextColor(getResources().getColor(R.color.color_A1A1A1));
        sendCodeText.setText(getResources().getString(R.string.again_send_verify, countdown));
        countdownHandler.sendEmptyMessageDelayed(1, 1000);
    }


    private void initViews() {
        phoneText = findViewById(R.id.tvPhone);
        codeEdit = findViewById(R.id.etCode);
        sendCodeText = findViewById(R.id.tvCode);
        confirmText = findViewById(R.id.tvConfirm);
        sendCodeText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Background and enabled state both follow only whether the code field is empty,
                // so any non-empty text, even one character, enables confirm.
                confirmText.setBackgroundResource(TextUtils.isEmpty(codeEdit.getText().toString()) ? R.drawable.btn_54ff6600_r2_bg : R.drawable.btn_ff6600_r2_bg);
                confirmText.setEnabled(!TextUtils.isEmpty(codeEdit.getText().toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call in onClick. Any other outcome,
        // such as the user backing out, leaves this screen open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCode:
                sendSms(phoneText.getText().toString());
                break;
            case R.id.tvConfirm:
                Intent intent = new Intent(this, ForgetPwdIIActivity.class);
                // The number travels under the key "model", which is the key ForgetPwdIIActivity
                // reads.
                intent.putExtra("model", phoneText.getText().toString());
                intent.putExtra("code", codeEdit.getText().toString());
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown messages so that no tick is handled after the activity is
        // destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
    }
}
