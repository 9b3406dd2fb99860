// Stand-in for BannerPager (com.joker.pager.BannerPager): a ViewPager over the items with one
// holder per page and a row of dots. With a turn duration it turns the pages on its own (from the
// last back to the first when it loops) until stopped; a tap on a page goes to the click listener.
package com.joker.pager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.joker.pager.holder.ViewHolder;
import com.joker.pager.holder.ViewHolderCreator;

import java.util.ArrayList;
import java.util.List;

public class BannerPager<T> extends FrameLayout {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final ViewPager viewPager;
    private final LinearLayout dots;
    private PagerOptions options = new PagerOptions();
    private List<T> pages = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            int next = viewPager.getCurrentItem() + 1;
            if (next >= pages.size()) {
                if (!options.loopEnable) {
                    return;
                }
                next = 0;
            }
            viewPager.setCurrentItem(next);
            postDelayed(this, options.turnDuration);
        }
    };

    public BannerPager(Context context) {
        this(context, null);
    }

    public BannerPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }
        });
    }

    public BannerPager<T> setPagerOptions(PagerOptions options) {
        this.options = options;
        dots.setVisibility(options.indicatorVisibility);
        return this;
    }

    public BannerPager<T> setPages(final List<T> pages, final ViewHolderCreator creator) {
        this.pages = pages;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(ViewGroup container, final int position) {
                ViewHolder<T> holder = creator.createViewHolder();
                View view = holder.getItemView();
                holder.onBindView(view, pages.get(position), position);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) onItemClickListener.onItemClick(position);
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        buildDots();
        if (options.turnDuration > 0 && pages.size() > 1) {
            startTurning();
        }
        return this;
    }

    public BannerPager<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public void startTurning() {
        stopTurning();
        if (options.turnDuration <= 0) return;
        postDelayed(turnTask, options.turnDuration);
    }

    public void stopTurning() {
        removeCallbacks(turnTask);
    }

    private void buildDots() {
        dots.removeAllViews();
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, size, size / 2, size);
            dots.addView(dot, lp);
        }
        markDot(viewPager.getCurrentItem());
    }

    private void markDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable shape = (GradientDrawable) dots.getChildAt(i).getBackground();
            shape.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTurning();
        super.onDetachedFromWindow();
    }
}
