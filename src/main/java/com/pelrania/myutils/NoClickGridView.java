/*
 * A GridView that lays out every one of its rows at full height and never consumes touches, so a
 * tap falls through to the view that holds it.
 */
package com.pelrania.myutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A grid of pictures inside a list row: it shows all its rows and leaves taps to the row.
 */
public class NoClickGridView extends GridView {

    public NoClickGridView(Context context) {
        super(context);
    }

    public NoClickGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST height this large lets the grid measure all its rows instead of scrolling.
        // The value is shifted right by two because a MeasureSpec keeps its mode in the top two
        // bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves each touch unhandled here, so it goes to the parent.
        return false;
    }
}
