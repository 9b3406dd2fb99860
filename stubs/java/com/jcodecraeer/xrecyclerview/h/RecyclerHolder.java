// Stand-in for the RecyclerView holder of the app's XRecyclerView module
// (com.jcodecraeer.xrecyclerview.h): a holder over the inflated item layout.
package com.jcodecraeer.xrecyclerview.h;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerHolder extends RecyclerView.ViewHolder {
    private int position;

    private RecyclerHolder(View itemView) {
        super(itemView);
    }

    public static RecyclerHolder create(Context context, View itemView, ViewGroup parent, int layoutId, int position) {
        RecyclerHolder holder = new RecyclerHolder(itemView != null ? itemView
                : LayoutInflater.from(context).inflate(layoutId, parent, false));
        holder.position = position;
        return holder;
    }

    public View getItemView() {
        return itemView;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
