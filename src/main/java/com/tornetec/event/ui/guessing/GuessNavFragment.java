/*
 * Builds the betting home screen's tab bar and pager from a navigation list. The list comes from a
 * cached preference string when that string parses to at least one row; otherwise it is requested
 * through the presenter, which answers in onNavigationList. Each navigation row yields one title
 * and one child page at the same index. The ranking tab never stays selected: it reverts to the
 * last other tab after 500 ms, and swiping onto it also opens the ranking screen. currentTab and
 * followPending carry state between the listeners and the delayed reverts.
 */
package com.tornetec.event.ui.guessing;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.app.libs.base.TabPagerAdapter;
import com.app.libs.event.RefreshEvent;
import com.app.libs.utils.LoginChecker;
import com.dfsspe.event.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dalmenex.kit.PreferencesUtil;
import com.dalmenex.mvp.bean.AdvertBean;
import com.dalmenex.mvp.bean.NavigationBean;
import com.dalmenex.mvp.bean.NavigationListBean;
import com.dalmenex.mvp.contract.SystemContract;
import com.dalmenex.mvp.presenter.SystemPresenter;
import com.dalmenex.utils.ListUtils;
import com.pelrania.myutils.LogUtils2;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.bus.CountHolder;
import com.tornetec.event.ui.rank.RankingActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 竞猜首页导航分栏
 */
public class GuessNavFragment extends BaseFragment implements SystemContract.View {
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private String[] titles;
    /**
     * Rebuilt in onNavigationList; index i holds the page for navigationBeans row i.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private String sportFid;
    private SystemPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guess_next;
    }

    /**
     * Each child gets the parent's sport id plus its own navigation key, so the pages differ only
     * by that second value.
     */
    private void addFragment(Fragment fragment, String fid) {
        Bundle bundle = new Bundle();
        bundle.putString("sport_fid", sportFid);
        bundle.putString("sport_fid_2", fid);
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }

    @Override
    protected void initData() {
        // The presenter and views must exist before the cache check, because onNavigationList may
        // run right here and needs viewPager.
        presenter = new SystemPresenter(getContext(), this);
        initView(rootView);
        if (!TextUtils.isEmpty(String.valueOf(PreferencesUtil.getData("awt.nav.event.support", "")))) {
            LogUtils2.log("缓存数据:" + PreferencesUtil.getData("awt.nav.event.support", "").toString());
            NavigationListBean bean = ListUtils.getListNavigationListBean(String.valueOf(PreferencesUtil.getData("awt.nav.event.support", "")));
            // An empty or unusable cache falls through to a network request; a cache with at least
            // one row returns early and skips the request.
            if (bean != null && bean.getRows().size() > 0) {
                onNavigationList(bean);
                return;
            }
        }
        presenter.getNavigation("awt.nav.event.support");
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sportFid = getArguments().getString("sport_fid");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe
    public void onGuessFragmentEvent(CountHolder holer){
        // Moves the tab bar to the index the event carries.
        tabLayout.setCurrentTab(holer.getCount());
    }

    private void initView(View view) {
        tabLayout = view.findViewById(R.id.stl);
        viewPager = view.findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Swiping onto ranking opens RankingActivity and, half a second later, puts the
                // pager back on currentTab, which this branch leaves unchanged.
                if ("awt.nav.event.support.ranking".equals(navigationBeans.get(position).getKey())) {
                    startActivity(new Intent(getContext(), RankingActivity.class));
                    tabLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // If the tab being restored is follow, followPending makes that follow
                            // selection skip its refresh. For example, with currentTab 1 as
                            // follow, a swipe to ranking at 2 makes the revert select 1 with
                            // followPending true, so no RefreshEvent is posted and the flag is
                            // cleared.
                            followPending = false;
                            if ("awt.nav.event.support.follow".equals(navigationBeans.get(currentTab).getKey())) {
                                followPending = true;
                            }
                            tabLayout.setCurrentTab(currentTab);
                        }
                    }, 500);
                } else {
                    if ("awt.nav.event.support.follow".equals(navigationBeans.get(position).getKey())) {
                        // Posts a refresh only for a direct follow selection, and only when the
                        // login check returns false.
                        if (!followPending && !LoginChecker.requireSecondLoginThrottled(getContext())) {
                            EventBus.getDefault().post(new RefreshEvent(8));
                        }
                        followPending = false;
                    }
                    // Updated only for non-ranking pages, so it always names the tab to return to.
                    currentTab = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tap on ranking is likewise undone after 500 ms, while any other tap records
                // the new tab in currentTab.
                if ("awt.nav.event.support.ranking".equals(navigationBeans.get(position).getKey())) {
                    tabLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //排行榜主动回退到原Tab（与viewPager回退行为一致）
                            tabLayout.setCurrentTab(currentTab);
                        }
                    }, 500);
                } else {
                    currentTab = position;
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    /**
     * Null until onNavigationList runs; both listeners index it by position.
     */
    private List<NavigationBean> navigationBeans;
    /**
     * Starts at 0, the first tab.
     */
    private int currentTab;

    @Override
    public void onSuccess(int requestCode) {

    }

    @Override
    public void onFailure(int requestCode) {

    }

    @Override
    public void onNavigationList(NavigationListBean bean) {
        // Clearing first lets a later navigation list replace the pages instead of adding to them.
        fragments.clear();
        navigationBeans = bean.getRows();
        titles = new String[bean.getRows().size()];
        for (int i = 0; i < navigationBeans.size(); i++) {
            NavigationBean navigationBean = navigationBeans.get(i);
            titles[i] = navigationBean.getTitle();
            LogUtils2.log("key:"+navigationBean.getKey());
            // The ranking key is matched exactly; every other key gets a list page.
            if ("awt.nav.event.support.ranking".equals(navigationBean.getKey())) {
                addFragment(new RankingFragment(), navigationBean.getKey());//排行榜单独处理
            } else {
                addFragment(new GuessListFragment(), navigationBean.getKey());
            }
        }
        setupViewPager();

    }

    @Override
    public void onAdvertList(List<AdvertBean> list) {

    }

    private void setupViewPager() {
        // Skipped when the fragment is detached; each call installs a fresh adapter over the child
        // fragment manager.
        if (getActivity() != null) {
            viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, null));
            tabLayout.setViewPager(viewPager, titles);
        }
    }

    /**
     * Set only by the ranking revert and cleared by the next follow selection.
     */
    private boolean followPending;

}
