/*
 * Draws sticky section headers over a RecyclerView from header ids supplied by the adapter.
 * Visible items with the same id form one group. getItemOffsets leaves a gap the height of the
 * header above the first item of each group. onDrawOver draws one header for each change of group
 * among the visible children. The topmost header is pinned to the top edge and pushed upward when
 * the next group's header reaches it. Header holders come from the adapter, are measured once, are
 * cached by header id, and are re-bound on every use.
 */
package com.app.libs.utils.sticky;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Provides sticky header decorations for items in a {@link RecyclerView}.
 * <p/>
 * The {@link StickyHeaderAdapter} provides the sticky header view (and its
 * bindings) for items in the RecyclerView.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private StickyHeaderAdapter adapter;
    /**
     * Maps a header id to its measured holder, so each group's header view is created and measured
     * only once.
     */
    private LongSparseArray<RecyclerView.ViewHolder> headerCache;

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
        headerCache = new LongSparseArray<>();
    }

    private int getHeaderTop(RecyclerView parent, View child, View headerView, int adapterPos, int layoutPos) {
        int headerHeight = headerView.getHeight();
        // By default the header sits just above its child, in the gap reserved by getItemOffsets.
        int top = ((int) child.getY()) - headerHeight;
        // Only the first visible child's header sticks; the others scroll with their items.
        if (layoutPos == 0) {
            final int count = parent.getChildCount();
            final long currentId = adapter.getHeaderId(adapterPos);
            // find next view with header and compute the offscreen push if needed
            for (int i = 1; i < count; i++) {
                int adapterPosHere = parent.getChildAdapterPosition(parent.getChildAt(i));
                if (adapterPosHere != RecyclerView.NO_POSITION) {
                    long nextId = adapter.getHeaderId(adapterPosHere);
                    if (nextId != currentId) {
                        final View next = parent.getChildAt(i);
                        // Example: header height 40, next group child at y 60 whose header is also
                        // 40 tall gives 60 - 80 = -20, so the sticky header is drawn 20 pixels
                        // above the top, pushed off by the next header.
                        final int offset = ((int) next.getY()) - (headerHeight + getHeaderView(parent, adapterPosHere).itemView.getHeight());
                        if (offset < 0) {
                            return offset;
                        } else {
                            // The first different group decides the push; if there is room, the
                            // search stops.
                            break;
                        }
                    }
                }
            }
            // Pins the header to the top edge instead of letting it scroll above it.
            top = Math.max(0, top);
        }
        return top;
    }

    private RecyclerView.ViewHolder getHeaderView(RecyclerView parent, int adapterPos) {
        long id = adapter.getHeaderId(adapterPos);
        RecyclerView.ViewHolder header = headerCache.get(id);
        if (header == null) {
            header = adapter.createViewHolder(parent);
            View headerView = header.itemView;
            adapter.bindHeaderViewHolder(header, adapterPos);

            // Width is the parent's exact width minus its padding; height is left unspecified so
            // the header takes its own height.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED);
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                    parent.getPaddingLeft() + parent.getPaddingRight(), headerView.getLayoutParams().width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                    parent.getPaddingTop() + parent.getPaddingBottom(), headerView.getLayoutParams().height);

            headerView.measure(childWidth, childHeight);
            // Laying out at the origin gives the view a real size, so getHeight works before it is
            // first drawn.
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());

            headerCache.put(id, header);
        } else {
            // A cached holder is bound again because one holder serves every position in its
            // group.
            adapter.bindHeaderViewHolder(header, adapterPos);
        }
        return header;
    }

    /**
     * Returns true if the given position in the RecyclerView has a header.
     *
     * @param position the position of the item
     * @return true if the item has a sticky header
     */
    public boolean hasHeader(int position) {
        final long currentId = adapter.getHeaderId(position);
        return currentId != StickyHeaderAdapter.NO_ID;
    }

    protected boolean isFirstInGroup(int pos) {
        // Position 0 always starts a group; otherwise a change of id from the previous position
        // does.
        if (pos == 0) {
            return true;
        } else {
            long id = adapter.getHeaderId(pos);
            long prevId = adapter.getHeaderId(pos - 1);
            return prevId != id;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int adapterPos = parent.getChildAdapterPosition(view);

        int headerHeight = 0;
        // Items without a header, or ones not first in their group, get no extra space.
        if (adapterPos != RecyclerView.NO_POSITION && hasHeader(adapterPos)) {
            if (isFirstInGroup(adapterPos)) {
                final View header = getHeaderView(parent, adapterPos).itemView;
                headerHeight = header.getHeight();
            }
        }
        // Only the top offset is set, pushing the item down by the header height.
        outRect.set(0, headerHeight, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final int count = parent.getChildCount();
        // Starts at -1, equal to NO_ID; positions with that id are filtered out by hasHeader, so
        // the first real group always draws.
        long prevGroupId = -1;
        for (int layoutPos = 0; layoutPos < count; layoutPos++) {
            final View child = parent.getChildAt(layoutPos);

            final int adapterPos = parent.getChildAdapterPosition(child);
            if (adapterPos != RecyclerView.NO_POSITION && hasHeader(adapterPos)) {
                long groupId = adapter.getHeaderId(adapterPos);
                if (groupId != prevGroupId) {
                    final View header = getHeaderView(parent, adapterPos).itemView;

                    // Saving and restoring keeps the translation from affecting later drawing on
                    // the shared canvas.
                    canvas.save();
                    final int left = child.getLeft();
                    final int top = getHeaderTop(parent, child, header, adapterPos, layoutPos);
                    canvas.translate(left, top);
                    header.setTranslationX(left);
                    header.setTranslationY(top);
                    header.draw(canvas);
                    canvas.restore();
                    prevGroupId = groupId;
                }
            }
        }
    }
}
