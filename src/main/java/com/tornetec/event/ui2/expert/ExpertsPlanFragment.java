/*
 * Hosts a tab strip and a pager of scheme lists built from a navigation list. initView creates the
 * SystemPresenter, binds the pager to a TabPagerAdapter that shares the fragments and titles
 * lists, and requests navigation "awt.nav.scheme.assort". onNavigationList then stores the rows,
 * caches them as JSON and rebuilds one ExpertSchemeFragment page per row. A 500 failure swaps the
 * content for a network error view whose click repeats the request. The same request also runs on
 * an IntHolder event of 1, or when the fragment is shown again with a stored flag set.
 */
package com.tornetec.event.ui2.expert;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.androidkun.xtablayout.XTabLayout;
import com.app.libs.base.TabPagerAdapter;
import com.dfsspe.event.R;
import com.app.libs.utils.StatusBarUtils;
import com.dalmenex.base.XApplication;
import com.dalmenex.mvp.bean.AdvertBean;
import com.dalmenex.mvp.bean.NavigationBean;
import com.dalmenex.mvp.bean.NavigationListBean;
import com.dalmenex.mvp.contract.SystemContract;
import com.dalmenex.mvp.presenter.SystemPresenter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.pelrania.myutils.LogUtils2;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.live.utils.JsonProvider;
import com.tornetec.event.bus.IntHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 专家方案
 */
public class ExpertsPlanFragment extends BaseFragment implements SystemContract.View {

    private SystemPresenter presenter;
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    /**
     * Owned here and handed to pagerAdapter. populatePages clears and refills this list and
     * fragments together before resetData, so titles and pages keep the same order and length.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Rows of the last non-empty navigation reply, read by populatePages. It is null until the
     * first such reply.
     */
    private List<NavigationBean> navigations;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_experts_plan2;
    }

    @Override
    protected void initView() {
        presenter = new SystemPresenter(getContext(), this);
        bindViews(rootView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setStatusBarStyle(getActivity(), false, false);
        }
        registerEventBus();
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        presenter.getNavigation("awt.nav.scheme.assort");
    }

    private void bindViews(View rootView) {
        tabLayout = rootView.findViewById(R.id.xTabLayout);
        viewPager = rootView.findViewById(R.id.viewPager);
    }

    /**
     * Switches between the content area and the network error view, changing each one only when
     * its visibility differs. The retry click listener is attached whenever the error view's
     * visibility changes, and each click asks for the navigation again.
     */
    private void setViewState(int contVis, int exVis) {
        if (rootView.findViewById(R.id.llContent).getVisibility() != contVis) {
            rootView.findViewById(R.id.llContent).setVisibility(contVis);
        }
        if (rootView.findViewById(R.id.viewNetworkNull).getVisibility() != exVis) {
            rootView.findViewById(R.id.viewNetworkNull).setVisibility(exVis);
            rootView.findViewById(R.id.viewNetworkNull).setOnClickListener(view -> {
                presenter.getNavigation("awt.nav.scheme.assort");
            });
        }
    }

    /**
     * Passes the navigation key to the page as its "sport_fid" argument and appends the page to
     * fragments, so page order follows call order.
     */
    private void addFragment(Fragment temp, String sportFid) {
        Bundle args = new Bundle();
        args.putString("sport_fid", sportFid);
        temp.setArguments(args);
        fragments.add(temp);
    }

    private void populatePages() {
        fragments.clear();
        titles.clear();
        for (int j = 0; j < navigations.size(); j++) {
            NavigationBean navigationBean = navigations.get(j);
            titles.add(navigationBean.getTitle());
            addFragment(new ExpertSchemeFragment(), navigationBean.getKey());
        }
        pagerAdapter.resetData(fragments, titles);
    }

    /**
     * Only code 500 shows the error view. Other failure codes leave the screen unchanged.
     */
    @Override
    public void onFailure(int ex) {
        switch (ex) {
            case 500:
                setViewState(View.GONE, View.VISIBLE);
                break;
        }
    }

    /**
     * When the fragment becomes visible, the navigation is reloaded only if APP_CHECK_CACHE is
     * false and the "Agent_ID_Flag_2" preference is true. The flag is then cleared, so one setting
     * leads to one reload. The status bar style is reapplied on API 23 and up each time.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            LogUtils2.log("回到：ExpertsFragment");
            if (!XApplication.APP_CHECK_CACHE) {
                if (SharedPreferencesHelper.getInstance().getBoolean("Agent_ID_Flag_2")) {
                    presenter.getNavigation("awt.nav.scheme.assort");
                    SharedPreferencesHelper.getInstance().putData("Agent_ID_Flag_2", false);
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarUtils.setStatusBarStyle(getActivity(), false, false);
            }
        }
    }

    /**
     * A null reply, or one with no rows, is ignored, so the current pages and view state stay.
     * Otherwise the JSON is saved under the "awt.nav.event.assort" preference key before the pages
     * are rebuilt.
     */
    @Override
    public void onNavigationList(NavigationListBean navigationListBean) {
        if (navigationListBean != null && navigationListBean.getRows().size() > 0) {
            setViewState(View.VISIBLE, View.GONE);
            navigations = new ArrayList<>();
            navigations.clear();
            navigations.addAll(navigationListBean.getRows());
            SharedPreferencesHelper.getInstance().putData("awt.nav.event.assort", JsonProvider.getInstance().toJson(navigationListBean));
            populatePages();
        }
    }

    /**
     * IntHolder value 1 reloads the navigation; other values are ignored.
     */
    @Subscribe
    public void onEventGameEvent(IntHolder intType) {
        switch (intType.getValue()) {
            case 1:
                presenter.getNavigation("awt.nav.scheme.assort");
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAdvertList(List<AdvertBean> advertBeans) {

    }

    @Override
    public void onSuccess(int code) {

    }

}
