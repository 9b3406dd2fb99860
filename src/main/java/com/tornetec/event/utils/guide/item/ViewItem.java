/*
 * A view to place on the guide overlay. Both margins default to LayoutConstants.CENTER, which
 * centres the view on that axis. A negative margin anchors the view to the right or bottom edge at
 * that distance. When layoutParams is given it is used, and changed in place, instead of new
 * wrap-content params.
 */
package com.tornetec.event.utils.guide.item;

import android.view.View;
import android.widget.RelativeLayout;

import com.tornetec.event.utils.guide.layout.LayoutConstants;

public class ViewItem {
    public View view;
    /**
     * Stays -1 unless the resource-id constructor is used, which leaves view null.
     */
    public int resId = -1;
    public int leftMargin = LayoutConstants.CENTER;
    public int topMargin = LayoutConstants.CENTER;
    public RelativeLayout.LayoutParams layoutParams;

    public ViewItem(int resId, int leftMargin, int topMargin) {
        this.resId = resId;
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
    }

    public ViewItem(View view, int leftMargin, int topMargin) {
        this.view = view;
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
    }
    public ViewItem(View view, int leftMargin, int topMargin, RelativeLayout.LayoutParams layoutParams) {
        this.view = view;
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.layoutParams=layoutParams;
    }
}
