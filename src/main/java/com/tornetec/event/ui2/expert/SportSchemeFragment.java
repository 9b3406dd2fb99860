/*
 * Shows a paged list of schemes for one sport, filtered by the "sport_id" and "sport_fid"
 * arguments read in onCreate. bindViews wires pull-to-refresh and load-more to loadSchemes, which
 * asks SchemePresenter for page pageNum. onSchemeList appends the rows to the list shared with
 * SchemeVipAdapter and decides whether more pages remain.
 */
package com.tornetec.event.ui2.expert;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.SchemeBean;
import com.dalmenex.mvp.contract.SchemeContract;
import com.dalmenex.mvp.presenter.SchemePresenter;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.ui2.expert.adapter.SchemeVipAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 体育方案
 */
public class SportSchemeFragment extends BaseFragment implements SchemeContract.View {

    private SchemePresenter presenter;
    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    private SchemeVipAdapter schemeAdapter;
    private List<SchemeBean> schemes = new ArrayList<>();
    /**
     * Read in onCreate, which runs before initView, so both are set by the time a request is made.
     * They stay null if no arguments were given.
     */
    private String sportId;
    private String sportFid;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler_no_bg_view;
    }

    @Override
    protected void initView() {
        presenter = new SchemePresenter(getContext(), this);
        bindViews(rootView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        schemeAdapter = new SchemeVipAdapter(getContext(), schemes, R.layout.item_home_scheme_dfss);
        recyclerView.setAdapter(schemeAdapter);
        schemeAdapter.setEmptyLayout(R.layout.list_no_data_item_no_white);
        schemeAdapter.setFooterLayout(R.layout.list_no_more_data_item_experts_scheme);
        refreshLayout.updateListener();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sportFid = getArguments().getString("sport_fid");
            sportId = getArguments().getString("sport_id");
        }
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.viewRefresh);
        // The listener uses schemeAdapter, which initView creates right after bindViews. It is
        // read only when a refresh or load-more fires.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Clearing and notifying before the request removes the old rows at once, so they
                // do not stay on screen while page 1 loads.
                schemes.clear();
                schemeAdapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
                pageNum = 1;
                loadSchemes();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                pageNum++;
                loadSchemes();
            }
        });
    }

    /**
     * sportId goes in the fifth parameter and sportFid in the last. Page size and page are sent as
     * strings.
     */
    private void loadSchemes() {
        presenter.getSchemeList(null, "" + pageSize, "" + pageNum, null, sportId,
                null, null, null, null, sportFid);
    }

    @Override
    public void onFailure(int ex) {

    }

    @Override
    public void onSchemeList(List<SchemeBean> schemeBeans) {
        int sum = 0;
        if (schemeBeans != null && schemeBeans.size() > 0) {
            schemes.addAll(schemeBeans);
            sum = schemeBeans.size();
        }
        // The end of the list is judged by a fixed 10 rather than pageSize. A reply of 9 rows, or
        // a null reply, switches off load-more and shows the footer.
        if (sum < 10) {
            refreshLayout.setLoadMore(false);
            schemeAdapter.setShowFooter(true);
        } else {
            refreshLayout.setLoadMore(true);
            schemeAdapter.setShowFooter(false);
        }
        // pageNum 1 ends the refresh spinner. Later pages end the load-more spinner.
        if (pageNum == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishRefreshLoadMore();
        }
        schemeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSchemeListTop(List<SchemeBean> schemeBeans) {

    }

    @Override
    public void onSuccess(int code) {

    }

    @Override
    public void onSchemeInfo(SchemeBean schemeBean) {

    }

    @Override
    public void onListNvg(List<GameTitleBean> titleBeans) {

    }
}
