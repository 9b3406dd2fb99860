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
 * Shows the expert ranking list. Only onExpertList acts on results; onFailure stops the refresh
 * indicator and the other view callbacks do nothing here.
 */
public class ExpertsFragment extends BaseFragment implements ExpertsContract.View {
    private ExpertsPresenter presenter;
    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    private ExpertRankAdapter adapter;
    private List<ExpertBean> experts;

    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.viewRefresh);
    }

    /**
     * The first load and pull-to-refresh both request the list with the same key, "2".
     */
    private void loadExperts() {
        presenter.getExpertRankingList("2");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler_no_bg;
    }

    @Override
    protected void initViews() {
        presenter = new ExpertsPresenter(getContext(), this);

        // Views must be bound before the adapter and refresh listener below use them.
        bindViews(rootView);

        // The adapter is given this list, so results are copied into it in place rather than
        // assigned as a new list.
        experts = new ArrayList<>();
        adapter = new ExpertRankAdapter(getContext(), experts, R.layout.item_experts_popularity);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setEmptyLayout(R.layout.list_no_data_item);
        adapter.setFooterLayout(R.layout.list_no_more_data_item_experts_scheme);

        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Rows are dropped before the request, and the adapter is told at once so it
                // does not bind positions that no longer exist.
                experts.clear();
                adapter.notifyDataSetChanged();
                loadExperts();
            }
        });

        loadExperts();
    }

    @Override
    public void onSuccess(int code) {

    }

    @Override
    public void onFailure(int ret_code) {
        refreshLayout.finishRefresh();
    }

    @Override
    public void onExpertInfo(ExpertBean expert) {

    }

    @Override
    public void onSchemeList(String key, List<SchemeBean> schemes) {

    }

    @Override
    public void onExpertList(String key, List<ExpertBean> experts) {
        // A null or empty result keeps the list and footer as they were, but the refresh
        // indicator is always stopped. "experts" here is the parameter; the field is this.experts.
        if (experts != null && experts.size() > 0) {
            this.experts.clear();
            this.experts.addAll(experts);
            // Load-more is turned off and the footer shown after every non-empty result.
            refreshLayout.setLoadMore(false);
            adapter.setShowFooter(true);
        }
        refreshLayout.finishRefresh();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSchemeList(List<SchemeBean> schemes) {

    }

}
