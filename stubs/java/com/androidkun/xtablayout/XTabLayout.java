// Stand-in for XTabLayout (com.androidkun.xtablayout.XTabLayout), a variant of the design
// library's TabLayout: the TabLayout itself shows the pager's titles and keeps tabs and pager in
// step both ways.
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class XTabLayout extends TabLayout {
    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
