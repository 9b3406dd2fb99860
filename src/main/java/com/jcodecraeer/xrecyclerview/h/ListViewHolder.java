/*
 * Follows the ListView convertView pattern. create builds a holder only when no view is being
 * recycled; otherwise it takes the one stored in the view's tag. Either way it sets position, so
 * the holder always reports the row it was last handed.
 */
package com.jcodecraeer.xrecyclerview.h;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The holder of a list cell: inflates the cell once, keeps it in the view's tag, and finds its
 * child views by id.
 */
public class ListViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View itemView;
    private int position;

    private ListViewHolder(Context context, ViewGroup parent, int layoutId) {
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Storing the holder in the tag is what lets create recover it from a recycled
        // convertView; without it, create would get null back and fail when setting position.
        itemView.setTag(this);
    }

    /**
     * Reuses the holder of convertView when there is one.
     */
    public static ListViewHolder create(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A recycled view must have been made by this class, because its tag is cast to
        // ListViewHolder. layoutId is ignored on reuse, so a recycled cell keeps the layout it was
        // first inflated with.
        ListViewHolder holder = convertView == null ? new ListViewHolder(context, parent, layoutId) : (ListViewHolder) convertView.getTag();
        holder.position = position;
        return holder;
    }

    public View getItemView() {
        return itemView;
    }

    public int getPosition() {
        return position;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // A missing id is stored as null, which reads back as a miss, so the next call
            // searches again.
            views.put(id, view);
        }
        return (V) view;
    }

    /**
     * Throws ClassCastException if the view at id is not a TextView, and NullPointerException if
     * there is none.
     */
    public void setText(int id, String text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setTextColor(int id, int color) {
        ((TextView) getView(id)).setTextColor(color);
    }
}
