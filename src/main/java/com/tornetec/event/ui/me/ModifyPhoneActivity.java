/*
 * Lets a logged-in user change their phone number by requesting a verification code for the new
 * number through CodePresenter and then submitting the number and code through UserPresenter. Both
 * presenters report back through the single onSuccess(int), which tells them apart by type: 1012
 * saves the new number into the cached user record and closes the screen, and any other type
 * starts the resend countdown. The countdown runs by CountdownHandler posting message 1 to itself
 * every second while it decrements the shared countdownSeconds. Both text fields share one
 * TextWatcher, which turns the submit button on or off from the lengths of both fields.
 */
package com.tornetec.event.ui.me;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.mvp.contract.CodeContract;
import com.dalmenex.mvp.contract.UserContract;
import com.dalmenex.mvp.presenter.CodePresenter;
import com.dalmenex.mvp.presenter.UserPresenter;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.BaseActivity2;

import java.lang.ref.WeakReference;

public class ModifyPhoneActivity extends BaseActivity2 implements CodeContract.View, UserContract.View, TextWatcher {
    private TextView currentPhoneText;
    private EditText newPhoneInput;
    private EditText codeInput;
    private TextView sendCodeButton;
    private TextView submitButton;

    private CodePresenter codePresenter;
    private UserPresenter userPresenter;
    /**
     * Shared with CountdownHandler, which pre-decrements it before display, so after a reset to 60
     * the first tick shows 59.
     */
    private int countdownSeconds = 60;
    /**
     * Created at the end of onInitView; onSuccess posts to it when a code has been sent.
     */
    private CountdownHandler countdownHandler;

    // Ticks the resend-code countdown once per second.
    public static class CountdownHandler extends Handler {
        /**
         * A weak reference, so queued delayed ticks do not keep a finished activity alive; once it
         * is collected, get() returns null and the chain stops because nothing re-posts.
         */
        private WeakReference<ModifyPhoneActivity> activityRef;

        public CountdownHandler(ModifyPhoneActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ModifyPhoneActivity activity = activityRef.get();
            if (activity != null && activity.sendCodeButton != null) {
                // Trace from 60: ticks show 59, 58 … 0, each scheduling the next; the tick that
                // then finds 0 re-enables the button, about 61 seconds after the code was sent.
                if (activity.countdownSeconds != 0) {
                    activity.sendCodeButton.setTextColor(activity.getResources().getColor(R.color.color_cccccc));
                    activity.sendCodeButton.setText(activity.getString(R.string.again_send_verify, --activity.countdownSeconds));
                    sendEmptyMessageDelayed(1, 1000);
                } else {
                    // onSuccess disabled the button, and this branch is the only place that
                    // enables it again.
                    activity.sendCodeButton.setEnabled(true);
                    activity.sendCodeButton.setText(activity.getString(R.string.again_get_verify));
                    activity.sendCodeButton.setTextColor(activity.getResources().getColor(R.color.color_ffc765));
                }
            }
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_modify_phone;
    }

    @Override
    protected void onInitView() {
        codePresenter = new CodePresenter(this, this);
        userPresenter = new UserPresenter(this, this);
        initViews();
        setTitleText("更换手机号");

        // The current number is filled in only when logged in and the cached user has a non-empty
        // mobile; otherwise the layout's text stays.
        if (UserManager.getInstance().getLoginStatus()){
            if (UserManager.getInstance().getLastUserInfo() != null && !TextUtils.isEmpty(UserManager.getInstance().getLastUserInfo().getMobile())) {
                currentPhoneText.setText("当前手机号：" + UserManager.getInstance().getLastUserInfo().getMobile());
            }
        }
        countdownHandler = new CountdownHandler(this);
    }

    private void initViews() {
        initTitleBar();
        currentPhoneText = findViewById(R.id.tvPhone);
        newPhoneInput = findViewById(R.id.etNewPhone);
        codeInput = findViewById(R.id.etCode);
        sendCodeButton = findViewById(R.id.tvCode);
        submitButton = findViewById(R.id.viewSubmit);

        sendCodeButton.setOnClickListener(view -> {
            // Only emptiness is checked before requesting a code; the 11-character rule applies
            // only to the submit button.
            if (!TextUtils.isEmpty(newPhoneInput.getText().toString())) {
                codePresenter.smsSend(newPhoneInput.getText().toString(), 2);
            } else {
                com.dalmenex.utils.T.ToastShowContent("新号码不能为空");
            }
        });

        // Sends the raw field text; whether a tap is possible depends on the enabled state set in
        // onTextChanged.
        submitButton.setOnClickListener(view -> userPresenter.updateMobile(newPhoneInput.getText().toString(), codeInput.getText().toString()));

        newPhoneInput.addTextChangedListener(this);
        codeInput.addTextChangedListener(this);
    }

    @Override
    public void onSuccess(int type) {
        // Writes the new number into the cached UserBean and stores it back, so screens that read
        // UserManager (such as the profile screen on resume) show it.
        if (type == 1012) {
            UserBean bean = UserManager.getInstance().getLastUserInfo();
            bean.setMobile(newPhoneInput.getText().toString());
            UserManager.getInstance().setUserInfo(bean);
            finish();
        } else {
            // Resets the counter and shows 60 at once, before the first delayed tick arrives.
            countdownSeconds = 60;
            sendCodeButton.setEnabled(false);
            sendCodeButton.setTextColor(getResources().getColor(R.color.color_cccccc));
            sendCodeButton.setText(getResources().getString(R.string.again_send_verify, countdownSeconds));
            // Any pending tick is dropped first, so only one chain drives the counter.
            countdownHandler.removeMessages(1);
            countdownHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Both fields are read here rather than charSequence because the same watcher serves both.
        // For example, a 10-character phone with a 4-character code gives the grey background and
        // a disabled button, while 11 and 4 characters give the orange one and enable it.
        String code = codeInput.getText().toString();
        String phone = newPhoneInput.getText().toString();
        submitButton.setBackgroundResource(TextUtils.isEmpty(phone) || phone.length() < 11 || TextUtils.isEmpty(code) || code.length() < 4 ?
                R.drawable.sp_r_5_cccccc : R.drawable.sp_r_5_ff6600);
        submitButton.setEnabled(!TextUtils.isEmpty(phone) && phone.length() >= 11 && !TextUtils.isEmpty(code) && code.length() >= 4);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
