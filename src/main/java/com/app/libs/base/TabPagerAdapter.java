/*
 * Adapter for a ViewPager over a fragment list that is swapped whole. resetData replaces the lists
 * and raises idBase, getItemId offsets each position by idBase, and getItemPosition answers
 * POSITION_NONE, so every page is rebuilt after notifyDataSetChanged.
 */
package com.app.libs.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments with optional tab titles (null titles give no page titles).
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * Empty by default, so an adapter built with the one-argument constructor has zero pages until
     * resetData.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles;
    /**
     * Raised on every reset, so the new fragments get new ids and are not taken for the old ones.
     */
    private long idBase;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    public void resetData(List<Fragment> fragments, List<String> titles) {
        // Example: with 3 old fragments and idBase 0, the new ids start at 3. FragmentPagerAdapter
        // tags fragments by item id, so it finds no fragment under tags 3, 4 and onward and calls
        // getItem instead of reattaching the old pages.
        idBase += this.fragments.size();
        this.fragments = fragments;
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return idBase + position;
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null ? null : titles.get(position);
    }
}
