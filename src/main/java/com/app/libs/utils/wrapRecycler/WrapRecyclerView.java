/*
 * Lets a RecyclerView show a list of header views before its adapter's rows. setAdapter wraps the
 * caller's adapter in WrapAdapter, which puts the headers at positions 0 to n-1. Every inner
 * position is shifted by the header count, both when the inner adapter is asked for a row and when
 * its change notices are forwarded. The header list is shared by the view and its wrapper, so
 * addHeaderView only needs to trigger a full refresh. Headers may be added before or after
 * setAdapter.
 */
package com.app.libs.utils.wrapRecycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that shows header views above the rows of its adapter.
 */
public class WrapRecyclerView extends RecyclerView {
    /**
     * Order of addition is display order. WrapAdapter reads the list live, so header positions
     * always follow its current size.
     */
    private final List<View> headers = new ArrayList<>();
    private WrapAdapter wrapAdapter;

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter clears the wrapper; addHeaderView then only records the view.
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        if (wrapAdapter != null) {
            // A full refresh is used because every existing row moves down by one position.
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Header rows first (view types below zero's range), then the inner adapter's rows.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        /**
         * A header's view type is HEADER_TYPE plus its position, so with three headers the types
         * are MIN_VALUE, MIN_VALUE+1 and MIN_VALUE+2.
         */
        private static final int HEADER_TYPE = Integer.MIN_VALUE;
        private final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            // The wrapper listens to the inner adapter so that its changes reach the RecyclerView.
            // Range events are moved down by the header count; for example, with two headers an
            // insert at inner position 0 becomes an insert at 2.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + headers.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move is sent as a full refresh rather than as shifted positions.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return HEADER_TYPE + position;
            }
            // Example: with two headers, position 5 asks the inner adapter for its row 3.
            return inner.getItemViewType(position - headers.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only types in the header range are served here; every other type goes to the inner
            // adapter.
            if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headers.size()) {
                // The header view itself becomes the holder's item view, in an anonymous subclass
                // because ViewHolder is abstract.
                return new ViewHolder(headers.get(viewType - HEADER_TYPE)) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header holders are never bound; their views are shown exactly as they were added.
            if (position >= headers.size()) {
                inner.onBindViewHolder(holder, position - headers.size());
            }
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount();
        }
    }
}
