/*
 * Caches a row's child views by id and offers setters on them, so a CommonAdapter's convert can
 * fill the row without repeated findViewById. Each setter looks its view up through getView.
 * Several setters are aliases of one another.
 */
package com.pelrania.myutils.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A RecyclerView row: finds its child views by id (once) and sets their text, colours, images,
 * backgrounds and visibility.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id. The cache fills lazily and lives as long as the holder, which is reused
     * across binds.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * An id not found in the row caches null, so it is searched again on the next call. The
     * unchecked cast means a wrong expected type fails with ClassCastException where the caller
     * uses the result.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public <V extends View> V findView(int id) {
        return getView(id);
    }

    public TextView getTextView(int id) {
        return getView(id);
    }

    public ImageView getImageView(int id) {
        return getView(id);
    }

    public void setText(int id, double value) {
        // String.valueOf gives the Java form of the number, so 2 shows as "2.0".
        setText(id, String.valueOf(value));
    }

    public void setText(int id, CharSequence text) {
        getTextView(id).setText(text);
    }

    public void setTextColor(int id, int color) {
        getTextView(id).setTextColor(color);
    }

    public void setVisible(int id, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view takes no space in the row.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setViewVisible(int id, boolean visible) {
        setVisible(id, visible);
    }

    public void setImageResource(int id, int resId) {
        getImageView(id).setImageResource(resId);
    }

    public void setImageRes(int id, int resId) {
        setImageResource(id, resId);
    }

    public void setBackgroundRes(int id, int resId) {
        getView(id).setBackgroundResource(resId);
    }

    public void setBackgroundResource(int id, int resId) {
        setBackgroundRes(id, resId);
    }

    /**
     * The image of an ImageView, the background of any other view.
     */
    public void setResource(int id, int resId) {
        View view = getView(id);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        } else {
            view.setBackgroundResource(resId);
        }
    }

    public void setBackground(int id, Drawable drawable) {
        getView(id).setBackground(drawable);
    }

    public void setBackgroundColor(int id, int color) {
        getView(id).setBackgroundColor(color);
    }

    /**
     * Listens for clicks on the whole row.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }
}
