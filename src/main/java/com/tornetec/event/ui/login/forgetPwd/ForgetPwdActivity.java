/*
 * Hosts the fragment-based reset flow in R.id.fmForget: ForgetPwdPhoneFragment first, then the
 * verify and reset fragments, each added on top and pushed to the back stack. Every fragment
 * reports back through onOrderResult, whose type picks the next step and whose mobile argument is
 * carried forward in the fragment arguments. The back key and the close icon pop one step, and
 * close the activity when only the first fragment is left.
 */
package com.tornetec.event.ui.login.forgetPwd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.dfsspe.event.R;
import com.tornetec.event.base.BaseActivity2;
import com.tornetec.event.callback.OrderCallback;

public class ForgetPwdActivity extends BaseActivity2 implements View.OnClickListener, OrderCallback {

    /**
     * add rather than replace, so earlier steps stay in the container under the new one;
     * addToBackStack lets a pop remove exactly this step.
     */
    private void addFragment(FragmentTransaction transaction, Fragment originFragment) {
        transaction.add(R.id.fmForget, originFragment);
        transaction.addToBackStack(null).commit();
    }

    // 页面跳转  1验证码  2重置密码   3登录
    @Override
    public void onOrderResult(String content, int type, String mobile) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        // Type 1 comes from the phone step with null content, and type 2 from the verify step with
        // the entered code as content; any other type, such as 3 from the reset step, ends the
        // flow.
        if (type == 1) {
            ForgetPwdVerifyFragment fmForgetVerify = new ForgetPwdVerifyFragment();
            fmForgetVerify.setListener(this);
            fmForgetVerify.setArguments(bundle);
            addFragment(fragmentTransaction, fmForgetVerify);
        } else if (type == 2) {
            ForgetPwdResetFragment fmForgetReset = new ForgetPwdResetFragment();
            fmForgetReset.setListener(this);
            // The verify fragment's content becomes the reset fragment's "verify" argument, read
            // back in its onCreate.
            bundle.putString("verify", content);
            fmForgetReset.setArguments(bundle);
            addFragment(fragmentTransaction, fmForgetReset);
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // The phone fragment is entry 1, so at count 1 finishing avoids popping to an
                // empty container; at the reset step the count is 3 and back returns to the verify
                // step.
                if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                    finish();
                    return true;
                }
                getSupportFragmentManager().popBackStack();
            }
            // Consuming the up event keeps it from reaching the default back handling after the
            // down event has already acted.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_forget;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivClose) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                getSupportFragmentManager().popBackStack();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onInitView() {
        findViewById(R.id.ivClose).setOnClickListener(this);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        ForgetPwdPhoneFragment fmForgetPhone = new ForgetPwdPhoneFragment();
        Bundle bundle = new Bundle();
        Intent intent = getIntent();
        // "mobile" and "login" from the caller are passed on so the phone step can prefill the
        // number.
        bundle.putString("mobile", intent.getStringExtra("mobile"));
        bundle.putBoolean("login", intent.getBooleanExtra("login", false));
        fmForgetPhone.setArguments(bundle);
        fmForgetPhone.setListener(this);
        addFragment(fragmentTransaction, fmForgetPhone);
    }
}
