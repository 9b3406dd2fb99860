/*
 * Shows the "热门专家" list page by page, 20 experts per request, with pull-to-refresh and load-more.
 * lastExpertId is the paging cursor: null asks for the first page, and otherwise it holds the id
 * of the last loaded expert. onExpertList appends each page and decides from its size whether more
 * may follow. Rows report follow taps through onItemClick, and onSuccess uses the stored row index
 * to flip that row's follow flag. Requests start only from the refresh listener, either from a
 * pull or from a RefreshEvent of type 6.
 */
package com.tornetec.event.ui.home.experts;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.libs.event.RefreshEvent;
import com.app.libs.listener.OnItemClickListener;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.ExpertBean;
import com.dalmenex.mvp.bean.SchemeBean;
import com.dalmenex.mvp.contract.ExpertsContract;
import com.dalmenex.mvp.presenter.ExpertsPresenter;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.ui.home.holder.ExpertAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class HotExpertsFragment extends BaseFragment implements ExpertsContract.View, OnItemClickListener {

    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    private ExpertAdapter adapter;
    private List<ExpertBean> experts;
    /**
     * null means the next reply is a first page. It also decides which spinner onExpertList and
     * onFailure end.
     */
    private String lastExpertId;
    private ExpertsPresenter presenter;

    private void initViews(View rootView) {
        initTitleBar();
        recyclerView = rootView.findViewById(R.id.recyclerView);
        refreshLayout = rootView.findViewById(R.id.viewRefresh);
    }

    private void loadExperts() {
        // The page size "20" must agree with the 20 in onExpertList's end-of-list check.
        presenter.getExpertList("20", lastExpertId, "1", null);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_experts_follow;
    }

    @Override
    protected void onInitView() {
        presenter = new ExpertsPresenter(getContext(), this);
        initViews(rootView);
        setTitleText("热门专家");
        experts = new ArrayList<>();
        adapter = new ExpertAdapter(getContext(), experts, R.layout.item_experts);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        adapter.setEmptyLayout(R.layout.list_no_data_item);
        adapter.setFooterLayout(R.layout.list_no_more_data_item_experts_scheme);
        adapter.setFollowListener(this);

        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A refresh drops every row and resets the cursor, so the reply is treated as a
                // first page.
                experts.clear();
                adapter.notifyDataSetChanged();
                lastExpertId = null;
                loadExperts();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Load-more only runs when at least one row exists, because the cursor is taken
                // from the last row.
                if (experts.size() > 0) {
                    lastExpertId = experts.get(experts.size() - 1).get_id();
                    loadExperts();
                }
            }
        });
        refreshLayout.updateListener();
    }

    @Override
    public void onExpertInfo(ExpertBean expertBean) {

    }

    @Override
    public void onExpertList(String s, List<ExpertBean> result) {
        int size = 0;
        // A null reply counts as size 0 and adds nothing.
        if (result != null && result.size() > 0) {
            experts.addAll(result);
            size = result.size();
        }
        // A short page means the end was reached. For example, a reply of 20 keeps load-more on,
        // while 7, 0 or null turns it off and shows the "no more" footer.
        if (size < 20) {
            refreshLayout.setLoadMore(false);
            adapter.setShowFooter(true);
        } else {
            refreshLayout.setLoadMore(true);
            adapter.setShowFooter(false);
        }
        // The cursor tells which gesture started the request: null ends the pull spinner, and
        // anything else ends the load-more spinner.
        if (lastExpertId == null)
            refreshLayout.finishRefresh();
        else
            refreshLayout.finishRefreshLoadMore();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSchemeList(String s, List<SchemeBean> result) {

    }

    @Override
    public void onSchemeList(List<SchemeBean> result) {

    }

    /**
     * Row index of the last follow tap, read by onSuccess to update that row.
     */
    private int position;
    @Override
    public void onItemClick(Integer pos, Integer position) {
        this.position = pos;
        if (experts.get(pos).getIs_follow() == 0)
            presenter.followExpert(experts.get(pos).get_id());
        else
            presenter.unFollowExpert(experts.get(pos).get_id());
    }

    @Override
    public void onSuccess(int id) {

        // 2019: follow succeeded, 2021: unfollow succeeded
        if (id == 2019) {
            // Only the stored row's flag is changed, and only that row is redrawn, not the whole
            // list.
            experts.get(position).setIs_follow(1);
            adapter.notifyItemChanged(position);
        } else if (id == 2021) {
            experts.get(position).setIs_follow(0);
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onFailure(int id) {
        // A failed page still ends the spinner that matches the current cursor.
        if (lastExpertId == null)
            refreshLayout.finishRefresh();
        else
            refreshLayout.finishRefreshLoadMore();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 刷新事件
     */
    @Subscribe
    public void onMainThread(RefreshEvent refreshEvent) {
        // Type 6 starts a refresh, which runs the refresh listener and reloads from the first
        // page.
        if (refreshEvent.type == 6) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
