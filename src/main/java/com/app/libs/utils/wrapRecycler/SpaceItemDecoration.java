/*
 * Gives every RecyclerView item the same padding on its four sides. The values are read from the
 * caller's map by fixed key names each time offsets are requested.
 */
package com.app.libs.utils.wrapRecycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;

/**
 * Space around each item, in pixels, from the keys top_decoration, bottom_decoration,
 * left_decoration and right_decoration (a missing key is 0).
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Kept by reference, so later changes to the caller's map apply on the next layout pass.
     */
    private final HashMap<String, Integer> spaces;

    public SpaceItemDecoration(HashMap<String, Integer> spaces) {
        this.spaces = spaces;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = get("top_decoration");
        outRect.bottom = get("bottom_decoration");
        outRect.left = get("left_decoration");
        outRect.right = get("right_decoration");
    }

    /**
     * A key that is absent, or mapped to null, gives 0, which avoids a NullPointerException from
     * unboxing.
     */
    private int get(String key) {
        Integer value = spaces.get(key);
        return value == null ? 0 : value;
    }
}
