/*
 * Shows the user's ledger as swipeable tabs, one AccountListFragment per fund type, with a
 * MagicIndicator tab strip bound to the ViewPager. onInitView keeps a fixed order: the start index
 * and the coin and integral names are read first because the tab titles are built from them, then
 * the views are found, then the pager and strip are built. When XApplication.APP_CHECK_CACHE is
 * true only the coin tab (type 0) exists and the requested start index is ignored. The tab strip
 * and pager stay in step in both directions: tapping a title pages the ViewPager, and
 * ViewPagerHelper passes pager scrolling back to the strip.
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
import com.dalmenex.base.XApplication;
import com.dalmenex.utils.UserManager;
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

public class MyAccountActivity extends BaseActivity2 {
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    /**
     * Comes from the "index" extra, default 0, and is applied only when the second tab exists.
     */
    private int tabIndex = 0;
    private String coinName;
    private String integralName;
    /**
     * fragments and tabTitles are parallel lists, so title i labels fragment i, and the tab strip
     * reads titles by that same index.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_my_account;
    }

    @Override
    protected void onInitView() {
        // Must run before setupViewPager, since the titles concatenate coinName and integralName.
        readIntentExtras();
        initViews();
        setupViewPager();
    }

    protected void initViews() {
        initTitleBar();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        magicIndicator = findViewById(R.id.magicIndicator);

        setTitleText("我的账单");
    }

    private void setupViewPager() {
        // Tab 0 is always the coin ledger, fund type 0.
        tabTitles.add(coinName + "明细");
        fragments.add(AccountListFragment.newInstance(0));
        // The integral ledger (fund type 1) is added as a second tab only when the flag is false.
        if (!XApplication.APP_CHECK_CACHE) {
            tabTitles.add(integralName + "明细");
            fragments.add(AccountListFragment.newInstance(1));
        }

        TabPagerAdapter tabAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(tabAdapter);
        // The strip is built after tabTitles is filled, because its adapter counts and labels tabs
        // from that list.
        setupIndicator();
        if (!XApplication.APP_CHECK_CACHE)
            viewPager.setCurrentItem(tabIndex);
    }

    private void readIntentExtras() {
        tabIndex = getIntent().getIntExtra("index", 0);
        coinName = UserManager.getInstance().getCoinName();
        integralName = UserManager.getInstance().getIntegralName();
    }

    private void setupIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode makes the titles share the strip's width instead of scrolling.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // getCount returns 0 when there is no title list.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // With MODE_EXACTLY the underline keeps the fixed 20dp width set below whatever
                // the title width; the 1.5dp radius is half the 3dp height, which rounds both
                // ends.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3.0D));
                indicator.setLineWidth(UIUtil.dip2px(context, 20.0D));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5D));
                // Different interpolators for the start and end edges make the line stretch and
                // then catch up while moving between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0F));
                indicator.setColors(Color.parseColor("#FF5757"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView btnPagerTitle = new ColorTransitionPagerTitleView(context);
                btnPagerTitle.setNormalColor(Color.parseColor("#999999"));
                btnPagerTitle.setSelectedColor(Color.parseColor("#F7651F"));
                // index matches the fragment order in the pager, so the label and page agree.
                btnPagerTitle.setText(tabTitles.get(index));
                btnPagerTitle.getPaint().setFakeBoldText(true);
                DimenUtils.setTextSize(context, btnPagerTitle, R.dimen.sp_14);
                btnPagerTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title pages the ViewPager; the strip then follows through the
                        // binding below.
                        viewPager.setCurrentItem(index);
                    }
                });
                return btnPagerTitle;
            }

        });

        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the strip so swiping moves the
        // indicator.
        ViewPagerHelper.bind(magicIndicator, viewPager);

    }
}
