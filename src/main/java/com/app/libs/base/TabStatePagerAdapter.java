/*
 * Adapter for a ViewPager over a swappable fragment list, built on FragmentStatePagerAdapter. That
 * base class saves a destroyed page's state and gives it back when the same position is
 * instantiated again. destroyItem records which fragment left each position. instantiateItem drops
 * the handed-back state when a different fragment now sits there, or when the data was reset and
 * no fragment has left that position, so a new page never inherits an old page's state.
 */
package com.app.libs.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of fragments with tab titles; pages out of reach are destroyed and their state kept.
 */
public class TabStatePagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;
    private final SparseArray<Fragment> stateOwners = new SparseArray<Fragment>();
    private boolean dataReset;

    public TabStatePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    public void resetData(List<Fragment> fragments, List<String> titles) {
        this.fragments = fragments;
        this.titles = titles;
        // Stays true from the first reset onward; stateOwners is not cleared here.
        dataReset = true;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Records the fragment whose state the base class now keeps under this position.
        stateOwners.put(position, (Fragment) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        Fragment owner = stateOwners.get(position);
        // Only a fragment not yet added can still take initial state. Example: A sat at position 2
        // and was destroyed, then resetData put B there. The owner A differs from B, so B's
        // inherited state is cleared. If A comes back at 2, the owner equals A and its state is
        // kept.
        if (!fragment.isAdded() && (owner != null ? owner != fragment : dataReset)) {
            fragment.setInitialSavedState(null);
        }
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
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
