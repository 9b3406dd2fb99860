package com.jcodecraeer.xrecyclerview.h;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Lays a RecyclerView out as a vertical grid. The name is the one the app's caller uses.
 */
public class h_2 {
    private static final h_2 INSTANCE = new h_2();

    public static h_2 a() {
        return INSTANCE;
    }

    public void a(Context context, RecyclerView recyclerView, int spanCount) {
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
    }
}
