/*
 * Hosts CashPrizeFragment in the fl container. A back-key press closes the whole activity.
 */
package com.tornetec.event.ui.prize;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.dfsspe.event.R;
import com.tornetec.event.base.BaseActivity2;

public class PrizeActivity extends BaseActivity2 {

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Finishes on key-down, so the back-stack entry added in addFragment is never popped alone
        // into an empty container.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_frame;
    }

    @Override
    protected void onInitView() {
        // When a fragment already occupies fl, for example one restored by the fragment manager,
        // no second copy is added.
        if (getSupportFragmentManager().findFragmentById(R.id.fl) != null) return;
        CashPrizeFragment fragment = new CashPrizeFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        addFragment(fragmentTransaction, fragment);
    }

    private void addFragment(FragmentTransaction fragmentTransaction, Fragment fragment) {
        fragmentTransaction.add(R.id.fl, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
