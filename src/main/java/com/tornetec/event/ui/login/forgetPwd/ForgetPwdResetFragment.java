/*
 * Final step of the fragment flow: with the number and code passed as "mobile" and "verify"
 * arguments, it lets the user enter a new password and sends all three to UserPresenter. The save
 * button starts disabled, and a text watcher enables it once the input has six characters. A
 * successful reset calls the listener with type 3, on which the host activity finishes with
 * RESULT_OK.
 */
package com.tornetec.event.ui.login.forgetPwd;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.dalmenex.mvp.contract.UserContract;
import com.dalmenex.mvp.presenter.UserPresenter;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.callback.OrderCallback;

/* 忘记密码 第3步 重置新密码*/
public class ForgetPwdResetFragment extends BaseFragment implements View.OnClickListener, UserContract.View {

    private EditText newPwdInput;
    private TextView saveButton;
    private UserPresenter userPresenter;
    private String mobile;
    /**
     * The code typed on the verify step, carried here as the "verify" argument by the host
     * activity.
     */
    private String verifyCode;
    private OrderCallback stepListener;


    private void resetPassword3(String mobile, String code, String password) {
        userPresenter.resetPassword(mobile, code, password);
    }

    /**
     * Focus is requested before asking the input method to show, so the keyboard opens on the
     * password field as the page appears.
     */
    private void bindViews(View rootView) {
        newPwdInput = (EditText) rootView.findViewById(R.id.etNewPwd);
        saveButton = (TextView) rootView.findViewById(R.id.tvSave);
        newPwdInput.setFocusable(true);
        newPwdInput.setFocusableInTouchMode(true);
        newPwdInput.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(newPwdInput, 0);
        newPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String newPwd = newPwdInput.getText().toString();
                // All three settings share one test: for "abc12" the button stays grey and
                // disabled, and for "abc123" it turns orange with white text and enabled.
                saveButton.setTextColor(TextUtils.isEmpty(newPwd) || newPwd.length() < 6 ? getResources().getColor(R.color.color_7f7f7f) : getResources().getColor(R.color.white));
                saveButton.setBackgroundResource(TextUtils.isEmpty(newPwd) || newPwd.length() < 6 ? R.drawable.btn_efefef_r2_bg : R.drawable.btn_ff6600_r2_bg);
                saveButton.setEnabled(!TextUtils.isEmpty(newPwd) && newPwd.length() >= 6);
            }
        });
        saveButton.setOnClickListener(this);
        // Disabled explicitly at the start because the watcher only runs once the text changes.
        saveButton.setEnabled(false);
    }

    public void setListener(OrderCallback listener) {
        this.stepListener = listener;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_forget_iii;
    }

    @Override
    protected void initViews() {
        userPresenter = new UserPresenter(getContext(), this);
        bindViews(rootView);
    }

    @Override
    public void onClick(View v) {
        // Save is the only view with this listener, so any click here is a reset request; leading
        // and trailing spaces are trimmed before sending.
        resetPassword3(mobile, verifyCode, newPwdInput.getText().toString().trim());//密码重置
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mobile = bundle.getString("mobile");
            verifyCode = bundle.getString("verify");
        }
    }

    @Override
    public void onFailure(int type) {

    }

    @Override
    public void onSuccess(int type) {
        if (stepListener != null) {
            // Type 3 falls into the host's final branch, which does not use the content.
            stepListener.onOrderResult("", 3, mobile);
        }
    }
}
