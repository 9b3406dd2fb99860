/*
 * Runs the identity-verification screen, which checks a name, an ID card number and an SMS code.
 * onInitView creates the code and user presenters before wiring the views and loading data. One
 * shared InputWatcher enables the confirm button only while all three fields are filled in. The
 * code button asks the code presenter to send an SMS, and success starts a 60-second countdown
 * driven by CountdownHandler. Confirm validates the ID format and then asks the user presenter to
 * verify. The verification result opens OkAndFallActivity with request code 1, and an OK result
 * from it finishes this screen with RESULT_OK.
 */
package com.tornetec.event.ui.me;

import android.app.Activity;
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

import com.app.libs.base.MainApplication;
import com.app.libs.utils.KeyboardUtils;
import com.dfsspe.event.R;
import com.dalmenex.mvp.contract.CodeContract;
import com.dalmenex.mvp.contract.UserContract;
import com.dalmenex.mvp.presenter.CodePresenter;
import com.dalmenex.mvp.presenter.UserPresenter;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.BaseActivity2;
import com.tornetec.event.ui.base.OkAndFallActivity;

import java.lang.ref.WeakReference;

public class RealNameActivity extends BaseActivity2 implements View.OnClickListener, CodeContract.View, UserContract.View {

    private EditText nameEdit;
    private EditText idCardEdit;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView codeView;
    private TextView confirmView;

    private String mobile;
    private CodePresenter codePresenter;
    private UserPresenter userPresenter;

    private int countdown = 60;
    private CountdownHandler handler;

    /**
     * statusBg is sent as the "ok" extra, and callers pass 0 for success and 1 for failure.
     * Request code 1 is what onActivityResult matches.
     */
    private void showResult(String title, int statusBg, String statusTxt, String tips) {
        Intent it = new Intent(this, OkAndFallActivity.class);
        it.putExtra("title", title);
        it.putExtra("result", statusTxt);
        it.putExtra("result2", tips);
        it.putExtra("ok", statusBg);
        startActivityForResult(it, 1);
    }

    /**
     * One instance serves the name, ID and code fields; phoneEdit is not watched. Each keystroke
     * rechecks all three fields, so the button reflects the latest state of every field and not
     * just the one edited.
     */
    private class InputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateConfirmEnabled(nameEdit.getText().toString(),
                    idCardEdit.getText().toString(),
                    codeEdit.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {}
    }

    //姓名、验证码非空且身份证号不少于18位时，确定按钮方可激活
    private void updateConfirmEnabled(String name, String idCard, String code) {
        // The first failing check disables the button and returns, so enabling needs all three
        // checks to pass. Example: name "A", a 17-character ID and code "1234" stop at the length
        // check and stay disabled. The length is measured on untrimmed text, so spaces count.
        if (TextUtils.isEmpty(name)) {
            disableConfirm();
            return;
        }
        if (idCard.length() < 18) {
            disableConfirm();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            disableConfirm();
            return;
        }
        enableConfirm();
    }
    /**
     * 验证身份证号码是否合适
     *
     */
    public static boolean isValidIdCard(String idCard) {
        // Either 15 digits, or 17 digits followed by a digit or X. Uppercasing first lets a
        // trailing lowercase x pass as well.
        String pattern = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";
        if (idCard.toUpperCase().matches(pattern)) {
            return true;
        } else {
            return false;
        }
    }
    private void initData() {
        setTitleText("实名认证");
        // The field keeps the full number, and only the display is masked; for example
        // "13812345678" shows as "138****5678". The field is disabled in that case, so the SMS
        // request uses the stored mobile and not the masked text.
        mobile = UserManager.getInstance().getLastUserInfo().getMobile();
        if (mobile != null && !mobile.equals("")) {
            phoneEdit.setText(mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4));
            phoneEdit.setEnabled(false);
        } else {
            phoneEdit.setEnabled(true);
        }

