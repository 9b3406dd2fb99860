/*
 * Live room list with pull-to-refresh and load-more on a MaterialRefreshLayout over a
 * LiveRoomAdapter built on roomList. initData creates the vertical layout manager before
 * bindViews, because bindViews hands it to the RecyclerView, and then creates the adapter.
 * LiveRefreshListener resets pageNumber to 1 on pull-down or increments it on load-more, and then
 * calls refreshRoomList.
 */
package com.tornetec.event.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.LiveRoomListBean;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.ui.home.holder.LiveRoomAdapter;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MaterialRefreshLayout refreshLayout;
    private LiveRoomAdapter adapter;

    private long lastRefreshTime;
    private int startIndex = 0;
    private int totalCount = 0;
    /**
     * One-based page counter that the refresh listener moves; pull-down always resets it to 1.
     */
    private int pageNumber = 1;
    private int pageSize = 20;

    /**
     * Passed to the adapter at creation, so the adapter draws from this list.
     */
    private List<LiveRoomListBean.DataBean.ListBean> roomList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.live_list_fragment;
    }

    /**
     * Requires layoutManager to be set first; initData guarantees that order.
     */
    protected void bindViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout = (MaterialRefreshLayout) rootView.findViewById(R.id.refreshView);
        refreshLayout.setMaterialRefreshListener(new LiveRefreshListener());
    }

    @Override
    protected void initData() {
        // The manager must exist before bindViews passes it to setLayoutManager; the RecyclerView
        // must also exist before initAdapter sets the adapter.
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.findFirstVisibleItemPosition();
        bindViews(rootView);
        initAdapter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initAdapter() {
        adapter = new LiveRoomAdapter(getContext(), getLayoutInflater(), roomList);
        recyclerView.setAdapter(adapter);
        //点击响应
        adapter.setOnItemClickListener(new LiveRoomAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                getContext();
            }
        });
    }

    /**
     * An inner, non-static class so it can change pageNumber and call refreshRoomList on the
     * fragment.
     */
    class LiveRefreshListener extends MaterialRefreshListener {
        @Override
        public void onfinish() {
            super.onfinish();
        }

        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            //下拉刷新
            pageNumber = 1;
            refreshRoomList();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            // Example: after the first page, one load-more moves pageNumber from 1 to 2 before the
            // reload.
            super.onRefreshLoadMore(materialRefreshLayout);
            //上拉加载
            pageNumber++;
            refreshRoomList();
        }
    }

    private void refreshRoomList() {

    }
}
