package com.app.libs.utils;

import android.support.v4.view.ViewPager;

/**
 * Also a page-change listener, so one object can both draw the indicator and receive ViewPager
 * page events.
 */
public interface ViewPagerIndicator extends ViewPager.OnPageChangeListener {
	
	/**
	 * Bind the indicator to a ViewPager.
	 * 
	 * @param view
	 */
	public void setViewPager(ViewPager view);

	/**
	 * Bind the indicator to a ViewPager at the given position.
	 * 
	 * @param view
	 * @param position
	 */
	public void bindPage(ViewPager view, int position);

	/**
	 * Set the current page.
	 * 
	 * @param item
	 */
	public void setCurrentItem(int item);
	
	/**
	 * Set a page change listener.
	 * 
	 * @param listener
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
	
	/**
	 * Refresh the indicator.
	 */
	public void refresh();
	

}
