/*
 * Shows one tab per navigation entry that SystemPresenter fetches for the key
 * awt.nav.event.assort. Each tab is a CompetitionListFragment that receives its entry's key as
 * sport_fid. initData creates the pager adapter over the still-empty fragments list. When
 * navigation rows arrive, the response is cached as JSON through SharedPreferencesHelper under the
 * same key, the list is refilled and the adapter is notified.
 */
package com.tornetec.event.ui.competition;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.libs.base.TabPagerAdapter;
import com.dfsspe.event.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.dalmenex.mvp.bean.AdvertBean;
import com.dalmenex.mvp.bean.NavigationBean;
import com.dalmenex.mvp.bean.NavigationListBean;
import com.dalmenex.mvp.contract.SystemContract;
import com.dalmenex.mvp.presenter.SystemPresenter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.live.utils.JsonProvider;

import java.util.ArrayList;
import java.util.List;

public class CompetitionTabFragment extends BaseFragment implements SystemContract.View {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private List<NavigationBean> navigations;
    private SystemPresenter presenter;
    private TabPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();

    private void addTab(Fragment fragment, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("sport_fid", id);
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_competition;
    }

    @Override
    protected void initData() {
        presenter = new SystemPresenter(getContext(), this);
        bindViews(rootView);
        initBaseView();
        // The adapter is built while the fragments list is still empty; setupTabs later refills
        // that same list and then calls notifyDataSetChanged.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, null);

        viewPager.setAdapter(pagerAdapter);
        presenter.getNavigation("awt.nav.event.assort");
    }

    private void bindViews(View view) {
        tabLayout = view.findViewById(R.id.stl);
        viewPager = view.findViewById(R.id.viewPager);
    }

    private void setupTabs() {
        fragments.clear();
        // Titles and fragments are built in the same order, so title i names the tab made from
        // navigation i.
        String[] titles = new String[navigations.size()];
        for (int i = 0; i < navigations.size(); i++) {
            NavigationBean navigation = navigations.get(i);
            titles[i] = navigation.getTitle();
            addTab(new CompetitionListFragment(), navigation.getKey());
        }

        tabLayout.setViewPager(viewPager, titles);
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAdvertList(List<AdvertBean> data) {

    }

    @Override
    public void onNavigationList(NavigationListBean data) {
        // A null result or zero rows leaves any existing tabs and the cached JSON unchanged.
        if (data == null || data.getRows().size() <= 0) return;
        navigations = new ArrayList<>();
        navigations.clear();
        navigations.addAll(data.getRows());
        // The whole response is stored as JSON, not just its rows, under the same key that was
        // used for the request.
        SharedPreferencesHelper.getInstance().putData("awt.nav.event.assort", JsonProvider.getInstance().toJson(data));
        setupTabs();
    }

    @Override
    public void onSuccess(int statusCode) {

    }

    @Override
    public void onFailure(int statusCode) {

    }

}
