// Stand-in for SmartSwipe (com.billy.android.swipe.SmartSwipeWrapper): a frame around the content
// that hands touches to its consumers.
package com.billy.android.swipe;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SmartSwipeWrapper extends FrameLayout {
    private final List<SwipeConsumer> consumers = new ArrayList<>();
    private View contentView;

    public SmartSwipeWrapper(Context context) {
        super(context);
    }

    void setContentView(View contentView) {
        this.contentView = contentView;
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getContentView() {
        return contentView;
    }

    public <T extends SwipeConsumer> T addConsumer(T consumer) {
        consumers.add(consumer);
        consumer.onAttachToWrapper(this);
        return consumer;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        for (SwipeConsumer consumer : consumers) {
            if (consumer.onInterceptTouchEvent(ev)) return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (SwipeConsumer consumer : consumers) {
            if (consumer.onTouchEvent(event)) return true;
        }
        return super.onTouchEvent(event);
    }
}
