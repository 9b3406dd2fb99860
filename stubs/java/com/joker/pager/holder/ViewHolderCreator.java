// Stand-in for BannerPager (com.joker.pager.holder.ViewHolderCreator): makes a holder per page.
package com.joker.pager.holder;

public interface ViewHolderCreator<VH extends ViewHolder> {
    VH createViewHolder();
}
