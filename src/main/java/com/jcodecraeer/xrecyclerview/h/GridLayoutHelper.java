/*
 * Offers one shared instance whose method replaces the RecyclerView's layout manager with a
 * GridLayoutManager of spanCount columns, vertical by default.
 */
package com.jcodecraeer.xrecyclerview.h;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Lays a RecyclerView out as a vertical grid.
 */
public class GridLayoutHelper {
    private static final GridLayoutHelper INSTANCE = new GridLayoutHelper();

    public static GridLayoutHelper getInstance() {
        return INSTANCE;
    }

    public void setGridLayout(Context context, RecyclerView recyclerView, int spanCount) {
        // spanCount must be at least 1; GridLayoutManager throws IllegalArgumentException for
        // smaller values.
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
    }
}
