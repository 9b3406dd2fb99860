/*
 * Asks for an invite code and submits it, together with the token from the LoginBean in the host
 * activity's "bean" extra, through LoginPresenter.geeTestPhoneLoginInvite. The login button's
 * background shows whether the field is empty, and a click on an empty field sends nothing. On
 * success it broadcasts the refresh events, dismisses itself and closes the OneLogin authorization
 * page. Failure code 307 reveals the hint view.
 */
package com.tornetec.event.ui.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.libs.event.EventMessage;
import com.app.libs.event.RefreshEvent;
import com.dfsspe.event.R;
import com.geetest.onelogin.OneLoginHelper;
import com.dalmenex.mvp.bean.LoginBean;
import com.dalmenex.mvp.contract.LoginContract;
import com.dalmenex.mvp.presenter.LoginPresenter;
import com.tornetec.event.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;

public class OneLoginInviteFragment extends BaseFragment implements LoginContract.View {
    private ImageView closeView;
    private TextView hintView;
    private EditText codeEdit;
    private TextView loginButton;
    private LoginPresenter loginPresenter;
    private LoginBean loginBean;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_one_login_invite;
    }

    @Override
    protected void initData() {
        loginPresenter = new LoginPresenter(getContext(), this);
        bindViews(rootView);
        // Read after bindViews but used only when the button is clicked. A missing extra leaves it
        // null.
        loginBean = (LoginBean) getActivity().getIntent().getSerializableExtra("bean");
    }

    private void bindViews(View rootView) {
        closeView = rootView.findViewById(R.id.ivClose);
        codeEdit = rootView.findViewById(R.id.etCode);
        loginButton = rootView.findViewById(R.id.tvLogin);
        hintView = rootView.findViewById(R.id.tvHint);
        closeView.setOnClickListener(v -> OneLoginInviteFragment.this.dismiss());
        loginButton.setOnClickListener(v -> {
            // Empty input is ignored without any message.
            if (!TextUtils.isEmpty(codeEdit.getText().toString())) {
                loginPresenter.geeTestPhoneLoginInvite(loginBean.getToken(), codeEdit.getText().toString());
            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A faded background for empty input and a full one for any text. Only the look
                // changes; the button is never disabled.
                loginButton.setBackgroundResource(TextUtils.isEmpty(codeEdit.getText().toString()) ? R.drawable.btn_54ff6600_r2_bg : R.drawable.btn_ff6600_r2_bg);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onPhone(String phone) {
    }

    @Override
    public void onSuccess(int code) {
        EventBus.getDefault().post(new EventMessage(23));
        EventBus.getDefault().post(new RefreshEvent(6)); // 登录成功 刷新数据
        dismiss();
        // Also closes the SDK authorization page so it does not remain after the invite login
        // succeeds.
        OneLoginHelper.with().dismissAuthActivity();
    }

    @Override
    public void onFailure(int code) {
        if (code == 307) {
            // For 307 the hint text is cleared and the view made visible. Other codes leave the
            // hint untouched.
            hintView.setText("");
            hintView.setVisibility(View.VISIBLE);
        }
    }
}
