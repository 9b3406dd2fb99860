/*
 * Builds the guessing screen's tabs from navigation data requested under the key
 * "awt.nav.event.assort". onInitView finds the views, then asks SystemPresenter for the
 * navigation. onNavigationList switches between the content area and the network-error view. For
 * each row it creates a GuessNavFragment whose arguments carry that row's key as "sport_fid". The
 * fragments are paged in a ViewPager labelled by a SlidingTabLayout. Showing or hiding this
 * fragment posts a BettingHolder on EventBus.
 */
package com.tornetec.event.ui.guessing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.app.libs.base.TabPagerAdapter;
import com.dfsspe.event.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.dalmenex.mvp.bean.AdvertBean;
import com.dalmenex.mvp.bean.NavigationBean;
import com.dalmenex.mvp.bean.NavigationListBean;
import com.dalmenex.mvp.contract.SystemContract;
import com.dalmenex.mvp.presenter.SystemPresenter;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.bus.BettingHolder;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 竞猜导航
 */
public class GuessMainFragment extends BaseFragment implements SystemContract.View {
    private TabPagerAdapter pagerAdapter;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private SystemPresenter systemPresenter;
    private LinearLayout contentLayout;
    private LinearLayout refreshView;
    private LinearLayout networkErrorView;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_guess;
    }

    /**
     * Holds one GuessNavFragment per navigation row; setupTabs clears it before refilling, so a
     * second response replaces the tabs instead of appending to them.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles;
    private List<NavigationBean> navigationList;

    @Override
    protected void onInitView() {
        systemPresenter = new SystemPresenter(getContext(), this);
        initViews(rootView);
        initLoadState();
        // Sent after the views are found, because the response writes to contentLayout,
        // networkErrorView and the pager.
        systemPresenter.getNavigation("awt.nav.event.assort");
    }

    private void initViews(View v) {
        tabLayout = v.findViewById(R.id.stlGuessMain);
        viewPager = v.findViewById(R.id.vpGuessMain);
        contentLayout = v.findViewById(R.id.llContent);
        refreshView = v.findViewById(R.id.imgRefresh);
        networkErrorView = v.findViewById(R.id.viewNetworkNull);
    }

    @Override
    public void onAdvertList(List<AdvertBean> advertList) {

    }

    @Override
    public void onFailure(int code) {

    }

    @Override
    public void onSuccess(int code) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Posts 1 when the fragment becomes visible and 0 when it is hidden.
            EventBus.getDefault().post(new BettingHolder(1));
        } else {
            EventBus.getDefault().post(new BettingHolder(0));
        }
    }

    @Override
    public void onNavigationList(NavigationListBean navigationBeans) {
        // A null bean or an empty row list shows the network-error view and leaves any earlier
        // tabs untouched.
        if (navigationBeans != null && navigationBeans.getRows().size() > 0) {
            setContentVisibility(View.VISIBLE, View.GONE);
            setupTabs(navigationBeans.getRows());
        } else {
            setContentVisibility(View.GONE, View.VISIBLE);
        }
    }

    /**
     * Both arguments are View visibility constants, applied to the content layout and the
     * network-error view respectively.
     */
    private void setContentVisibility(int showContent, int showErrorContent) {
        contentLayout.setVisibility(showContent);
        networkErrorView.setVisibility(showErrorContent);
    }


    /**
     * 适配tab标题
     */
    private void setupTabs(List<NavigationBean> navigationBeans) {
        if (navigationBeans.size() == 0) return;
        fragments.clear();
        // This local array shadows the titles field. Title i and fragment i come from the same
        // row, so with rows A and B the tabs read A, B over their two fragments.
        String titles[] = new String[navigationBeans.size()];
        for (int i = 0; i < navigationBeans.size(); i++) {
            NavigationBean beans = navigationBeans.get(i);
            titles[i] = beans.getTitle();
            //竞猜Fragment
            GuessNavFragment guessNavFragment = new GuessNavFragment();
            addTab(beans, guessNavFragment);
        }
        // Without an attached activity the fragments are built but no adapter is set. The
        // fragment's child fragment manager is used, not the activity's manager.
        if (getActivity() != null) {
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, null);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager, titles);
        }
    }

    /**
     * 给每个相应的Tab添加ID
     */
    private void addTab(NavigationBean beans, GuessNavFragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putString("sport_fid", beans.getKey());
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }
}
