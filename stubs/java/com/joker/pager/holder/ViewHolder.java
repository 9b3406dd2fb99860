// Stand-in for BannerPager (com.joker.pager.holder.ViewHolder): one banner page's view, bound to
// its item.
package com.joker.pager.holder;

import android.view.View;

public abstract class ViewHolder<T> {
    private final View itemView;

    public ViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }

    public abstract void onBindView(View view, T data, int position);
}
