/*
 * Hosts two swipeable tabs, coupons first and tickets second, with a MagicIndicator tab strip kept
 * in step with the ViewPager. onInitView builds the fragment list and the matching title array and
 * sets the pager adapter. It then builds the navigator, whose adapter reads titles only when
 * asked, and last selects the starting tab from the intent. Results of activities started from
 * this screen are passed on to every attached fragment.
 */
package com.tornetec.event.ticket.ui.acitivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.libs.base.TabPagerAdapter;
import com.pelrania.myutils.DimenUtils;
import com.tornetec.event.ticket.R;
import com.tornetec.event.ticket.base.BaseTicketActivity;
import com.tornetec.event.ticket.fragment.CouponListFragment2;
import com.tornetec.event.ticket.fragment.TicketListFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * Registered with ARouter so it can be opened by path; callers pass "title" for the header text
 * and "type" for the starting tab.
 */
@Route(path = "/ticket/TicketFolderList")
public class TicketFolderActivity extends BaseTicketActivity {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    private void initViews3() {
        magicIndicator = findViewById(R.id.magicIndicator);
        viewPager = findViewById(R.id.viewPager);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_ticket_folder;
    }

    @Override
    protected void onInitView() {
        initTitleBar();
        initViews3();
        setTitleText(getIntent().getStringExtra("title"));

        // The fragment order must match the titles array: index 0 is the coupon list and index 1
        // the ticket list, and tapping a tab selects the pager page with the same index.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new CouponListFragment2());
        fragmentList.add(new TicketListFragment());

        // Assigned before initNavigator because the navigator adapter's getCount and getTitleView
        // read this field.
        titles = new String[]{"兑换券", "票务"};
        // The tab labels on screen come from the navigator built below, not from this adapter.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragmentList, null);
        viewPager.setAdapter(pagerAdapter);
        initNavigator();
        // Runs after the navigator is bound, so the indicator follows the selection; "type" 0, the
        // default, opens coupons and 1 opens tickets.
        viewPager.setCurrentItem(getIntent().getIntExtra("type", 0));
    }

    String[] titles;

    /**
     * The ticket list's adapter starts the unpaid screen from this activity, so its result comes
     * here; it is handed on to the tabs, where the ticket list reloads after a payment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every attached fragment receives every result, including results it did not request, so
        // each fragment has to check requestCode itself.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initNavigator() {

        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 while titles is unset, so the strip stays empty instead of indexing a
                // null array.
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 20 dp width set below rather than
                // at the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 20.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#FF5757"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);

                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#999999"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#F7651F"));
                // index comes from the navigator and lies within 0 to getCount() - 1, so it is a
                // valid position in titles.
                colorTransitionPagerTitleView.setText(titles[index]);//设置tab选项卡得title
                colorTransitionPagerTitleView.getPaint().setFakeBoldText(true);
                DimenUtils.setTextSize(context, colorTransitionPagerTitleView, R.dimen.sp_14);

                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards pager scroll and selection events to the indicator, so the underline
        // and the title colours animate with swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
