/*
 * Wraps a row view for RecyclerView. Unlike ListViewHolder, it does not store itself in the view's
 * tag, so create makes a new holder on every call even when convertView is given. setVisible
 * switches between VISIBLE and GONE, so a hidden child also gives up its space.
 */
package com.jcodecraeer.xrecyclerview.h;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The holder of a BaseRecyclerAdapter row: finds the row's child views by id and keeps the
 * position it was last bound to.
 */
public class RecyclerHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private int position;

    private RecyclerHolder(View itemView) {
        super(itemView);
    }

    /**
     * Inflates layoutId in parent, or wraps convertView when one is given.
     */
    public static RecyclerHolder create(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutId, parent, false);
        RecyclerHolder holder = new RecyclerHolder(view);
        // This position is separate from RecyclerView's own adapter position and changes only
        // through create or setPosition.
        holder.position = position;
        return holder;
    }

    public View getItemView() {
        return itemView;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong View type fails where the result is used,
        // not here.
        return (V) view;
    }

    public void setVisible(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
