// Stand-in for MaterialRefreshLayout (com.cjj.RefreshHeader): what a header hears from the layout.
package com.cjj;

public interface RefreshHeader {
    void onPullStart(MaterialRefreshLayout materialRefreshLayout);

    void onPullProgress(MaterialRefreshLayout materialRefreshLayout, float fraction);

    void onRefreshing(MaterialRefreshLayout materialRefreshLayout);

    void onRefreshProgress(MaterialRefreshLayout materialRefreshLayout, float fraction);

    void onRefreshComplete(MaterialRefreshLayout materialRefreshLayout);
}
