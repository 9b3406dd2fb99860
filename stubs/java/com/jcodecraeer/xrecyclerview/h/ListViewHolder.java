// Stand-in for the list holder of the app's XRecyclerView module (com.jcodecraeer.xrecyclerview.h):
// inflates the item layout once per row view and keeps itself in the view's tag for reuse.
package com.jcodecraeer.xrecyclerview.h;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ListViewHolder {
    private final View itemView;

    private ListViewHolder(View itemView) {
        this.itemView = itemView;
        itemView.setTag(this);
    }

    public static ListViewHolder create(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ListViewHolder holder = convertView == null
                ? new ListViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false))
                : (ListViewHolder) convertView.getTag();
        return holder;
    }

    public View getItemView() {
        return itemView;
    }
}
