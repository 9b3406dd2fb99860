/*
 * Hosts the "我的竞猜" screen as a pager with a single tab labelled "赛前". That tab is a
 * GuessTitleFragment created with 1 and the intent's "index" extra, which defaults to 0.
 */
package com.tornetec.event.ui.guessing;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.app.libs.base.TabPagerAdapter;
import com.dfsspe.event.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.tornetec.event.base.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 我的竞猜
 */
public class MyGuessActivity extends BaseActivity2 {
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    private List<Fragment> fragments = new ArrayList<>();

    private void initViews() {
        initTitleBar();
        tabLayout = findViewById(R.id.stl);
        viewPager = findViewById(R.id.viewPager);

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_stl_viewpager_title;
    }

    @Override
    protected void onInitView() {
        initViews();
        GuessTitleFragment guessTitleFragment = GuessTitleFragment.newInstance(1,
                getIntent().getIntExtra("index", 0));

        fragments.add(guessTitleFragment);

        // The array is sized from fragments, which holds one entry here, so only titles[0] exists;
        // each added fragment needs its own title slot.
        String titles[] = new String[fragments.size()];
        titles[0] = "赛前";

        // The activity's support fragment manager owns the pager's fragments.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, null);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager, titles);
        setTitleText("我的竞猜");
    }

}
