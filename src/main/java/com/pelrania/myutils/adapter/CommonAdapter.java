/*
 * A generic RecyclerView adapter over a caller-owned list. It uses one fixed layout, or asks a
 * DensityUtil for a layout per item, and uses that layout id as the view type. onCreateViewHolder
 * inflates the view type directly, and each bind hands the row's item to the subclass's convert.
 * The list is held by reference, so the caller changes it in place and then calls the notify
 * methods.
 */
package com.pelrania.myutils.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter over a list: each row is inflated from one layout (or the layout that a
 * DensityUtil picks for it) and bound by convert.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context context;
    protected List<T> data;
    /**
     * Used only when no layoutPicker is given. The other constructor leaves it 0.
     */
    private int layoutId;
    private DensityUtil<T> layoutPicker;

    public CommonAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    public CommonAdapter(Context context, List<T> data, DensityUtil<T> layoutPicker) {
        this.context = context;
        this.data = data;
        this.layoutPicker = layoutPicker;
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    /**
     * The view type is the row's layout id.
     */
    @Override
    public int getItemViewType(int position) {
        // Rows that share a layout id share recycled holders, so convert must set every view it
        // touches.
        return layoutPicker != null ? layoutPicker.getItemLayoutId(data.get(position), position) : layoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent gives the layout parameters, and false leaves attaching to RecyclerView.
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return data == null ? 0 : data.size();
    }
}
