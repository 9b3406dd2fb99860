/*
 * Shows the bet-record screen as four pages of MyGuessListFragment, all sharing one assort value
 * and filtered by status -1, 0, 1 and 2, under a MagicIndicator title bar bound to the ViewPager.
 * initData reads the arguments, builds pages and titles in the same order, sets up the indicator
 * and then jumps to the requested page. Each page selection is reported to Umeng analytics with
 * the selected tab's title.
 */
package com.tornetec.event.ui.guessing;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.app.libs.base.MainApplication;
import com.app.libs.base.TabPagerAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.DimenUtils;
import com.tornetec.event.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 投注记录列表分栏
 */
public class GuessTitleFragment extends BaseFragment {
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Parallel to the page list; the indicator adapter and the analytics listener both index it by
     * position.
     */
    String[] titles;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_guess_title;
    }

    private void initView(View view) {
        magicIndicator = (MagicIndicator) view.findViewById(R.id.magicIndicator);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {
        initView(rootView);
        // These defaults apply only when no arguments were set; with arguments, a missing key
        // reads as 0.
        int assort = 1;
        int index = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            assort = bundle.getInt("assort");
            index = bundle.getInt("index");
        }
        List<Fragment> fragments = new ArrayList<>();
        // Status -1 is the unfiltered list; MyGuessListFragment sends an empty status string for
        // it.
        fragments.add(MyGuessListFragment.newInstance(assort, -1));
        fragments.add(MyGuessListFragment.newInstance(assort, 0));
        fragments.add(MyGuessListFragment.newInstance(assort, 1));
        fragments.add(MyGuessListFragment.newInstance(assort, 2));
        titles = new String[]{MainApplication.getAppContext().getString(R.string.guessList_tab1),
                MainApplication.getAppContext().getString(R.string.guessList_tab2),
                MainApplication.getAppContext().getString(R.string.guessList_tab3),
                MainApplication.getAppContext().getString(R.string.guessList_tab4)};
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, null);
        viewPager.setAdapter(pagerAdapter);
        // Must follow the titles assignment, since the navigator adapter reads titles for its
        // count and labels.
        setupIndicator();
        // A limit of 4 keeps all four pages alive, so switching tabs does not rebuild a list and
        // drop the orders it has loaded.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //投注记录列表统计
                Map<String, Object> map = new HashMap();
                // Sends the title, not the index, as the tab value of the num_bill_nav event.
                map.put("tab", titles[position]);
                MobclickAgent.onEventObject(getContext(), "num_bill_nav", map);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Called after the listener is attached, so a start index other than 0 also fires an
        // analytics event.
        viewPager.setCurrentItem(index);
    }

    /**
     * assort is passed on to every page; index picks the page shown first.
     */
    public static GuessTitleFragment newInstance(int assort, int index) {
        GuessTitleFragment fragment = new GuessTitleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("assort", assort);
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setupIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the four titles across the bar's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a fixed 20 dp line under the title rather than matching the
                // title's width; the two interpolators move the line's ends at different rates
                // during a swipe.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#FF5757"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The title colour blends from grey to orange as its page scrolls into view.
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(Color.parseColor("#999999"));
                titleView.setSelectedColor(Color.parseColor("#F7651F"));
                titleView.setText(titles[index]);
                titleView.getPaint().setFakeBoldText(true);
                DimenUtils.setTextSize(context, titleView, R.dimen.sp_14);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the index captured for this title, so a tap selects the page at the
                        // same position.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards pager scrolls and selections to the indicator, so the line and colours follow
        // swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
