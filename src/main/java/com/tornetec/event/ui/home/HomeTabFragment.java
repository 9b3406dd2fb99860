/*
 * Home tab that hosts HomeFragment in its fragment_container and offers a tvData button that opens
 * a routed activity. initData wires the button, applies a status bar style, and adds HomeFragment.
 * When the tab becomes visible again, onHiddenChanged reapplies the style and checks two
 * SharedPreferences flags: one swaps in a fresh HomeFragment, the other posts LevelHolder(2) on
 * EventBus. Each flag is reset to false after use, so its action runs once per time it is set.
 */
package com.tornetec.event.ui.home;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dfsspe.event.R;
import com.pelrania.myutils.LogUtils2;
import com.app.libs.utils.StatusBarUtils;
import com.dalmenex.router.RouterActivityPath;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.tornetec.event.FragmentActivity;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.bus.LevelHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * 主页
 */
public class HomeTabFragment extends BaseFragment {
    private void addFragment(Fragment fragment) {
        // Adds without replacing, so calling this again would stack fragments in the container; it
        // is used once from initData.
        getChildFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
    }

    private void bindViews(View view) {
        // The listener is looked up from rootView; the view parameter is not read.
        rootView.findViewById(R.id.tvData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterActivityPath.openFragmentActivity(FragmentActivity.ninthIndex, null);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_2;
    }

    @Override
    protected void initData() {
        bindViews(rootView);
        setupViews();
        // The status bar style is applied only on API 23 and above.
        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarUtils.setStatusBarStyle(getActivity(), false,false);
        }

        addFragment(new HomeFragment());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            LogUtils2.log("回到：Home2Fragment");
            if (Build.VERSION.SDK_INT >= 23) {
                StatusBarUtils.setStatusBarStyle(getActivity(), false,false);
            }
            if (SharedPreferencesHelper.getInstance().getBoolean("Agent_ID_Flag_1")) {
                // Replacing the fragment discards the current HomeFragment and its state in favour
                // of a new instance.
                getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, new HomeFragment()).commit();
                SharedPreferencesHelper.getInstance().putData("Agent_ID_Flag_1", false);
            }

            if (SharedPreferencesHelper.getInstance().getBoolean("refresh_live_room_list")) {
                EventBus.getDefault().post(new LevelHolder(2));
                SharedPreferencesHelper.getInstance().putData("refresh_live_room_list", false);
            }
        }
    }
}
