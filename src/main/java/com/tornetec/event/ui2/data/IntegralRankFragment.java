/*
 * Shows a points ranking list for one season id. initData creates an AnalyzePresenter, builds the
 * adapter over fractionList and requests data. The presenter answers through onFractionList or
 * onFailure, which end the refresh spinner and replace the list contents in place. The id comes
 * from setSpecialId when the parent set it before initData, otherwise from the special_id
 * argument. Pull to refresh clears the rows and requests again.
 */
package com.tornetec.event.ui2.data;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cjj.MaterialRefreshListener;
import com.cjj.MaterialRefreshLayout;
import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.FractionBean;
import com.dalmenex.mvp.bean.GroupBean;
import com.dalmenex.mvp.bean.LeagueListBean;
import com.dalmenex.mvp.bean.SaiChengBean;
import com.dalmenex.mvp.contract.AnalyzeContract;
import com.dalmenex.mvp.presenter.AnalyzePresenter;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.ui2.data.adapter.FractionAdapter;

import java.util.ArrayList;
import java.util.List;

public class IntegralRankFragment extends BaseFragment implements AnalyzeContract.View {

    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    private AnalyzePresenter presenter;
    private FractionAdapter adapter;
    /**
     * The adapter is built over this very list, so it must be changed in place and followed by
     * notifyDataSetChanged, never reassigned.
     */
    private List<FractionBean> fractionList = new ArrayList<>();
    String specialId;

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshView);
        // Load more is off, so the only gesture left is pull-down, which clears and reloads
        // everything.
        refreshLayout.setLoadMore(false);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                fractionList.clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });
    }

    /**
     * Puts the id under special_id in the arguments, where initData looks for it.
     */
    public static IntegralRankFragment newInstance(String specialId) {
        IntegralRankFragment fragment = new IntegralRankFragment();
        Bundle bundle = new Bundle();
        bundle.putString("special_id", specialId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data_integral_rank;
    }

    @Override
    protected void initData() {
        presenter = new AnalyzePresenter(getContext(), this);
        initViews(rootView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FractionAdapter(getContext(), fractionList ,R.layout.item_jifenbang_i);
        adapter.setEmptyLayout(R.layout.list_no_data_item_no_white);
        adapter.setFooterLayout(R.layout.list_no_more_data_item);
        recyclerView.setAdapter(adapter);
        // The bundle id is used only when no id was given earlier through setSpecialId.
        if (specialId == null && getArguments() != null) {
            specialId = getArguments().getString("special_id");
        }
        loadData();
    }

    /**
     * Does nothing before initData has created the presenter, so earlier calls from the parent are
     * dropped; a null id is passed on as it is.
     */
    public void loadData() {
        if (presenter != null) {
            presenter.getDataFraction(specialId);
        }
    }

    /**
     * The parent calls this after setSpecialId to reload for a new season. It only asks the layout
     * to start a refresh, and it does nothing until initViews has run.
     */
    public void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onSuccess(int code) {

    }

    /**
     * On failure the rows are cleared rather than left stale, which leaves the adapter with no
     * items.
     */
    @Override
    public void onFailure(int code) {
        refreshLayout.finishRefresh();
        fractionList.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGroupList(List<GroupBean> list) {

    }

    @Override
    public void onFractionList(List<FractionBean> list) {
        refreshLayout.finishRefresh();
        fractionList.clear();
        fractionList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLeagueList(List<LeagueListBean> list) {

    }

    @Override
    public void onSaiChengListBean(List<SaiChengBean> list) {

    }
}
