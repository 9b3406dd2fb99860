/*
 * Handles the first step of phone login. The user enters a phone number, and the login tap sends
 * an SMS code through CodePresenter with type 1. On success it passes the result code and that
 * phone number to the OrderCallback listener. It also opens the user agreement and privacy policy,
 * switches to password login, and offers a quick-login shortcut shown or hidden by two
 * SharedPreferences values. Taps on login within two seconds of the previous one are ignored.
 */
package com.tornetec.event.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.dalmenex.mvp.presenter.CodePresenter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.tornetec.event.FragmentActivity;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.callback.OrderCallback;
import com.tornetec.event.ui.x5.X5PopActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortcutLoginFragment extends BaseFragment implements View.OnClickListener, CodeContract.View {

    private EditText phoneInput;
    private TextView loginButton;
    private CodePresenter codePresenter;

    /**
     * Optional; onSuccess notifies it only when set.
     */
    private OrderCallback listener;

    public void setListener(OrderCallback listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shortcut_login;
    }

    @Override
    protected void initData() {
        codePresenter = new CodePresenter(getContext(), this);
        loginButton = contentView.findViewById(R.id.tvLogin);
        loginButton.setOnClickListener(this);

        // The phone number field uses the etVerify view id.
        phoneInput = contentView.findViewById(R.id.etVerify);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = phoneInput.getText().toString();
                // Only the background reflects an 11-character number; the button stays clickable
                // and onClick checks the length.
                loginButton.setBackgroundResource(!TextUtils.isEmpty(phone) && phone.length() >= 11 ? R.drawable.btn_ff6600_r2_bg : R.drawable.btn_54ff6600_r2_bg);
            }
        });

        contentView.findViewById(R.id.imgClear).setOnClickListener(this);

        //用户协议
        contentView.findViewById(R.id.tvUserAgreement).setOnClickListener(this);
        //使用密码登录
        contentView.findViewById(R.id.tvPsdLogin).setOnClickListener(this);
        //隐私政策
        contentView.findViewById(R.id.tvPrivacyPolicy).setOnClickListener(this);
        //快速登录
        contentView.findViewById(R.id.tvQuickLogin).setOnClickListener(this);

        //运营商号码 = 空
        if (TextUtils.isEmpty(SharedPreferencesHelper.getInstance().getString("yunyingshanghaoma", ""))){
            // Shown only when a carrier number is stored; the check below hides it again unless
            // the quick-login flag is set and not "false", and a missing flag counts as "false".
            contentView.findViewById(R.id.tvQuickLogin).setVisibility(View.GONE);
        }else {
            contentView.findViewById(R.id.tvQuickLogin).setVisibility(View.VISIBLE);
        }

        //是否开启快速登录
        if ("false".equals(SharedPreferencesHelper.getInstance().getString("awt.module.quick_login.enabled" , "false"))){
            contentView.findViewById(R.id.tvQuickLogin).setVisibility(View.GONE);
        }
    }

    /**
     * Hides the keyboard and finishes the host activity with RESULT_OK, carrying the flag in the
     * "login" extra.
     */
    private void finishWithResult(boolean logined){
        KeyboardUtils.hideSoftInput(MainApplication.getInstance(), loginButton);
        Intent intent = new Intent();
        intent.putExtra("login" , logined);
        getActivity().setResult(Activity.RESULT_OK , intent);
        getActivity().finish();
    }

    /**
     * Time of the last accepted login tap in milliseconds; 0 means no tap yet.
     */
    private long lastClickTime;
    /**
     * Captured on the login tap so that onSuccess reports the number actually sent.
     */
    String phone;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLogin:
                // With a tap accepted at 10000 ms, a tap at 11500 is ignored (12000 >= 11500) and
                // one at 12001 goes through. The time is stored before the number is checked, so a
                // rejected number also starts the window.
                if (lastClickTime > 0 && lastClickTime + 2000 >= System.currentTimeMillis()) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                KeyboardUtils.hideSoftInput(getContext(), loginButton);
                phone = phoneInput.getText().toString();
                if (TextUtils.isEmpty(phone) || phone.length() < 11) {
                    T.ToastShow(getContext(), R.string.phone_hint2, 0);
                    return;
                }
                codePresenter.smsSend(phone, 1);
                break;
            case R.id.imgClear://清理输入框
                phoneInput.setText("");
                break;
            case R.id.tvUserAgreement:// 用户协议
                openAgreement(0);
                break;
            case R.id.tvPrivacyPolicy:// 隐私政策
                openAgreement(1);
                break;
            case R.id.tvPsdLogin://使用密码登录
                // When the activity was launched with type 1 it finishes and goes back; otherwise
                // it opens PwdLoginActivity with type 1 and request code 17.
                if (1 == getActivity().getIntent().getIntExtra("type" , 0)){
                    getActivity().finish();
                }else {
                    getActivity().startActivityForResult(new Intent(getContext(), PwdLoginActivity.class).putExtra("type" , 1) , 17);
                }
                break;
            case R.id.tvQuickLogin://快速登录
                // The reverse case: type 1 returns login=true through finishWithResult, and any
                // other type just finishes.
                if (1 == getActivity().getIntent().getIntExtra("type" , 0)){
                    finishWithResult(true);
                }else {
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void onSuccess(int msg) {
        if (null != listener) {
            // The integer result becomes a string, with source type 1 and the phone number from
            // the last tap.
            listener.onOrderResult(msg+"", 1, phone);
        }
    }

    @Override
    public void onFailure(int msg) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 打开协议
     * @param index 0 用户 1 隐私
     */
    public void openAgreement(int index){
        // FragmentActivity.eighthIndex picks the page inside FragmentActivity, and "type" picks
        // the agreement, 0 or 1.
        Intent intent = new Intent(getContext(), FragmentActivity.class);
        intent.putExtra("index", FragmentActivity.eighthIndex);
        intent.putExtra("type", index);
        startActivity(intent);
    }

    /**
     * Packs the URL and a title resolved from a string resource id into JSON under "location" and
     * "title", then hands it to X5PopActivity as the "json" extra; if the JSON fails to build, the
     * stack trace is printed and no activity starts.
     */
    public void openWebPage(String url,int title) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("location", url);
            jsonObject.put("title", MainApplication.getInstance().getString(title));
            Intent SportIntent = new Intent(getContext(), X5PopActivity.class);
            SportIntent.putExtra("json", jsonObject.toString());
            startActivity(SportIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
