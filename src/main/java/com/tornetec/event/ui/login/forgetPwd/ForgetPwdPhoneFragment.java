/*
 * First step of the fragment flow: the user enters a phone number and the confirm button asks
 * CodePresenter to send an SMS code. Only a successful send moves on, by calling the listener with
 * type 1 and the typed number. The hosting activity must set the listener and may pass "mobile"
 * and "login" arguments, which onCreate reads and which decide the prefill. A text watcher keeps
 * the confirm button and clear icon in line with the input.
 */
package com.tornetec.event.ui.login.forgetPwd;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.callback.OrderCallback;

/*忘记密码 第一步 验证码发送 */

public class ForgetPwdPhoneFragment extends BaseFragment implements View.OnClickListener, CodeContract.View {

    private TextView confirmButton;
    private EditText phoneInput;
    private ImageView clearButton;
    private String mobile;
    private CodePresenter codePresenter;
    /**
     * True only when the "login" argument was set; together with a non-empty mobile it decides the
     * prefill.
     */
    private boolean fromLogin;
    /**
     * Set by the hosting activity; without it a successful send does not advance.
     */
    private OrderCallback stepListener;



    private void scode(String mobile) {
        codePresenter.smsSend(mobile, 3);//验证码
    }

    private void pushNext() {
        if (stepListener != null) {
            // Content is null for this step; the host reads only the type and the number.
            stepListener.onOrderResult(null, 1, phoneInput.getText().toString());
        }
    }

    public void setListener(OrderCallback listener) {
        this.stepListener = listener;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_forget;
    }

    @Override
    protected void initViews() {
        codePresenter = new CodePresenter(getContext(), this);
        phoneInput = (EditText) rootView.findViewById(R.id.etPhone);
        confirmButton = (TextView) rootView.findViewById(R.id.tvConfirm);
        clearButton = (ImageView) rootView.findViewById(R.id.imgClear);
        clearButton.setVisibility(View.GONE);
        confirmButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        // Both conditions must hold, so a number passed without the login flag is ignored.
        if (fromLogin && !TextUtils.isEmpty(mobile)) {
            phoneInput.setText(mobile);
        }
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 11 characters enables confirm: "1380013800" (10) leaves it grey and
                // disabled, and an eleventh digit turns it orange with white text.
                confirmButton.setBackgroundResource(s.toString().length() == 11 ? R.drawable.btn_ff6600_r2_bg : R.drawable.btn_efefef_r2_bg);
                confirmButton.setTextColor(s.toString().length() == 11 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_7f7f7f));
                confirmButton.setEnabled(s.toString().length() == 11);
                // The clear icon shows for any non-empty input, independent of the 11-character
                // rule.
                if (s.toString().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgClear:
                // Setting empty text runs the watcher, which hides the icon and disables confirm
                // again.
                phoneInput.setText("");
                break;
            case R.id.tvConfirm:
                // The number is not advanced here; onSuccess does that only after the presenter
                // reports the send.
                scode(phoneInput.getText().toString());//验证码
                KeyboardUtils.hideSoftInput(getContext(), confirmButton);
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
            fromLogin = bundle.getBoolean("login", false);
        }
    }

    @Override
    public void onFailure(int type) {

    }

    @Override
    public void onSuccess(int type) {
        pushNext();
    }




}
