/*
 * Hosts three expert ranking tabs ("命中榜", "人气榜", "连红榜") in a ViewPager under a MagicIndicator
 * strip. onInitView binds the views and sets the title, then initData fills the parallel titles
 * and fragments lists. initData also attaches the pager adapter, builds the strip and selects the
 * tab given by the intent extra "index". The strip reads titles for its count and labels, and
 * tapping a label moves the pager. The pager's offscreen limit equals the page count, so every tab
 * stays alive once created.
 */
package com.tornetec.event.ui.home.experts;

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
import com.tornetec.event.base.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class ExpertsListActivity extends BaseActivity2 {

    /**
     * The order of entries must match titles, because position k of the pager is labelled by
     * titles[k].
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    private MagicIndicator indicator;
    private ViewPager viewPager;

    /**
     * The adapter and strip are built only after both lists are filled, so neither ever sees an
     * empty or partial list.
     */
    private void initData() {
        titles.add("命中榜");
        titles.add("人气榜");
        titles.add("连红榜");
        fragments.add(new ExpertHitRateFragment());
        fragments.add(new ExpertsFragment());
        fragments.add(new ExpertStreakFragment());
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        initIndicator();

        // With 3 pages, a limit of 3 keeps every tab alive, so switching tabs does not rebuild a
        // page or request its data again.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The intent extra "index" picks the first tab shown and defaults to 0. ViewPager clamps a
        // value outside 0 to 2 to the nearest page.
        viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }


    private void initIndicator() {
        indicator.setBackgroundColor(Color.WHITE);


        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the three labels evenly across the strip's width instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count follows titles, which holds 3 entries by the time this adapter is
                // attached.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Inside this method, indicator is the local line view, which hides the activity's
                // MagicIndicator field of the same name.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The line has a fixed size of 20dp by 3dp with 1.5dp rounded ends. The accelerate
                // and decelerate interpolators make it stretch and then settle as it moves between
                // tabs.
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
            public IPagerTitleView getTitleView(Context context, final int position) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#999999"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#F7651F"));
                colorTransitionPagerTitleView.setText(titles.get(position));
                colorTransitionPagerTitleView.getPaint().setFakeBoldText(true);
                DimenUtils.setTextSize(context, colorTransitionPagerTitleView, R.dimen.sp_14);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(position);
                    }
                });
                return colorTransitionPagerTitleView;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Binding lets pager scrolls drive the strip's selection and line, while label taps drive
        // the pager through setCurrentItem.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    private void initViews() {
        initTitleBar();

        indicator =  findViewById(R.id.magicIndicator);
        viewPager = findViewById(R.id.viewpager);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_experts_list;
    }

    @Override
    protected void onInitView() {
        // initViews must run before initData, because initData uses viewPager and indicator.
        initViews();
        setTitleText("专家排行榜");
        initData();
    }
}
