/*
 * Handles the code-entry step of phone sign-up. It shows the phone number passed in the fragment
 * arguments, enables submit once at least four code characters are typed, and sends phone, code
 * and invitation code through LoginPresenter. CodePresenter resends the SMS code. A static Handler
 * ticks once a second, decrementing the shared countdown field and re-enabling the resend link
 * when it reaches zero. onSuccess branches on the result type: type 2 broadcasts login and informs
 * the listener, type 3 only logs, and any other type restarts the countdown.
 */
package com.tornetec.event.ui.login;

import android.os.Bundle;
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
import com.app.libs.event.EventMessage;
import com.app.libs.event.RefreshEvent;
import com.app.libs.utils.KeyboardUtils;
import com.dfsspe.event.R;
import com.fm.openinstall.OpenInstall;
import com.dalmenex.mvp.contract.CodeContract;
import com.dalmenex.mvp.contract.LoginContract;
import com.dalmenex.mvp.presenter.CodePresenter;
import com.dalmenex.mvp.presenter.LoginPresenter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.callback.OrderCallback;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class RegisterFragment extends BaseFragment implements View.OnClickListener, CodeContract.View, LoginContract.View {

    private View rootView;
    /**
     * Receives the phone number after a successful login (type 2); it may be null, so every call
     * is guarded.
     */
    private OrderCallback listener;
    private TextView tvSending;
    private TextView btnLogin;
    private CodePresenter codePresenter;
    private LoginPresenter loginPresenter;
    private EditText etInvitation;
    private TextView etVerify;
    /**
     * Read from the "phone" argument in onCreate; initViews displays it and both resend and login
     * send it.
     */
    private String phone;
    private TextView tvPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    protected void initData() {
        // Both presenters get this fragment as their view, so their results arrive in onSuccess
        // and onFailure below.
        codePresenter = new CodePresenter(getContext(), this);
        loginPresenter = new LoginPresenter(getContext(), this);
        initViews();
    }

    /**
     * Seconds left before resend is allowed; the handler decrements it and onSuccess resets it to
     * 60.
     */
    private int countdown = 60;
    private CountdownHandler countdownHandler;

    /**
     * Static and holding only a weak reference, so queued messages do not keep the fragment
     * strongly reachable. Trace from 60: the first tick shows 59, the tick that sees 1 shows 0,
     * and the next one enables the link, so 61 ticks in all.
     */
    public static class CountdownHandler extends Handler {
        private WeakReference<RegisterFragment> activityRef;

        public CountdownHandler(RegisterFragment activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RegisterFragment thiz = activityRef.get();
            if (thiz.countdown != 0) {
                thiz.tvSending.setTextColor(thiz.getResources().getColor(R.color.color_7f7f7f));
                // Pre-decrement, so the text shows the value after this tick.
                thiz.tvSending.setText(thiz.getString(R.string.again_send_verify, --thiz.countdown));
                sendEmptyMessageDelayed(1, 1000);
            } else {
                thiz.tvSending.setEnabled(true);
                thiz.tvSending.setText(thiz.getString(R.string.again_get_verify));
                thiz.tvSending.setTextColor(thiz.getResources().getColor(R.color.color_ff6600));
            }
        }
    }

    protected void initViews() {
        tvPhone = contentView.findViewById(R.id.tvPhone);
        etVerify = contentView.findViewById(R.id.etVerify);
        tvSending = contentView.findViewById(R.id.tvAgainSendVerify);
        etInvitation = contentView.findViewById(R.id.etInvitationCode);
        btnLogin = contentView.findViewById(R.id.tvLogin);

        tvSending = contentView.findViewById(R.id.tvAgainSendVerify);
        etVerify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Despite the name, this holds the typed verification code; four or more
                // characters enable the button and give it the solid background.
                String phone = etVerify.getText().toString();
                btnLogin.setBackgroundResource(!TextUtils.isEmpty(phone) && phone.length() >= 4 ? R.drawable.btn_ff6600_r2_bg : R.drawable.btn_54ff6600_r2_bg);
                btnLogin.setEnabled((!TextUtils.isEmpty(phone) && phone.length() >= 4)? true:false);

            }
        });

        // Disabled until the watcher sees a code of at least four characters.
        btnLogin.setEnabled(false);

        btnLogin.setOnClickListener(this);
        tvPhone.setText(getString(R.string.send_verify, phone));
        // Shows the full 60 before the first tick, and the link stays disabled until the countdown
        // ends.
        tvSending.setText(getString(R.string.again_send_verify, countdown));
        tvSending.setOnClickListener(this);
        tvSending.setEnabled(false);

        countdownHandler = new CountdownHandler(this);
        // First tick one second from now; each tick schedules the next.
        countdownHandler.sendEmptyMessageDelayed(1, 1000);

        //是否开启邀请功能
        if ("true".equals(SharedPreferencesHelper.getInstance().getString("awt.user.reg.invite", "false"))) {
            etInvitation.setHint("请输入邀请码");
        }
    }

    //快速登录
    private void quickLogin2() {
        String verifyCode = etVerify.getText().toString();
        if (TextUtils.isEmpty(verifyCode)) {
            T.ToastShow(getContext(), "验证码不能为空", 0);
        }
        String invitationCode = etInvitation.getText().toString();
        //是否开启邀请功能
        if ("true".equals(SharedPreferencesHelper.getInstance().getString("awt.user.reg.invite", "false"))) {
            if (TextUtils.isEmpty(invitationCode)) {
                T.ToastShowContent("请输入邀请码");
                return;
            }
        }

        if (!LoginActivity.sInitialized) {
            T.ToastShowContent("需勾选用户协议");
            return;
        }

        KeyboardUtils.hideSoftInput(MainApplication.getInstance(), btnLogin);
        // The result comes back as onSuccess with type 2, or as onFailure.
        loginPresenter.quickLogin(phone, verifyCode, invitationCode, null);
    }

    //重新发送验证码
    private void resendVerifyCode() {
        // The link is disabled in onSuccess once a code is sent, so a failed send leaves it usable.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // Sends with type 1; a successful send falls into onSuccess's final branch and restarts
        // the countdown.
        codePresenter.smsSend(phone, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLogin:
                quickLogin2();
                break;
            case R.id.tvAgainSendVerify:
                resendVerifyCode();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPhone(String phone) {
    }

    @Override
    public void onSuccess(int type) {
        // After login: records the registration analytics event, posts EventMessage(23) and
        // RefreshEvent(6) on EventBus, reports the registration to OpenInstall, then passes "1", 2
        // and the phone to the listener.
        if (type == 2) { //快速登陆
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("tab", "注册成功");
            MobclickAgent.onEventObject(getContext(), "num_registered_user", map);
            //登录成功
            EventBus.getDefault().post(new EventMessage(23));
            EventBus.getDefault().post(new RefreshEvent(6));
            OpenInstall.reportRegister();
            if (null != listener)
                listener.onOrderResult("1", 2, phone);
        } else if (type == 3) {
            // This branch only records the analytics event, and only when a listener is set.
            if (null != listener) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("tab", "注册成功");
                MobclickAgent.onEventObject(getContext(), "num_registered_user", map);
            }

        } else {
            // Any other type means a code was sent: the countdown resets to 60 and the link is
            // disabled and greyed.
            countdown = 60;
            tvSending.setEnabled(false);
            tvSending.setTextColor(getResources().getColor(R.color.color_A1A1A1));
            tvSending.setText(getResources().getString(R.string.again_send_verify, countdown));
            // Pending ticks are removed first; otherwise two chains would run and the count would
            // drop two per second.
            countdownHandler.removeMessages(1);
            countdownHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    public void onFailure(int msg) {
        // Only code 123 re-enables the login button; every other failure code is ignored.
        if (msg == 123) {
            //注册接口返回错误，则回到初始输入状态
            btnLogin.setEnabled(true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments the phone stays null, and resendVerifyCode then returns without
            // sending.
            phone = bundle.getString("phone");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued ticks so the handler stops updating views after the view is destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    public void setListener(OrderCallback listener) {
        this.listener = listener;
    }
}
