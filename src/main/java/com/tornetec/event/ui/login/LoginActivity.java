/*
 * Hosts the phone-login flow in one container. It starts with ShortcutLoginFragment and swaps in
 * RegisterFragment or CodeLoginFragment as fragments report back through onOrderResult. Every
 * change goes through showFragment, which replaces the container and pushes a back-stack entry.
 * Back and the close icon therefore pop one step at a time and finish only when the first fragment
 * is all that is left. Event 1 opens the next step, and any other event closes the activity.
 */
package com.tornetec.event.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.libs.utils.KeyboardUtils;
import com.dfsspe.event.R;
import com.geetest.onelogin.OneLoginHelper;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.FragmentActivity;
import com.tornetec.event.base.BaseActivity2;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.callback.OrderCallback;

@Route(path = "/login/login3")
public class LoginActivity extends BaseActivity2 implements View.OnClickListener, OrderCallback {
    private ImageView closeView;
    /**
     * Holds the last RegisterFragment created. The code-login branch uses a local variable of the
     * same name and leaves this field unchanged.
     */
    private RegisterFragment loginFragment;
    ShortcutLoginFragment firstFragment;
    /**
     * Time in milliseconds of the last onOrderResult call that got past the time check. The -1
     * start value lets the first call through.
     */
    private long lastActionTime = -1;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_login;
    }

    @Override
    protected void onInitView() {
        firstFragment = new ShortcutLoginFragment();
        firstFragment.setListener(this);
        // The first fragment is also pushed onto the back stack, so the count is 1 while it alone
        // is showing. dispatchKeyEvent and onClick rely on that count to finish rather than pop to
        // an empty container.
        showFragment(getSupportFragmentManager().beginTransaction(), firstFragment);
        findViewById(R.id.ivClose).setOnClickListener(this);
    }

    private void showFragment(FragmentTransaction transaction, Fragment fragmentBase) {
        transaction.replace(R.id.fmLogin, fragmentBase);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onOrderResult(String type, int event, String phoneNum) {
        // ignore repeated actions within 800 ms
        if (lastActionTime > 0 && lastActionTime + 800 > System.currentTimeMillis()) {
            return;
        }
        // The time is stamped before the event is handled. With a call accepted at t=1000, a call
        // at t=1500 is dropped (1800 > 1500) and one at t=1900 goes through. This holds even if
        // the first call returned early because registration was closed.
        lastActionTime = System.currentTimeMillis();
        if (event == 1) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("phone", phoneNum);
            BaseFragment fragmentBase;
            if ("0".equals(type)) {// 注册
                // Registration opens only when "awt.user.reg" holds something other than "false".
                // A missing key defaults to "false", so the toast shows and the transaction
                // already begun is never committed.
                if ("false".equals(SharedPreferencesHelper.getInstance().getString("awt.user.reg", "false"))) {
                    T.ToastShowContent("暂未开放注册");
                    return;
                }
                loginFragment = new RegisterFragment();
                loginFragment.setArguments(bundle);
                loginFragment.setListener(this);
                fragmentBase = loginFragment;
            } else {
                // Only this branch hides the shortcut fragment in addition to replacing the
                // container.
                transaction.hide(firstFragment);
                CodeLoginFragment loginFragment = new CodeLoginFragment();
                fragmentBase = loginFragment;
                fragmentBase.setArguments(bundle);
                loginFragment.setCallback(this);
            }
            showFragment(transaction, fragmentBase);
        } else {
            // Any event other than 1 closes the activity, including the event 2 that
            // CodeLoginFragment sends after a successful login.
            finish();
        }
    }

    public void openDetail(int type) {
        Intent intent = new Intent(this, FragmentActivity.class);
        intent.putExtra("index", FragmentActivity.eighthIndex);
        intent.putExtra("type", type);
        this.startActivity(intent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Back is handled at key down. The matching key up is consumed so the default
                // handling does not perform a second back.
                if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                    finish();
                    return true;
                }
                getSupportFragmentManager().popBackStack();
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 0x11 result whose intent carries login=true closes this screen with RESULT_OK.
        // That is the extra that PwdLoginActivity.finishWithResult writes.
        if (requestCode == 0x11 && data != null) {
            boolean login = data.getBooleanExtra("login", false);
            if (login) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivClose) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                getSupportFragmentManager().popBackStack();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyboardUtils.hideSoftInput(this, findViewById(R.id.ivClose));
        // When UserManager reports the user as logged in, the OneLogin authorization page is
        // dismissed as well.
        if (UserManager.getInstance().getLoginStatus()) {
            OneLoginHelper.with().dismissAuthActivity();
            finish();
        }
    }

    static boolean sInitialized = true;
}
