/*
 * Keeps the remaining seconds in one field that setTime, the tick runnable and showTime all share.
 * start posts the tick on a handler bound to the thread that built the view, and each tick takes a
 * second off, redraws and posts itself again until the count reaches zero. stop only removes the
 * pending tick. The margin setters change layout params or padding and never touch the count.
 */
package com.tornetec.event.utils;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * A countdown in seconds shown as hours, minutes and seconds in three boxes with colons between
 * them; it ticks once a second from start() until it reaches 0, then tells its callback. The
 * margin setters take left, top, right and bottom in px: number and box margins go to the boxes,
 * gap margins to the colons, and the others to the view's own padding.
 */
public class CountDownView extends LinearLayout {

    public interface CountDownCallback {
        void onCountDownFinished();
    }

    private final TextView[] boxes = new TextView[3];
    private final TextView[] gaps = new TextView[2];
    private final Handler handler = new Handler();
    private long time;
    private CountDownCallback callback;

    /**
     * Each run takes one second off. So a time of 3 followed by start() shows 00:00:02, 00:00:01
     * and 00:00:00 one second apart, and calls the callback on the third run. Nothing is posted at
     * zero, which ends the loop.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            time--;
            showTime();
            if (time > 0) {
                handler.postDelayed(this, 1000);
            } else if (callback != null) {
                callback.onCountDownFinished();
            }
        }
    };

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Builds the children in the order box, colon, box, colon, box, so gaps[i - 1] is the
        // colon placed just before boxes[i].
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                gaps[i - 1] = new TextView(context);
                gaps[i - 1].setText(":");
                addView(gaps[i - 1]);
            }
            boxes[i] = new TextView(context);
            addView(boxes[i]);
        }
        // Shows 00:00:00 at once, since time starts at 0.
        showTime();
    }

    /**
     * Seconds left; 0 or less shows 00:00:00.
     */
    public void setTime(long time) {
        // Clamping means showTime never formats a negative number. A tick already posted keeps
        // running and counts down from the new value.
        this.time = Math.max(time, 0);
        showTime();
    }

    public void start() {
        // Removing first stops a second start() from queuing a second tick, which would make the
        // count drop twice a second. At zero nothing is posted and the callback is not called.
        handler.removeCallbacks(tick);
        if (time > 0) {
            handler.postDelayed(tick, 1000);
        }
    }

    public void stop() {
        // The remaining time is kept, so a later start() resumes from where the count stopped.
        handler.removeCallbacks(tick);
    }

    public void setCountDownCallBack(CountDownCallback callback) {
        this.callback = callback;
    }

    private void showTime() {
        // Hours are not wrapped at 24: 90061 seconds shows 25:01:01.
        boxes[0].setText(String.format(Locale.US, "%02d", time / 3600));
        boxes[1].setText(String.format(Locale.US, "%02d", time / 60 % 60));
        boxes[2].setText(String.format(Locale.US, "%02d", time % 60));
    }

    private void setMargins(TextView[] views, int left, int top, int right, int bottom) {
        for (TextView view : views) {
            // The cast holds because addView in the constructor gives each child LinearLayout's
            // own default LayoutParams. Setting them back makes the change take effect in a new
            // layout.
            LayoutParams params = (LayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.setLayoutParams(params);
        }
    }

    public void setNumberMargin(int left, int top, int right, int bottom) {
        setMargins(boxes, left, top, right, bottom);
    }

    public void setBoxMargin(int left, int top, int right, int bottom) {
        setMargins(boxes, left, top, right, bottom);
    }

    public void setGapMargin(int left, int top, int right, int bottom) {
        setMargins(gaps, left, top, right, bottom);
    }

    /**
     * All of these set the view's own padding, so each call replaces whatever the previous one set
     * rather than adding to it.
     */
    public void setTopMargin(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    public void setIconMargin(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    public void setTitleMargin(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    public void setTimeMargin(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    public void setLeftRightMargin(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    public void setEdgeMargin(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    public void setSideMargin(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }
}
