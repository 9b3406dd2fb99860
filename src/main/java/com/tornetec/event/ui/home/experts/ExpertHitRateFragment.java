/*
 * Shows the expert ranking requested with type "1" as one complete list in a pull-to-refresh view.
 * onInitView wires the adapter to the experts list, which is only ever mutated in place, and makes
 * the first request. A pull clears the list, so the empty layout shows while the reply is awaited,
 * and then requests again. onExpertList or onFailure ends the refresh. Only replies to the ranking
 * request are handled, and the other view callbacks are empty.
 */
package com.tornetec.event.ui.home.experts;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.ExpertBean;
import com.dalmenex.mvp.bean.SchemeBean;
import com.dalmenex.mvp.contract.ExpertsContract;
import com.dalmenex.mvp.presenter.ExpertsPresenter;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.ui.home.holder.ExpertRankAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家排行榜
 */
public class ExpertHitRateFragment extends BaseFragment implements ExpertsContract.View {

    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    private ExpertRankAdapter adapter;
    /**
     * This is the same list instance the adapter displays, so it is cleared and refilled rather
     * than reassigned.
     */
    private List<ExpertBean> experts;
    private ExpertsPresenter presenter;

    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        refreshLayout = rootView.findViewById(R.id.viewRefresh);
    }

    private void loadRanking() {
        // "1" selects this ranking, and the streak tab sends "3" through the same presenter call.
        presenter.getExpertRankingList("1");
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_recycler_no_bg;
    }

    @Override
    protected void onInitView() {
        // The presenter is created first because loadRanking at the end of this method uses it.
        presenter = new ExpertsPresenter(getContext(), this);
        initViews(rootView);
        experts = new ArrayList<>();
        adapter = new ExpertRankAdapter(getContext(), experts, R.layout.item_experts_hit_rate);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // The empty layout covers the time between a pull-refresh clearing the list and the reply
        // arriving.
        adapter.setEmptyLayout(R.layout.list_no_data_item);
        adapter.setFooterLayout(R.layout.list_no_more_data_item_experts_scheme);

        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                experts.clear();
                adapter.notifyDataSetChanged();
                loadRanking();
            }
        });
        // The first load is requested directly, without a pull gesture.
        loadRanking();
    }

    @Override
    public void onExpertInfo(ExpertBean expertBean) {

    }

    @Override
    public void onExpertList(String s, List<ExpertBean> result) {
        // A null or empty reply leaves the list as it is. A non-empty reply replaces the whole list, turns
        // load-more off and always shows the footer, since the ranking arrives in one piece.
        if (result != null && result.size() > 0) {
            experts.clear();
            experts.addAll(result);
            refreshLayout.setLoadMore(false);
            adapter.setShowFooter(true);
        }
        refreshLayout.finishRefresh();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSchemeList(String s, List<SchemeBean> result) {

    }

    @Override
    public void onSchemeList(List<SchemeBean> result) {

    }

    @Override
    public void onSuccess(int id) {

    }

    @Override
    public void onFailure(int id) {
        // A failed request only ends the spinner. If it followed a pull, the list stays cleared
        // and the empty layout stays visible.
        refreshLayout.finishRefresh();
        adapter.notifyDataSetChanged();
    }
}
