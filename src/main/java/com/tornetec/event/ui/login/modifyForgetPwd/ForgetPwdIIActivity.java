/*
 * Runs the second step of the password reset. It takes the number (extra "model") and the SMS code
 * from ForgetPwdActivity, lets the user type a new password, and sends all three to
 * UserPresenter.resetPassword. Confirm is enabled only for passwords of at least six characters.
 * On success it shows a toast, returns RESULT_OK, which makes the first step close too, and
 * finishes.
 */
package com.tornetec.event.ui.login.modifyForgetPwd;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.dalmenex.mvp.contract.UserContract;
import com.dalmenex.mvp.presenter.UserPresenter;
import com.dalmenex.utils.T;
import com.tornetec.event.base.BaseActivity2;

public class ForgetPwdIIActivity extends BaseActivity2 implements View.OnClickListener, UserContract.View {
    private EditText passwordEdit;
    private TextView confirmText;
    private UserPresenter userPresenter;
    private String model, code;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_modify_forget_ii;
    }

    @Override
    protected void onInitView() {
        userPresenter = new UserPresenter(this, this);
        initTitleBar();
        initViews();
        setTitleText("设置密码");
        model = getIntent().getStringExtra("model");
        code = getIntent().getStringExtra("code");
    }

    /**
     * Called by the presenter once the reset succeeds. RESULT_OK is the value ForgetPwdActivity
     * checks for request 1 before it closes itself.
     */
    @Override
    public void onSuccess(int code) {
        T.ToastShowContent("已重置密码");
        setResult(RESULT_OK);
        finish();
    }

    private void resetPassword4(String model, String code, String password) {
        userPresenter.resetPassword(model, code, password);
    }

    private void initViews() {
        passwordEdit = findViewById(R.id.etPwd);
        confirmText = findViewById(R.id.tvConfirm);
        confirmText.setOnClickListener(this);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String passwordStr = passwordEdit.getText().toString();
                // Length is checked on the untrimmed text, while onClick sends the trimmed text.
                // For example, two spaces followed by "abcd" counts as six characters and enables
                // confirm, but "abcd" is what gets sent.
                confirmText.setBackgroundResource(TextUtils.isEmpty(passwordStr) || passwordStr.length() < 6 ? R.drawable.btn_54ff6600_r2_bg : R.drawable.btn_ff6600_r2_bg);
                confirmText.setEnabled(!TextUtils.isEmpty(passwordStr) && passwordStr.length() >= 6);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Confirm is the only view registered with this listener, so no id check is made before
        // the reset request.
        resetPassword4(model, code, passwordEdit.getText().toString().trim());
    }
}
