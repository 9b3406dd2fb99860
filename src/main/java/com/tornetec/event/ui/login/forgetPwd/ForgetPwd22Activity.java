/*
 * Final step of the activity-based reset path. It takes the phone number and SMS code that
 * ForgetPwd2Activity put in the launching intent, lets the user type a new password, and sends all
 * three to UserPresenter. The confirm button is enabled only while the field holds at least six
 * characters. A successful reset returns RESULT_OK so the launching screen can close as well.
 */
package com.tornetec.event.ui.login.forgetPwd;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.libs.utils.typeface.TextViewRegular;
import com.dfsspe.event.R;
import com.dalmenex.mvp.contract.UserContract;
import com.dalmenex.mvp.presenter.UserPresenter;
import com.dalmenex.utils.T;
import com.tornetec.event.base.BaseActivity2;

//重置新密码
public class ForgetPwd22Activity extends BaseActivity2 implements View.OnClickListener, TextWatcher, UserContract.View {


    private TextViewRegular tvConfirm;
    private EditText etPsd;
    private ImageView ivClose;
    private UserPresenter userPresenter;


    /**
     * Hands off to the presenter; the outcome comes back through onSuccess, not as a return value.
     */
    private void resetPassword2(String mobile, String code, String password) {
        userPresenter.resetPassword(mobile, code, password);
    }

    private void initViews() {
        ivClose = (ImageView) findViewById(R.id.ivClose);
        etPsd = (EditText) findViewById(R.id.etPsd);
        tvConfirm = (TextViewRegular) findViewById(R.id.tvConfirm);
        ivClose.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        etPsd.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_forget22;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                finish();
                break;
            case R.id.tvConfirm:
                // These keys match the extras ForgetPwd2Activity puts before
                // startActivityForResult; the password is sent as typed, without trimming.
                String mobile = getIntent().getStringExtra("phone");
                String verify = getIntent().getStringExtra("code");
                resetPassword2(mobile, verify, etPsd.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onInitView() {
        userPresenter = new UserPresenter(this, this);
        initViews();
    }

    @Override
    public void onSuccess(int type) {
        T.ToastShowContent("已重置密码");
        // ForgetPwd2Activity waits for RESULT_OK on request code 1 and then finishes itself too,
        // so both screens close.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field rather than s: with "12345" the button stays pale and disabled, with
        // "123456" it turns orange and enabled.
        String psd = etPsd.getText().toString();
        tvConfirm.setBackgroundResource(!TextUtils.isEmpty(psd) && psd.length() >= 6 ? R.drawable.btn_ff6600_r2_bg : R.drawable.btn_54ff6600_r2_bg);//背景
        tvConfirm.setEnabled(!TextUtils.isEmpty(psd) && psd.length() >= 6);
    }

}
