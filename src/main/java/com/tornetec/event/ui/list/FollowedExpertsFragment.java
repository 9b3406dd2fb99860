/*
 * Lists the schemes of experts the user follows, loaded through ExpertsPresenter in pages keyed by
 * the id of the last loaded scheme rather than a page number. A null cursor means the first page,
 * and the same null check decides which refresh indicator to stop. Tapping a row unfollows the
 * expert behind that scheme. A success callback with action 2021 then clears the list and reloads
 * it from the start.
 */
package com.tornetec.event.ui.list;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.libs.listener.OnItemClickListener;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.ExpertBean;
import com.dalmenex.mvp.bean.SchemeBean;
import com.dalmenex.mvp.contract.ExpertsContract;
import com.dalmenex.mvp.presenter.ExpertsPresenter;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.ui2.expert.adapter.ExpertFollowAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 我关注的专家
 */
public class FollowedExpertsFragment extends BaseFragment implements ExpertsContract.View, OnItemClickListener {

    private ExpertsPresenter presenter;
    private List<SchemeBean> schemes = new ArrayList<>();
    private ExpertFollowAdapter adapter;
    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    /**
     * Cursor for the next request: null on refresh, otherwise the id of the last loaded scheme.
     */
    private String lastSchemeId;
    private int clickedPosition;

    private void initViews(View view) {
        initBase();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.viewRefresh);
    }


    private void requestFollowList(){
        // Sends the page size and the cursor. A null cursor asks for the first page.
        presenter.getFollowExpertList(pageSize + "",lastSchemeId);
    }

    @Override
    public void onItemClick(Integer position, Integer v) {
        // The position indexes into schemes, which the adapter displays, so it must still be in
        // range when the click arrives.
        clickedPosition = position;
        presenter.unFollowExpert(schemes.get(position).getExpert().get_id());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_experts_follow;
    }

    @Override
    protected void initData() {
        presenter = new ExpertsPresenter(getContext(), this);
        initViews(rootView);
        setTitle("我的关注专家");
        // The list is created right before the adapter, so the adapter and this fragment hold the
        // same instance.
        schemes = new ArrayList<>();
        adapter = new ExpertFollowAdapter(getContext(), schemes, R.layout.item_experts);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setEmptyLayout(R.layout.list_no_data_item);
        adapter.setFooterLayout(R.layout.list_no_more_data_item_experts_scheme);
        adapter.setClickListener(this);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                schemes.clear();
                adapter.notifyDataSetChanged();
                lastSchemeId = null;
                requestFollowList();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The cursor is derived again from the last loaded scheme on every load-more, so
                // after a failure the same page is simply requested again. With an empty list,
                // nothing is requested.
                if (schemes.size() > 0) {
                    lastSchemeId = schemes.get(schemes.size() - 1).get_id();
                    requestFollowList();
                }
            }
        });

        refreshLayout.updateListener();
    }

    @Override
    public void onFailure(int action) {
        // A null cursor means a refresh was running; otherwise it was a load-more.
        if (lastSchemeId == null) refreshLayout.finishRefresh(); else refreshLayout.finishRefreshLoadMore();
    }

    @Override
    public void onSuccess(int action) {
        // For action 2021 the whole list is reloaded from the first page rather than patched in
        // place.
        if (action ==2021){
            schemes.clear();
            adapter.notifyDataSetChanged();
            lastSchemeId = null;
            requestFollowList();
        }
    }

    @Override
    public void onExpertInfo(ExpertBean expertBean) {

    }

    @Override
    public void onExpertList(String resultCode, List<ExpertBean> experts) {

    }

    @Override
    public void onSchemeList(String resultCode, List<SchemeBean> schemes) {

    }

    @Override
    public void onSchemeList(List<SchemeBean> schemes) {
        // The parameter hides the field of the same name, so the field is reached through this.
        int size = 0;
        if (schemes != null && schemes.size() > 0) {
            this.schemes.addAll(schemes);
            size = schemes.size();
        }

        // Fewer items than the page size ends paging and shows the no-more footer.
        if (size < pageSize) {
            refreshLayout.setLoadMore(false);
            adapter.setShowFooter(true);
        } else {
            refreshLayout.setLoadMore(true);
            adapter.setShowFooter(false);
        }

        // The cursor is still null after a refresh, so that case stops the refresh indicator, and
        // any other case stops the load-more indicator.
        if (lastSchemeId == null) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishRefreshLoadMore();
        }
        adapter.notifyDataSetChanged();
    }
}
