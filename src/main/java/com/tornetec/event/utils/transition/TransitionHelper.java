package com.tornetec.event.utils.transition;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the shared-element pairs for an activity scene transition. The system bar backgrounds
 * come first, then the caller's pairs.
 */
public class TransitionHelper {

    /**
     * Adds a shared element if the view is not null, using the view's transition name.
     */
    private static void addSharedElement(View element, List<Pair> sharedElements) {
        // A system bar background view may not be found, so a null view is skipped and never added
        // as a pair.
        if (element == null) {
            return;
        }

        sharedElements.add(new Pair(element, element.getTransitionName()));
    }

    /**
     * Returns the shared elements as an array for a variable argument call.
     * <p>
     * The navigation bar background and, if requested, the status bar background
     * are added before the given pairs.
     *
     * @param activity          the activity holding the shared elements
     * @param includeStatusBar  whether the status bar is included
     * @param customSharedViews shared elements passed in from outside
     * @return the shared elements
     */
    @SuppressWarnings("unchecked")
    public static Pair<View, String>[] getSharedElements(@NonNull Activity activity, boolean includeStatusBar,
                                                         @Nullable Pair... customSharedViews) {

        final View decor = activity.getWindow().getDecorView();
        final View statusBar = includeStatusBar ? decor.findViewById(android.R.id.statusBarBackground) : null;
        final View navigationBar = decor.findViewById(android.R.id.navigationBarBackground);

        List sharedElements = new ArrayList<Pair>(3);

        addSharedElement(statusBar, sharedElements);
        addSharedElement(navigationBar, sharedElements);

        // a single null argument means no custom shared elements
        if (customSharedViews != null && (customSharedViews.length != 1 || customSharedViews[0] != null)) {
            sharedElements.addAll(Arrays.asList(customSharedViews));
        }
        // The array must be created as Pair[]. A plain toArray() returns Object[], and this cast
        // would then fail at runtime.
        return (Pair<View, String>[]) sharedElements.toArray(new Pair[sharedElements.size()]);
    }

}
