// Stand-in for SmartSwipe (com.billy.android.swipe.SmartSwipe): wraps an activity's window content
// in a SmartSwipeWrapper, once.
package com.billy.android.swipe;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class SmartSwipe {
    public static SmartSwipeWrapper wrap(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        if (content instanceof SmartSwipeWrapper) {
            return (SmartSwipeWrapper) content;
        }
        SmartSwipeWrapper wrapper = new SmartSwipeWrapper(activity);
        if (content != null) {
            decor.removeView(content);
            wrapper.setContentView(content);
        }
        decor.addView(wrapper, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return wrapper;
    }
}
