/*
 * Builds a tab strip over a ViewPager whose pages come from a navigation list requested through
 * SystemPresenter. initData hands the shared fragments and titles lists to a TabPagerAdapter and
 * then asks for the navigation. onNavigationList copies the rows, and populatePages refills both
 * lists and resets the adapter. The first entry becomes an ExpertsPlanTjFragment and the others
 * become SportSchemeFragments, each given its key as "sport_fid". A 500 failure swaps the content
 * for a network-empty view whose click repeats the request. When the fragment is shown again, a
 * stored boolean flag triggers one re-fetch and is then cleared.
 */
package com.tornetec.event.ui.list;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.androidkun.xtablayout.XTabLayout;
import com.app.libs.base.TabPagerAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.LogUtils2;
import com.app.libs.utils.StatusBarUtils;
import com.dalmenex.base.XApplication;
import com.dalmenex.mvp.bean.AdvertBean;
import com.dalmenex.mvp.bean.NavigationBean;
import com.dalmenex.mvp.bean.NavigationListBean;
import com.dalmenex.mvp.contract.SystemContract;
import com.dalmenex.mvp.presenter.SystemPresenter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.ui.home.experts.ExpertsListActivity;
import com.tornetec.event.ui2.expert.SportSchemeFragment;

import java.util.ArrayList;
import java.util.List;

public class ExpertsPlanFragment extends BaseFragment implements SystemContract.View {
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private SystemPresenter systemPresenter;
    /**
     * Holds the rows of the last non-empty navigation result; it is null until onNavigationList
     * runs, so populatePages may only be called from there.
     */
    private List<NavigationBean> navigationList;
    /**
     * The same list instances are given to the adapter in initData and refilled in place by
     * populatePages, so titles.get(i) always labels fragments.get(i).
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private TabPagerAdapter tabPagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_experts_plan_v4;
    }

    @Override
    protected void initData() {
        systemPresenter = new SystemPresenter(getContext(), this);
        bindViews(rootView);
        hideTitleBar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setStatusBarStyle(getActivity(), false, false);
        }
        // The adapter starts with empty lists, so no tabs are shown until the navigation result
        // arrives.
        tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(tabPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // The answer arrives in onNavigationList on success or in onFailure on error; the same
        // request is repeated from onHiddenChanged and from the network-empty view.
        systemPresenter.getNavigation("awt.nav.scheme.assort");
    }

    private void bindViews(View view) {
        tabLayout = view.findViewById(R.id.xTabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        view.findViewById(R.id.llExpertSort).setOnClickListener(v -> {
            startActivity(new Intent(getContext(), ExpertsListActivity.class));
        });
    }

    /**
     * The key stored under "sport_fid" is read back by ExpertsPlanTjFragment.initData, so both
     * sides must use the same argument name.
     */
    private void addPage(Fragment fragment, String key) {
        Bundle bundle = new Bundle();
        bundle.putString("sport_fid", key);
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }

    // first tab is the recommendation page, the rest are per-sport scheme lists
    private void populatePages() {
        // Clearing first keeps a reload from stacking pages: a reloaded result of 4 rows gives 4
        // tabs, not 8.
        fragments.clear();
        titles.clear();
        NavigationBean navigationBean;
        for (int i = 0; i < navigationList.size(); i++) {
            navigationBean = navigationList.get(i);
            titles.add(navigationBean.getTitle());
            addPage(i == 0 ? new ExpertsPlanTjFragment() : new SportSchemeFragment(), navigationList.get(i).getKey());
        }
        tabPagerAdapter.resetData(fragments, titles);
        // A limit equal to the page count keeps every page alive; with 4 rows the limit is 4, so
        // moving between tabs never recreates a page.
        viewPager.setOffscreenPageLimit(navigationList.size());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            LogUtils2.debug("回到：ExpertsFragment");
            // The re-fetch happens only while APP_CHECK_CACHE is false and the flag is true; the
            // flag is reset right after, so it causes one request each time something sets it.
            if (!XApplication.APP_CHECK_CACHE) {
                if (SharedPreferencesHelper.getInstance().getBoolean("Agent_ID_Flag_2")) {
                    systemPresenter.getNavigation("awt.nav.scheme.assort");
                    SharedPreferencesHelper.getInstance().putData("Agent_ID_Flag_2", false);
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarUtils.setStatusBarStyle(getActivity(), false, false);
            }
        }
    }

    @Override
    public void onNavigationList(NavigationListBean result) {
        // A null or empty result changes nothing, so the current pages and view visibility stay as
        // they were.
        if (result != null && result.getRows().size() > 0) {
            updateContentState(View.VISIBLE, View.GONE);
            // A fresh list is built on every success, so the previous rows are dropped before
            // populatePages rebuilds the tabs.
            navigationList = new ArrayList<>();
            navigationList.clear();
            navigationList.addAll(result.getRows());
            populatePages();
        }
    }

    @Override
    public void onAdvertList(List<AdvertBean> list) {

    }

    @Override
    public void onSuccess(int extra) {

    }

    @Override
    public void onFailure(int error) {
        // Only error code 500 switches to the network-empty view; any other code leaves the screen
        // as it is.
        if (error == 500) {
            updateContentState(View.GONE, View.VISIBLE);
        }
    }

    /**
     * The first argument is applied to llContent and the second to viewNetworkNull: (VISIBLE,
     * GONE) shows content, while (GONE, VISIBLE) shows the retry view. The retry click listener is
     * attached only when viewNetworkNull's visibility actually changes.
     */
    private void updateContentState(int show, int gone) {
        if (rootView.findViewById(R.id.llContent).getVisibility() != show) {
            rootView.findViewById(R.id.llContent).setVisibility(show);
        }
        if (rootView.findViewById(R.id.viewNetworkNull).getVisibility() != gone) {
            rootView.findViewById(R.id.viewNetworkNull).setVisibility(gone);
            rootView.findViewById(R.id.viewNetworkNull).setOnClickListener(view -> {
                systemPresenter.getNavigation("awt.nav.scheme.assort");
            });
        }
    }
}
