/*
 * Builds the data screen's tab strip of leagues. initData asks AnalyzePresenter for the league
 * list. onLeagueList turns each league in each category into a LeagueDataFragment page with a
 * title, then setupIndicator connects the pager and the tab titles. An error code of 500 swaps the
 * content for a network-error view, and tapping that view repeats the league request.
 */
package com.tornetec.event.ui2.data;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.libs.base.TabPagerAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.DimenUtils;
import com.dalmenex.mvp.bean.FractionBean;
import com.dalmenex.mvp.bean.GroupBean;
import com.dalmenex.mvp.bean.LeagueBean;
import com.dalmenex.mvp.bean.LeagueListBean;
import com.dalmenex.mvp.bean.SaiChengBean;
import com.dalmenex.mvp.contract.AnalyzeContract;
import com.dalmenex.mvp.presenter.AnalyzePresenter;
import com.tornetec.event.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class DataTabFragment extends BaseFragment implements AnalyzeContract.View {

    private MagicIndicator indicator;
    private ViewPager viewPager;

    /**
     * fragments and titles are filled in parallel, so index i of each describes the same tab.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    private AnalyzePresenter presenter;

    /**
     * Visibility is only changed when it differs. The retry listener is attached whenever the
     * error view's visibility changes, and a tap requests the leagues again.
     */
    private void updateNetworkState(int content, int nullView) {
        if (rootView.findViewById(R.id.llContent).getVisibility() != content) {
            rootView.findViewById(R.id.llContent).setVisibility(content);
        }

        if (rootView.findViewById(R.id.viewNetworkNull).getVisibility() != nullView) {
            rootView.findViewById(R.id.viewNetworkNull).setVisibility(nullView);
            rootView.findViewById(R.id.viewNetworkNull).setOnClickListener(v -> {
                presenter.getDataLeague(null);
            });
        }
    }

    /**
     * Each page gets the league object under "bean" and its category id under "assort".
     */
    private void addTab(Fragment fragment, String id, LeagueBean bean) {
        Bundle b = new Bundle();
        b.putSerializable("bean", bean);
        b.putString("assort", id);
        fragment.setArguments(b);
        fragments.add(fragment);
    }

    private void initViews(View v) {
        indicator = v.findViewById(R.id.magicIndicator);
        viewPager = v.findViewById(R.id.viewPager);
    }

    private void setupViewPager() {
        if (getActivity() != null) {
            viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, titles));

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(int position) {
                    Map<String, Object> map = new HashMap<>();
                    // Each page selection is reported to the Umeng analytics agent as event
                    // "num_data_nav", with the tab's title under "tab".
                    map.put("tab", titles.get(position));
                    MobclickAgent.onEventObject(getContext(), "num_data_nav", map);
                }
            });
        }
    }

    private void setupIndicator() {
        // The pager adapter is set first so the indicator bound below has pages to follow.
        setupViewPager();
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no underline or other indicator is drawn under the selected
                // title.
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView color = new ColorTransitionPagerTitleView(context);
                color.setNormalColor(Color.parseColor("#999999"));
                color.setSelectedColor(Color.parseColor("#f7651f"));
                color.setPadding(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 20.0), 0,
                        net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 20.0), 0);
                color.setText(titles.get(index));
                color.setTextSize(14);
                color.getPaint().setFakeBoldText(true);
                // Runs after setTextSize(14), so this dimension resource decides the final text
                // size.
                DimenUtils.setTextSize(context, color, R.dimen.sp_14);
                color.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager to that tab's page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return color;
            }
        });
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
        // Setting the limit to the page count keeps every league page alive rather than recreating
        // it on swipes.
        viewPager.setOffscreenPageLimit(fragments.size());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data;
    }

    @Override
    protected void initData() {
        presenter = new AnalyzePresenter(getContext(), this);
        initViews(rootView);
        presenter.getDataLeague(null);

    }

    @Override
    public void onLeagueList(List<LeagueListBean> bean) {
        // Each category's leagues are added as tabs in order, and the content view is shown once a
        // category has been handled; the indicator is built a single time after all categories.
        for (LeagueListBean leagueListBean : bean) {
            for (LeagueBean league : leagueListBean.getLeague()) {
                addTab(new LeagueDataFragment(), leagueListBean.get_id(), league);
                titles.add(league.getName());
            }

            updateNetworkState(View.VISIBLE, View.GONE);
        }

        setupIndicator();
    }

    @Override
    public void onSaiChengListBean(List<SaiChengBean> bean) {

    }

    @Override
    public void onGroupList(List<GroupBean> bean) {

    }

    @Override
    public void onFractionList(List<FractionBean> bean) {

    }

    @Override
    public void onSuccess(int successCode) {

    }

    @Override
    public void onFailure(int errorCode) {
        // Only code 500 switches to the network-error view; other codes change nothing here.
        if (errorCode == 500) {
            updateNetworkState(View.GONE, View.VISIBLE);
        }
    }
}
