/*
 * Turns a list of items into RecyclerView rows: an optional header row at position 0, the items
 * shifted by that header count, an optional footer row directly after them, and one empty-state
 * row when the list is empty. getItemCount, getItemViewType and onBindViewHolder share this
 * arithmetic. The StickyHeaderAdapter methods getHeaderId, createViewHolder and
 * bindHeaderViewHolder instead treat the position they receive as a direct item index, with no
 * shift. Subclasses implement bindItem and may override the empty hooks and the id and type
 * lookups.
 */
package com.app.libs.utils.sticky;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrania.myutils.adapter.ViewHolder;

import java.util.List;

public abstract class SimpleHeaderFooterAdapter<T> extends RecyclerView.Adapter<ViewHolder> implements StickyHeaderAdapter<ViewHolder> {
    protected Context context;
    protected List<T> items;
    private int emptyLayoutRes = -1;
    private int defaultViewType = -1;
    private int itemLayoutRes = -1;
    /**
     * Each map has at most one entry, under TYPE_HEADER or TYPE_FOOTER, so size() is the 0-or-1
     * row count for that part.
     */
    private SparseIntArray headerLayouts = new SparseIntArray();
    private SparseIntArray footerLayouts = new SparseIntArray();
    /**
     * Kept negative so they do not collide with item view types, which are inflated as layout
     * resource ids.
     */
    private final static int TYPE_HEADER = -1;
    private final static int TYPE_FOOTER = -2;
    private final static int TYPE_EMPTY = -3;
    private boolean multiType;
    private boolean showHeader;
    private boolean showFooter;

    public SimpleHeaderFooterAdapter(Context context, List<T> items, int defaultViewType) {
        this.context = context;
        this.items = items;
        this.defaultViewType = defaultViewType;
    }

    public static int getNoneType() {
        return -1;
    }

    /**
     * The default -1 is NO_ID, so no position has a sticky header until a subclass returns real
     * ids.
     */
    public long getItemIdOf(T item) {
        return -1;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        // Inflates the sticky header from itemLayoutRes using the stored context, not the
        // parent's.
        View view = LayoutInflater.from(context).inflate(itemLayoutRes, parent, false);
        return new ViewHolder(view);
    }

    public void bindEmptyView(ViewHolder viewHolder) {
    }

    @Override
    public void bindHeaderViewHolder(@NonNull ViewHolder holder, int position) {
        // Rejects positions at or past the item count and, whenever a header layout is set,
        // position 0; the position is then used unshifted as the item index.
        if (-1 == itemLayoutRes || items.size() == 0 || position >= items.size() || (headerLayouts.size() > 0 && position == 0)) {
            return;
        }
        onItemBound(holder, items.get(position), position);
    }

    public abstract void bindItem(ViewHolder holder, T data, int position);

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public int getMultiViewType(T data) {
        return -1;
    }

    @Override
    public long getHeaderId(int position) {
        // Mirrors the bindHeaderViewHolder filter, so each position with an id can also be bound.
        // Example with four items: position 2 reads item 2, position 4 gives NO_ID.
        if (-1 == itemLayoutRes || items.size() == 0 || position >= items.size() || (headerLayouts.size() > 0 && position == 0)) {
            return NO_ID;
        }
        T item = items.get(position);
        return getItemIdOf(item);
    }

    public void bindFooter(ViewHolder holder) {
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (items.size() == 0) {
            bindEmptyView(holder);
            return;
        }

        if (headerLayouts.size() > 0 && position == 0 && showHeader) {
            bindHeader(holder);
            return;
        }

        // With two items and a shown header the footer is position 3; when the footer is hidden
        // this position exceeds getItemCount and is not reached.
        if (position == items.size() + (showHeader ? headerLayouts.size() : 0)) {
            bindFooter(holder);
            return;
        }
        // Removes the header offset so item indexes start at 0 right after the header row.
        bindItem(holder, items.get(position - (showHeader ? headerLayouts.size() : 0)), position - (showHeader ? headerLayouts.size() : 0));
    }

    public void onItemBound(ViewHolder holder, T data, int position) {

    }

    public void setHeaderEnabled(boolean headerEnabled) {
        this.showHeader = headerEnabled;
    }

    public void setEmptyLayout(int layoutId) {
        this.emptyLayoutRes = layoutId;
    }

    public void bindHeader(ViewHolder holder) {

    }

    public void setMultiType(boolean multiType) {
        this.multiType = multiType;
    }

    public void setFooterLayout(int layoutId) {
        footerLayouts.put(TYPE_FOOTER, layoutId);
    }

    public void setHeaderLayout(int layoutId) {
        headerLayouts.put(TYPE_HEADER, layoutId);
    }

    public boolean isHeaderEnabled() {
        return showHeader;
    }

    public void setItemLayout(int itemLayoutRes) {
        this.itemLayoutRes = itemLayoutRes;
    }

    @Override
    public int getItemCount() {
        if (items.size() == 0) {
            // The empty row exists only when an empty layout was set; otherwise an empty list
            // shows no rows.
            return emptyLayoutRes == -1 ? 0 : 1;
        }
        return (showHeader ? headerLayouts.size() : 0) + items.size() + (showFooter ? footerLayouts.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (items.size() == 0) {
            return TYPE_EMPTY;
        }
        if (headerLayouts.size() > 0 && position == 0 && showHeader) {
            return TYPE_HEADER;
        }

        if (position == items.size() + (showHeader ? headerLayouts.size() : 0)) {
            return TYPE_FOOTER;
        }

        if (multiType) {
            // Both this and defaultViewType must be layout resource ids, since
            // onCreateViewHolder's last branch inflates the view type directly.
            return getMultiViewType(items.get(position - (showHeader ? headerLayouts.size() : 0)));
        }

        return defaultViewType;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (TYPE_EMPTY == viewType && emptyLayoutRes != -1) {
            view = LayoutInflater.from(parent.getContext()).inflate(emptyLayoutRes, parent, false);

        } else if (TYPE_HEADER == viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(headerLayouts.get(TYPE_HEADER), parent, false);

        } else if (TYPE_FOOTER == viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(footerLayouts.get(TYPE_FOOTER), parent, false);

        } else {
            // Any non-special type is used as the layout resource to inflate.
            view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        }

        return new ViewHolder(view);
    }
}
