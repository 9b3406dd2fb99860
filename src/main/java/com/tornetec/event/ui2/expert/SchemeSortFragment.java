/*
 * Shows a paged scheme list in descending order for one sort field and assort value. newInstance
 * stores both values in the arguments, and initView reads them and sets up a SchemeTagAdapter with
 * empty and footer layouts. Pull-down is disabled, so loading starts when the refresh listener
 * runs, for instance through onRefresh calling autoRefresh. Each page request goes through
 * SchemePresenter. onSchemeList appends the rows and decides whether more pages can be loaded.
 */
package com.tornetec.event.ui2.expert;

import android.os.Bundle;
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
import com.tornetec.event.ui2.expert.adapter.SchemeTagAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 按字段降序排列的方案列表
 */
public class SchemeSortFragment extends BaseFragment implements SchemeContract.View {

    private SchemePresenter presenter;
    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    private SchemeTagAdapter schemeAdapter;
    private List<SchemeBean> schemes = new ArrayList<>();
    /**
     * Field to sort on. loadSchemes treats "is_free" on its own.
     */
    private String sortField;
    private String assort;

    /**
     * Build instances through this so initView finds both values in the arguments. A fragment made
     * any other way leaves them null.
     */
    public static SchemeSortFragment newInstance(String sortField, String assort) {
        SchemeSortFragment temp = new SchemeSortFragment();
        Bundle args = new Bundle();
        args.putString("sort_field", sortField);
        args.putString("assort", assort);
        temp.setArguments(args);
        return temp;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler_no_bg;
    }

    @Override
    protected void initView() {
        presenter = new SchemePresenter(getContext(), this);
        bindViews(rootView);
        if (getArguments() != null) {
            sortField = getArguments().getString("sort_field");
            assort = getArguments().getString("assort");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        schemeAdapter = new SchemeTagAdapter(getContext(), schemes, R.layout.item_home_scheme_dfss);
        recyclerView.setAdapter(schemeAdapter);
        schemeAdapter.setEmptyLayout(R.layout.list_no_data_item_no_white);
        schemeAdapter.setFooterLayout(R.layout.list_no_more_data_item_experts_scheme);
        // Pull-down is turned off here. The public onRefresh can still start a refresh from code.
        refreshLayout.setRefreshable(false);
        refreshLayout.updateListener();
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.viewRefresh);
        // A refresh empties the list, hides the spinner at once and reloads from page 1. Load-more
        // just advances pageNum, so the next reply is appended after the current rows.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                schemes.clear();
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

    private void loadSchemes() {
        // "is_free" sends "1" in the fourth parameter and no sort field. Any other value is sent
        // as the sort field. Both ask for descending order, filtered by assort.
        if (sortField.equals("is_free")) {
            presenter.getSchemeList(null, "" + pageSize, "" + pageNum, "1", null,
                    null, "descend", null, null, assort);
        } else {
            presenter.getSchemeList(null, "" + pageSize, "" + pageNum, null, null,
                    sortField, "descend", null, null, assort);
        }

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
        // A page shorter than pageSize marks the end: load-more is switched off and the footer is
        // shown. A null reply counts as 0 rows.
        if (sum < pageSize) {
            refreshLayout.setLoadMore(false);
            schemeAdapter.setShowFooter(true);
        } else {
            refreshLayout.setLoadMore(true);
            schemeAdapter.setShowFooter(false);
        }
        // Both spinners are ended, whichever one started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishRefreshLoadMore();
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Does nothing until bindViews has set refreshLayout. After that it triggers the refresh
     * listener, which reloads page 1.
     */
    public void onRefresh() {
        if(refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }
}