        // The handler is created here and cleared in onDestroy. onSuccess relies on it existing
        // before any SMS reply arrives.
        handler = new CountdownHandler(this);
    }
    private void initViews() {
        // These lookups must run before initData, because initData writes to phoneEdit.
        nameEdit = findViewById(R.id.etName);
        idCardEdit = findViewById(R.id.etIDCard);
        phoneEdit = findViewById(R.id.etPhone);
        codeEdit = findViewById(R.id.etCode);
        codeView = findViewById(R.id.tvCode);
        confirmView = findViewById(R.id.tvConfirm);

        codeView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        InputWatcher watcher = new InputWatcher();
        nameEdit.addTextChangedListener(watcher);
        idCardEdit.addTextChangedListener(watcher);
        codeEdit.addTextChangedListener(watcher);
    }

    private void enableConfirm() {
        confirmView.setEnabled(true);
    }

    private void disableConfirm() {
        confirmView.setEnabled(false);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_real_name;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the screen opened by showResult passes success back to this
        // screen's caller and closes it. Any other result leaves the user here.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK){
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCode://短信验证码
                // The code goes to the mobile from the stored user info, or to the number typed
                // in phoneEdit when no mobile is stored.
                codePresenter.smsSend(TextUtils.isEmpty(mobile) ? phoneEdit.getText().toString().trim() : mobile,0);
                break;
            case R.id.tvConfirm://确定
                // The keyboard is hidden before validation so that the error toast is not covered.
                KeyboardUtils.hideSoftInput(MainApplication.getAppContext(), v);
                // An invalid ID shows a toast and returns without contacting the presenter. The
                // button state alone only guarantees at least 18 characters.
                if(!isValidIdCard(idCardEdit.getText().toString().trim())){
                    T.ToastShow(this,"您输入的身份账号码不合法，请重新输入！",0,true);
                    return;
                }
                String name = nameEdit.getText().toString().trim();
                String idCard = idCardEdit.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();
                // The argument order is name, code, then idCard.
                userPresenter.idCardVerify(name, code, idCard);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This drops pending countdown ticks so that none run after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onFailure(int state) {
        // Only state 1006 produces a result screen; other failure states do nothing here.
        if(state == 1006){
            showResult("实名认证",1,"身份信息认证失败","5秒后自动返回");
        }
    }

    @Override
    protected void onInitView() {
        // The presenters exist before initViews attaches click listeners that call them.
        userPresenter = new UserPresenter(this,this);
        codePresenter = new CodePresenter(this, this);
        initTitleBar();
        initViews();
        initData();
    }

    @Override
    public void onSuccess(int state) {
        // Both presenters report through this one method. State 1005 means the ID was verified,
        // and any other state is treated as the SMS having been sent.
        if(state ==1005){
            showResult("实名认证",0,"身份信息已认证","5秒后自动返回");
        }else {
            //短信发送成功，开始倒计时
            countdown = 60;
            // The button stays disabled during the countdown, which blocks repeat sends.
            codeView.setEnabled(false);
            codeView.setTextColor(getResources().getColor(R.color.color_cccccc));
            codeView.setText(getResources().getString(R.string.again_send_verify, countdown));
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * The class is static and holds only a weak reference, so queued delayed messages do not keep
     * a strong reference to the activity.
     */
    public static class CountdownHandler extends Handler {
        private WeakReference<RealNameActivity> activityRef;

        public CountdownHandler(RealNameActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RealNameActivity activity = activityRef.get();
            if (activity.codeView == null) {
                return;
            }
            // Each tick pre-decrements and reschedules itself. From 60 the label shows 59 down to
            // 0, and the next tick sees 0 and re-enables the button, about 61 seconds after the
            // send.
            if (activity.countdown != 0) {
                activity.codeView.setTextColor(activity.getResources().getColor(R.color.color_cccccc));
                activity.codeView.setText(activity.getString(R.string.again_send_verify, --activity.countdown));
                sendEmptyMessageDelayed(1, 1000);
            } else {
                activity.codeView.setEnabled(true);
                activity.codeView.setText(activity.getString(R.string.again_get_verify));
                activity.codeView.setTextColor(activity.getResources().getColor(R.color.color_ffc765));
            }
        }
    }
}
