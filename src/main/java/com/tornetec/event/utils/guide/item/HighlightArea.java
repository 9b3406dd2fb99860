/*
 * A target view paired with a HighlightShape code, marking one area of the guide overlay to
 * highlight.
 */
package com.tornetec.event.utils.guide.item;

import android.graphics.RectF;
import android.view.View;

import com.tornetec.event.utils.guide.callback.HighlightShape;

public class HighlightArea {
    public @HighlightShape
    int type;
    public View view;

    public HighlightArea(View view, @HighlightShape int type) {
        this.view = view;
        this.type = type;
    }
    /**
     * Returns the view's current on-screen bounds, e.g. a 50 by 40 view at (100, 200) gives right
     * 150 and bottom 240; a null view yields an empty rectangle at the origin.
     */
    public RectF getRect(){
        RectF targetRect = new RectF();
        if (view != null) {
            int location[] = new int[2];
            view.getLocationOnScreen(location);
            targetRect.left = location[0];
            targetRect.top = location[1];
            targetRect.right = location[0] + view.getWidth();
            targetRect.bottom = location[1] + view.getHeight();
        }
        return targetRect;
    }
}
