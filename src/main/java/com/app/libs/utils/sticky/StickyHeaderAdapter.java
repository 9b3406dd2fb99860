package com.app.libs.utils.sticky;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Adapter that can be used with a {@link StickyHeaderDecoration} to display
 * sticky headers for items in a {@link RecyclerView}.
 */
public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    /**
     * Returned by getHeaderId for positions without a sticky header. The decoration then reserves
     * no space for them and draws no header.
     */
    long NO_ID = -1;

    /**
     * Returns the header id for the item at the given position.
     *
     * @param position the item position
     * @return the header id
     */
    long getHeaderId(int position);

    /**
     * Creates a new header ViewHolder.
     *
     * @param parent the header's view parent
     * @return a view holder for the created view
     */
    T createViewHolder(ViewGroup parent);

    /**
     * Updates the header view to reflect the header data for the given
     * position.
     *
     * @param viewHolder the header view holder
     * @param position   the header's item position
     */
    void bindHeaderViewHolder(T viewHolder, int position);
}
