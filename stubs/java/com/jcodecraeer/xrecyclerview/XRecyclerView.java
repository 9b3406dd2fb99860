// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview.XRecyclerView): a RecyclerView that
// asks its LoadingListener to load more when scrolled to its end.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class XRecyclerView extends RecyclerView {
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener loadingListener;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only load-more is driven; onRefresh is never called here, unlike XRecyclerView's
        // pull-to-refresh header.
        if (state == SCROLL_STATE_IDLE && loadingListener != null && !canScrollVertically(1)) {
            loadingListener.onLoadMore();
        }
    }
}
