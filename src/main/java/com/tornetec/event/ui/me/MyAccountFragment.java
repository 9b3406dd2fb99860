/*
 * Builds a two-page account screen in which each page is an AccountListFragment, created with
 * index 0 and index 1. When the view is set up, the fragment reads two display names from
 * UserManager, binds the ViewPager and MagicIndicator, fills the pager through a TabPagerAdapter,
 * and then builds a tab strip tied to the pager. The call order in onInitView matters because
 * setupTabs reads both the names and the bound views. The two lists run in parallel: title i
 * labels fragment i.
 */
package com.tornetec.event.ui.me;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.app.libs.base.TabPagerAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.DimenUtils;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class MyAccountFragment extends BaseFragment {
    /**
     * Pages for the pager, kept in step with tabTitles by position.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab labels, one per entry in fragments; their size also gives the navigator's tab count.
     */
    private List<String> tabTitles= new ArrayList<>();;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;

    private String coinName, integralName;

    /**
     * Tells BaseFragment which layout to inflate; bindViews looks up its views in rootView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_account;
    }

    @Override
    protected void onInitView() {
        // The names must be loaded first and the views bound second, since setupTabs uses both.
        loadTabNames();
        bindViews();
        setupTabs();
    }

    private void setupTabs(){
        // Index 0 gets the coin name and index 1 the integral name, matching the newInstance
        // arguments below.
        tabTitles.add(coinName);
        tabTitles.add(integralName);

        fragments.add(AccountListFragment.newInstance(0));
        fragments.add(AccountListFragment.newInstance(1));
        // getChildFragmentManager throws if the fragment is not attached, so setup stops here; the
        // lists have already been filled by this point.
        if (!isAdded()) return;
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);

        initNavigator();
    }

    private void loadTabNames(){
        coinName = UserManager.getInstance().getCoinName();
        integralName = UserManager.getInstance().getIntegralName();
    }

    private void initNavigator(){
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the tabs evenly across the strip's width rather than letting it
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 20dp width set below rather than sizing
                // it from the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
                // With an accelerating start and a decelerating end, the line stretches and then
                // shrinks as it moves between tabs during a swipe.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#FF5757"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#F7651F"));
                simplePagerTitleView.setText(tabTitles.get(index));

                simplePagerTitleView.getPaint().setFakeBoldText(true);
                DimenUtils.setTextSize(context, simplePagerTitleView, R.dimen.sp_14);

                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title only moves the pager; the indicator then follows through
                        // the binding below.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and page-selection events to the indicator, so swipes and
        // taps keep both in step.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    protected void bindViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magicIndicator);
    }
}
