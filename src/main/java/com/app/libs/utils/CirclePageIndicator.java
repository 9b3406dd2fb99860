/*
 * Draws page dots for a ViewPager. setViewPager makes this view the pager's page-change listener
 * and reads the current page, and onPageSelected updates currentPage and redraws. The other
 * callbacks are only forwarded to the optional listener from setOnPageChangeListener. onDraw reads
 * the page count from the pager's adapter on every draw, so refresh() is enough after the adapter
 * changes.
 */
package com.app.libs.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one per page: the current one orange, the others grey, told
 * apart on the light and the dark panels alike.
 */
public class CirclePageIndicator extends View implements ViewPagerIndicator {
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius: 3 dp, converted to pixels in the constructor.
     */
    private final float radius;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Detaches from the previous pager, so switching pagers leaves this view listening to one
        // pager only.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void bindPage(ViewPager view, int position) {
        setViewPager(view);
        setCurrentItem(position);
    }

    @Override
    public void setCurrentItem(int item) {
        // setViewPager must come first. currentPage is also set here because ViewPager does not
        // call onPageSelected when the item is already current.
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void refresh() {
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // Dot centres are three radii apart and the row is centred. Example: radius 6 px, 4 pages,
        // width 300 px: gap 18, first x = (300 − 54) / 2 = 123, giving centres at 123, 141, 159
        // and 177.
        float gap = radius * 3;
        float x = (getWidth() - gap * (count - 1)) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == currentPage ? 0xFFFF6600 : Color.GRAY);
            canvas.drawCircle(x + gap * i, y, radius, paint);
        }
    }
}
