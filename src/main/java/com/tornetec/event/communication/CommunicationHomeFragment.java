/*
 * Shows the communication home layout and applies one status bar style at data setup and again
 * each time the fragment is unhidden, so returning to it restores that style. Both calls run only
 * on API 23 (M) and above.
 */
package com.tornetec.event.communication;

import android.os.Build;

import com.dfsspe.event.R;
import com.app.libs.utils.StatusBarUtils;
import com.tornetec.event.base.BaseFragment;

public class CommunicationHomeFragment extends BaseFragment {

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_communication_home;
    }

    @Override
    protected void initData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setStatusBarStyle(getActivity(), false, false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarUtils.setStatusBarStyle(getActivity(), false, false);
            }
        }
    }
}
