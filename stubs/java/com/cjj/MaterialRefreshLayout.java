// Stand-in for MaterialRefreshLayout (com.cjj.MaterialRefreshLayout): holds one scrolling child.
// Pulling down at its top past the threshold refreshes (the listener's onRefresh), pulling up at
// its end loads more (onRefreshLoadMore) when load-more is on; finishRefresh and
// finishRefreshLoadMore end them. The header is the first commit's MaterialHeaderView2.
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MaterialRefreshLayout extends FrameLayout {
    private final MaterialHeaderView2 header;
    private final float threshold;
    private final int touchSlop;
    private MaterialRefreshListener listener;
    private boolean refreshable = true;
    private boolean loadMore;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private int pull;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = 70 * context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new MaterialHeaderView2(context);
        header.setTranslationY(-threshold);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, (int) threshold));
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) return getChildAt(i);
        }
        return null;
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
    }

    public void updateListener() {
        refreshing = true;
        if (listener != null) listener.onRefresh(this);
    }

    public void finishRefresh() {
        refreshing = false;
        header.onRefreshComplete(this);
        settle();
        if (listener != null) listener.onfinish();
    }

    public void finishRefreshLoadMore() {
        loadingMore = false;
        settle();
        if (listener != null) listener.onfinish();
    }

    private void startRefresh() {
        if (refreshing) return;
        refreshing = true;
        header.setTranslationY(0);
        View content = getContent();
        if (content != null) content.setTranslationY(threshold);
        header.onRefreshing(this);
        if (listener != null) listener.onRefresh(this);
    }

    private void startLoadMore() {
        if (loadingMore) return;
        loadingMore = true;
        if (listener != null) listener.onRefreshLoadMore(this);
    }

    private void settle() {
        header.setTranslationY(-threshold);
        View content = getContent();
        if (content != null) content.setTranslationY(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (content == null || refreshing || loadingMore || !isEnabled()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && refreshable && !content.canScrollVertically(-1)) {
                    pull = 1;
                    header.onPullStart(this);
                } else if (dy < -touchSlop && loadMore && !content.canScrollVertically(1)) {
                    pull = -1;
                }
                return pull != 0;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = getContent();
        if (pull == 0 || content == null) return super.onTouchEvent(event);
        float offset = (event.getY() - downY) / 2;
        offset = pull > 0 ? Math.max(0, Math.min(offset, 2 * threshold)) : Math.min(0, Math.max(offset, -threshold));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(offset);
                if (pull > 0) {
                    header.setTranslationY(offset - threshold);
                    header.onPullProgress(this, offset / threshold);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean past = event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(offset) >= threshold * (pull > 0 ? 1 : 0.5f);
                int direction = pull;
                pull = 0;
                settle();
                if (past && direction > 0) startRefresh();
                else if (past) startLoadMore();
                return true;
            default:
                return true;
        }
    }
}
