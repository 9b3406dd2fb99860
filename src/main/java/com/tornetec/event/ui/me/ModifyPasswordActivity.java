/*
 * Lets a logged-in user change their password. The old, new and confirmation fields are checked in
 * order before UserPresenter.updatePassword gets the old and new values. Success, or an OK result
 * from the forgot-password screen, clears the stored user, asks for login again and finishes with
 * RESULT_OK. The submit button is disabled while the request runs and is re-enabled on failure,
 * and its background turns orange only when all three fields have text.
 */
package com.tornetec.event.ui.me;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.libs.utils.LoginChecker;
import com.dfsspe.event.R;
import com.dalmenex.mvp.contract.UserContract;
import com.dalmenex.mvp.presenter.UserPresenter;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.BaseActivity2;
import com.tornetec.event.ui.login.modifyForgetPwd.ForgetPwdActivity;

public class ModifyPasswordActivity extends BaseActivity2 implements View.OnClickListener, TextWatcher, UserContract.View {

    private EditText oldPwdInput, newPwdInput, confirmPwdInput;
    private TextView submitButton, forgetPwdText;
    private UserPresenter presenter;

    /**
     * One watcher is shared by all three fields, so an edit to any of them recolours the submit
     * button.
     */
    private void initViews() {
        oldPwdInput = (EditText) findViewById(R.id.etOldPassword);
        newPwdInput = (EditText) findViewById(R.id.etNewPassword);
        confirmPwdInput = (EditText) findViewById(R.id.etConfirmNewPassword);
        submitButton = (TextView) findViewById(R.id.viewSubmit);
        forgetPwdText = (TextView) findViewById(R.id.tvForgetPwd);

        submitButton.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        oldPwdInput.addTextChangedListener(this);
        newPwdInput.addTextChangedListener(this);
        confirmPwdInput.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_modify_password;
    }

    /**
     * Checks run in this order, each stopping at the first problem: old password present, new
     * password present, new password length from 6 to 12 inclusive, confirmation present,
     * confirmation equal to the new password. For example, "abc12" has length 5 and shows the
     * length prompt.
     */
    public void submitPassword() {
        String pwd = oldPwdInput.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            T.ToastShowContent(R.string.passwordNullPrompt);
            return;
        }

        pwd = newPwdInput.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            T.ToastShowContent(R.string.passwordNewErrorPrompt);
            return;
        }
        if (pwd.length() < 6 || pwd.length() > 12) {
            T.ToastShowContent(R.string.passwordLengthLess6Prompt);
            return;
        }
        String newPwd = pwd;
        pwd = confirmPwdInput.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            T.ToastShowContent(R.string.passwordConfirmNullPrompt);
            return;
        }
        if (!newPwd.equals(pwd)) {
            T.ToastShowContent(R.string.password2ErrorPrompt);
            return;
        }

        // 提交修改密码
        pwd = oldPwdInput.getText().toString();
        // Disabled to block repeat submits; onFailure re-enables it, and onSuccess finishes the
        // activity.
        submitButton.setEnabled(false);
        presenter.updatePassword(pwd, newPwd);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the forgot-password screen started from onClick. An OK result there
        // means the password was reset, so the local session is cleared the same way as in
        // onSuccess.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            UserManager.getInstance().logoutUserInfo();//清除用户
            LoginChecker.requireLoginThrottled(this);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.viewSubmit) {
            submitPassword();
        } else if (id == R.id.tvForgetPwd) {
            Intent intent = new Intent(this, ForgetPwdActivity.class);
            // The forgot-password screen is flagged as opened from a logged-in context and gets
            // the last user's mobile number.
            intent.putExtra("login", true);
            intent.putExtra("mobile", UserManager.getInstance().getLastUserInfo().getMobile());
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onFailure(int code) {
        submitButton.setEnabled(true);
    }

    @Override
    protected void onInitView() {
        presenter = new UserPresenter(this, this);
        initTitleBar();
        initViews();
        setTitleRes(R.string.title_userModifyPwd);

    }

    @Override
    public void onSuccess(int code) {
        T.ToastShowContent("修改密码成功，请重新登录！");
        UserManager.getInstance().logoutUserInfo();//清除用户
        LoginChecker.requireLoginThrottled(this);
        setResult(RESULT_OK);
        finish();

    }

    /**
     * Only the colour changes here; the button's enabled state is left alone, and submitPassword
     * does its own checks.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String oldPwd = oldPwdInput.getText().toString();
        String newPwd = newPwdInput.getText().toString();
        String confirmPwd = confirmPwdInput.getText().toString();
        boolean isEnable = TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd);
        submitButton.setBackgroundResource(!isEnable ? R.drawable.sp_r_5_ff6600 : R.drawable.sp_r_5_cccccc);
    }
}
