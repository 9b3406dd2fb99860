/*
 * Shows the expert ranking requested with type "3" as one complete list, using the streak item
 * layout. onInitView binds the adapter to the experts list and requests the first load. A pull
 * clears the list and requests again, and the reply either replaces the whole list or only ends
 * the refresh. Unlike the hit-rate tab, the adapter is notified here only when a non-empty reply
 * arrives.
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

public class ExpertStreakFragment extends BaseFragment implements ExpertsContract.View {

    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    private ExpertRankAdapter adapter;
    /**
     * This is the same instance the adapter shows, so it is mutated in place and never reassigned.
     */
    private List<ExpertBean> experts;
    private ExpertsPresenter presenter;

    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        refreshLayout = rootView.findViewById(R.id.viewRefresh);
    }

    private void loadRanking() {
        // "3" selects this ranking type from getExpertRankingList.
        presenter.getExpertRankingList("3");
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.layout_recycler_no_bg;
    }

    @Override
    protected void onInitView() {
        presenter = new ExpertsPresenter(getContext(), this);
        initViews(rootView);
        experts = new ArrayList<>();
        // The same ExpertRankAdapter as the hit-rate tab, with a different row layout.
        adapter = new ExpertRankAdapter(getContext(), experts, R.layout.item_experts_lianhong);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        adapter.setEmptyLayout(R.layout.list_no_data_item);
        adapter.setFooterLayout(R.layout.list_no_more_data_item_experts_scheme);

        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Notifying right after the clear empties the screen at once, because replies that
                // are empty or failed do not notify again.
                experts.clear();
                adapter.notifyDataSetChanged();
                loadRanking();
            }
        });
        // The initial load runs without any pull gesture.
        loadRanking();
    }

    @Override
    public void onExpertInfo(ExpertBean expertBean) {

    }

    @Override
    public void onExpertList(String s, List<ExpertBean> result) {
        // Null or empty replies only end the refresh. Otherwise the list is replaced as a
        // whole, load-more stays off and the footer is always shown.
        if (result != null && result.size() > 0) {
            experts.clear();
            experts.addAll(result);
            refreshLayout.setLoadMore(false);
            adapter.setShowFooter(true);
            adapter.notifyDataSetChanged();
        }
        refreshLayout.finishRefresh();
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
        // The spinner is ended without touching the list, which stays as the last reply or the
        // last clear left it.
        refreshLayout.finishRefresh();
    }
}
