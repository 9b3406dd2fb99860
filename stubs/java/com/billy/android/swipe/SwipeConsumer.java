// Stand-in for SmartSwipe (com.billy.android.swipe.SwipeConsumer): takes a drag from an enabled
// edge of the wrapper, moves the content with it, and on a release past a third of the width
// tells its listeners that the swipe opened; a shorter drag springs back.
package com.billy.android.swipe;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.billy.android.swipe.listener.SwipeListener;

import java.util.ArrayList;
import java.util.List;

public class SwipeConsumer {
    public static final int DIRECTION_LEFT = 1;

    protected SmartSwipeWrapper mWrapper;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private boolean leftEnabled;
    private float downX;
    private float downY;
    private boolean dragging;

    public SwipeConsumer enableLeft() {
        leftEnabled = true;
        return this;
    }

    public SwipeConsumer addListener(SwipeListener listener) {
        listeners.add(listener);
        return this;
    }

    void onAttachToWrapper(SmartSwipeWrapper wrapper) {
        mWrapper = wrapper;
    }

    boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float edge = 20 * mWrapper.getResources().getDisplayMetrics().density;
                float dx = event.getX() - downX;
                int slop = ViewConfiguration.get(mWrapper.getContext()).getScaledTouchSlop();
                dragging = leftEnabled && downX <= edge && dx > slop && dx > Math.abs(event.getY() - downY);
                return dragging;
            default:
                return false;
        }
    }

    boolean onTouchEvent(MotionEvent event) {
        View content = mWrapper.getContentView();
        if (!dragging || content == null) return false;
        float dx = Math.max(0, event.getX() - downX);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && dx > mWrapper.getWidth() / 3f) {
                    content.setTranslationX(mWrapper.getWidth());
                    for (SwipeListener listener : new ArrayList<>(listeners)) {
                        listener.onSwipeOpened(mWrapper, this, DIRECTION_LEFT);
                    }
                } else {
                    content.animate().translationX(0).start();
                }
                return true;
            default:
                return true;
        }
    }
}
