/*
 * Bridges BaseListAdapter's convert(holder, item, position) to an abstract convert taking
 * position, item and holder, so subclasses implement only the latter.
 */
package com.app.libs.utils.adapter.common;

import android.content.Context;

import com.jcodecraeer.xrecyclerview.h.BaseListAdapter;
import com.jcodecraeer.xrecyclerview.h.ListViewHolder;

import java.util.List;

/**
 * A BaseListAdapter whose subclasses bind a cell as convert(position, item, holder).
 */
public abstract class CommonAdapter<T> extends BaseListAdapter<T> {
    /**
     * False when the caller draws the selected cell itself (the gift grid does).
     */
    protected boolean selectable = true;

    public CommonAdapter(Context context, List<T> data, int layoutId) {
        // The base constructor takes layoutId before data, the reverse of this constructor's
        // order.
        super(context, layoutId, data);
    }

    public void setSelectable(boolean selectable) {
        // Only stored here; subclasses read the field when binding cells.
        this.selectable = selectable;
    }

    public abstract void convert(int position, T item, ListViewHolder holder);

    @Override
    public void convert(ListViewHolder holder, T item, int position) {
        convert(position, item, holder);
    }
}
