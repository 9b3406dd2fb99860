/*
 * A NestedScrollView that forwards each scroll change to one listener and tells a second listener
 * only when it arrives at or leaves the bottom. atEnd keeps the last state so that repeated
 * scrolls at the bottom do not report again.
 */
package com.pelrania.myutils.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.support.v4.widget.NestedScrollView;

/**
 * A scroll view that reports its scroll position, and when it reaches or leaves its end. As a
 * NestedScrollView it lets a list inside it lay out all its rows.
 */
public class ObservableScrollView extends NestedScrollView {
    private OnObservableScrollViewListener scrollViewListener;
    private ScrollChangeListener scrollChangeListener;
    /**
     * Starts false, so the first scroll that reaches the bottom reports onThresholdReached.
     */
    private boolean atEnd;

    public interface OnObservableScrollViewListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public interface ScrollChangeListener {
        void onThresholdReached();

        void onThresholdLeft();
    }

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnObservableScrollViewListener(OnObservableScrollViewListener listener) {
        this.scrollViewListener = listener;
    }

    public void setOnScrollChangeListener(ScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(l, t, oldl, oldt);
        }
        // canScrollVertically(1) is false once no further downward scroll is possible, meaning the
        // bottom is showing.
        boolean end = !canScrollVertically(1);
        if (scrollChangeListener != null && end != atEnd) {
            if (end) {
                scrollChangeListener.onThresholdReached();
            } else {
                scrollChangeListener.onThresholdLeft();
            }
        }
        // Updated even with no listener set, so a listener added later hears only the next change.
        atEnd = end;
    }
}
