/*
 * Shows two swipeable tabs, orders and bill, by pairing a ViewPager with a SlidingTabLayout. The
 * ViewPager's adapter holds the two fragments, and the tab strip is bound to the ViewPager with
 * the titles.
 */
package com.tornetec.event.ui.prize;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.libs.base.TabPagerAdapter;
import com.dfsspe.event.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.tornetec.event.base.BaseActivity2;
import com.tornetec.event.ui.me.MyAccountFragment;
import com.tornetec.event.ui.order.OrderTabsFragment;

import java.util.ArrayList;
import java.util.List;

public class MyPrizeActivity extends BaseActivity2 {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_stl_viewpager_title;
    }

    @Override
    protected void onInitView() {
        findViews();

        fragments.add(new OrderTabsFragment());
        fragments.add(new MyAccountFragment());

        // One title slot per fragment, but indices 0 and 1 are filled by hand. Adding a fragment
        // to the list therefore also needs a title here, or its tab gets a null title.
        String[] titles = new String[fragments.size()];
        titles[0] = "订单";
        titles[1] = "账单";

        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, null);

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager, titles);
        tabLayout.setVisibility(View.VISIBLE);
    }

    private void findViews() {
        initTitleBar();
        tabLayout = findViewById(R.id.stl);
        viewPager = findViewById(R.id.viewPager);
    }
}
