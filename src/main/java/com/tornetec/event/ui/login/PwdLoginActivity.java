/*
 * Phone-and-password login screen. One TextWatcher serves both fields, and after every edit it
 * updates the clear icons and the login button. A click on the button sends the pair to
 * LoginPresenter.login. On success it broadcasts the refresh events and finishes with RESULT_OK
 * and login=true. The forgot-password screen, started with request code 0x11, can close this
 * screen the same way by returning login=true, and its intent is then passed on unchanged. The
 * agreement line holds two clickable spans that open FragmentActivity at eighthIndex with type 0
 * or 1.
 */
package com.tornetec.event.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.libs.base.MainApplication;
import com.app.libs.event.EventMessage;
import com.app.libs.event.RefreshEvent;
import com.app.libs.utils.KeyboardUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.dfsspe.event.R;
import com.geetest.onelogin.OneLoginHelper;
import com.dalmenex.mvp.contract.LoginContract;
import com.dalmenex.mvp.presenter.LoginPresenter;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.FragmentActivity;
import com.tornetec.event.base.BaseActivity2;
import com.tornetec.event.ui.login.forgetPwd.ForgetPwd2Activity;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/login/login4")
public class PwdLoginActivity extends BaseActivity2 implements View.OnClickListener, TextWatcher, LoginContract.View {
    private ImageView closeView;
    private EditText etPhone;
    private ImageView imgClearPhone;
    private EditText etPwd;
    private ImageView imgClearPwd;
    private ImageView imgVisible;
    private TextView tvLogin;
    private TextView tvVerifyLogin;
    private TextView tvForgetPwd;
    private TextView tvAgreement;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_pwd_login;
    }

    private LoginPresenter loginPresenter;

    @Override
    protected void onInitView() {
        // The presenter must exist before the listeners are attached, because a click on tvLogin
        // calls it.
        loginPresenter = new LoginPresenter(this, this);
        initViews();
        closeView.setOnClickListener(this);
        etPhone.addTextChangedListener(this);
        imgClearPhone.setOnClickListener(this);
        etPwd.addTextChangedListener(this);
        imgClearPwd.setOnClickListener(this);
        imgVisible.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvVerifyLogin.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
        // The button starts disabled, and afterTextChanged is the only place that enables it.
        tvLogin.setEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initViews() {
        closeView = (ImageView) findViewById(R.id.ivClose);
        etPhone = (EditText) findViewById(R.id.etPhone);
        imgClearPhone = (ImageView) findViewById(R.id.imgClearPhone);
        etPwd = (EditText) findViewById(R.id.etPwd);
        imgClearPwd = (ImageView) findViewById(R.id.imgClearPwd);
        imgVisible = (ImageView) findViewById(R.id.imgVisible);
        tvLogin = (TextView) findViewById(R.id.tvLogin);
        tvVerifyLogin = (TextView) findViewById(R.id.tvVerifyLogin);
        tvForgetPwd = (TextView) findViewById(R.id.tvForgetPwd);
        tvAgreement = (TextView) findViewById(R.id.tvXY);
        // SpanUtils builds the text piece by piece, and each setClickSpan applies to the piece
        // appended just before it. The first clickable piece therefore opens type 0 and the second
        // type 1.
        SpanUtils.with(tvAgreement)
                .append("")
                .append("《用户协议》").setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openAgreement(0);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor(""));
                ds.setUnderlineText(false);
            }
        }).append("")
                .append("").setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openAgreement(1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor(""));
                ds.setUnderlineText(false);
            }
        }).create();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivClose) {
            finish();
        } else if (v.getId() == R.id.imgClearPhone) {
            etPhone.setText("");
        } else if (v.getId() == R.id.imgClearPwd) {
            etPwd.setText("");
        } else if (v.getId() == R.id.imgVisible) {
            // toggle between visible (128) and hidden (129) password input
            int inputType = etPwd.getInputType();
            // The icon is chosen from the type before the switch. At 128 the field becomes 129
            // with the no-see icon; any other starting type becomes 128 with the see icon.
            imgVisible.setImageDrawable(getResources().getDrawable(inputType == 128 ? R.drawable.ic_login_psd_no_see : R.drawable.ic_login_psd_see));
            etPwd.setInputType(inputType == 128 ? 129 : 128);
            // Moves the cursor to the end of the text after the input type changes.
            etPwd.setSelection(etPwd.getText().toString().length());
        } else if (v.getId() == R.id.tvLogin) {
            // Both fields are sent exactly as typed, with no trimming and no checks beyond those
            // that enabled the button.
            loginPresenter.login(etPhone.getText().toString(), etPwd.getText().toString());
        } else if (v.getId() == R.id.tvVerifyLogin) {
            // Only finishes, with no result set.
            finish();
        } else if (v.getId() == R.id.tvForgetPwd) {
            startActivityForResult(new Intent(this, ForgetPwd2Activity.class), 0x11);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields are reread on every change to either one, because the same watcher is
        // attached to both and does not look at which field fired.
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            imgClearPhone.setVisibility(View.GONE);
        } else {
            imgClearPhone.setVisibility(View.VISIBLE);
        }
        String pwd = etPwd.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            imgClearPwd.setVisibility(View.GONE);
        } else {
            imgClearPwd.setVisibility(View.VISIBLE);
        }
        // The two conditions differ. The orange background needs a phone of exactly 11 characters,
        // while enabling only needs a non-empty phone. For example, phone "123" with password
        // "123456" gives an enabled button on the faded background.
        tvLogin.setBackgroundResource((phone.length() == 11 && pwd.length() >= 6) ? R.drawable.btn_ff6600_r2_bg : R.drawable.btn_54ff6600_r2_bg);
        tvLogin.setEnabled(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd) && pwd.length() >= 6 );
    }

    public void openAgreement(int type) {
        Intent intent = new Intent(this, FragmentActivity.class);
        intent.putExtra("index", FragmentActivity.eighthIndex);
        intent.putExtra("type", type);
        this.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 0x11 result with login=true is acted on. The returned intent is passed on so the
        // caller sees the same login flag.
        if (requestCode == 0x11 && data != null) {
            boolean login = data.getBooleanExtra("login", false);
            if (login) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When UserManager reports the user as logged in, the OneLogin authorization page is
        // dismissed as well.
        if (UserManager.getInstance().getLoginStatus()) {
            OneLoginHelper.with().dismissAuthActivity();
            finish();
        }
    }

    private void finishWithResult(boolean isLogin) {
        // The keyboard is hidden before the result is set and the activity finishes.
        KeyboardUtils.hideSoftInput(MainApplication.getAppContext(), tvLogin);
        Intent intent = new Intent();
        // This is the "login" extra that LoginActivity.onActivityResult and this class's own
        // onActivityResult check under request code 0x11.
        intent.putExtra("login", isLogin);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSuccess(int type) {
        EventBus.getDefault().post(new EventMessage(23));
        EventBus.getDefault().post(new RefreshEvent(6)); // 登录成功 刷新数据
        finishWithResult(true);
    }

    @Override
    public void onFailure(int code) {

    }

    @Override
    public void onPhone(String phone) {
    }
}
