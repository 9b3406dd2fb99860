/*
 * Shows the user's own schemes in pages of pageSize with pull-to-refresh and load-more.
 * lastSchemeId is the cursor: null asks for the first page, and otherwise it holds the id of the
 * last loaded scheme. onSchemeList appends each page, and a page shorter than pageSize turns
 * load-more off and shows the footer. Requests start only from the refresh listener. Of the view
 * callbacks, only onSchemeList acts.
 */
package com.tornetec.event.ui.home.experts;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.SchemeBean;
import com.dalmenex.mvp.contract.SchemeContract;
import com.dalmenex.mvp.presenter.SchemePresenter;
import com.tornetec.event.base.BaseActivity2;
import com.tornetec.event.ui2.expert.adapter.ExpertSchemeListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MySchemeListActivity extends BaseActivity2 implements SchemeContract.View {

    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    private ExpertSchemeListAdapter adapter;
    private List<SchemeBean> schemes;
    /**
     * This is both the request size and the end-of-list threshold in onSchemeList, so the two
     * always agree.
     */
    private int pageSize = 10;
    /**
     * null marks a first-page request and also picks which spinner onSchemeList ends.
     */
    private String lastSchemeId;
    private SchemePresenter presenter;

    private void loadSchemes() {
        // pageSize is sent as its decimal string, "10".
        presenter.getMySchemeList(pageSize + "", lastSchemeId);
    }

    private void initViews() {
        initTitleBar();
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.viewRefresh);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_my_scheme_list;
    }

    @Override
    protected void onInitView() {
        presenter = new SchemePresenter(this, this);
        initViews();
        setTitleText("我的方案");
        schemes = new ArrayList<>();
        adapter = new ExpertSchemeListAdapter(this, schemes,R.layout.item_my_scheme_dfss);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setEmptyLayout(R.layout.list_no_data_item_no_white);
        adapter.setFooterLayout(R.layout.list_no_more_data_item);

        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // The list is cleared and the cursor reset before the request, so the reply
                // rebuilds the list from the first page.
                schemes.clear();
                adapter.notifyDataSetChanged();
                lastSchemeId = null;
                loadSchemes();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Load-more needs at least one row, because the cursor comes from the last row.
                if (schemes.size() > 0) {
                    lastSchemeId = schemes.get(schemes.size() - 1).get_id();
                    loadSchemes();
                }
            }
        });
        refreshLayout.updateListener();
    }

    @Override
    public void onSchemeInfo(SchemeBean schemeBean) {

    }

    @Override
    public void onSchemeList(List<SchemeBean> result) {
        int size = 0;
        if (result != null && result.size() > 0) {
            schemes.addAll(result);
            size = result.size();
        }
        // For example, a full page of 10 keeps load-more on and hides the footer, while 4, 0 or
        // null turns load-more off and shows the footer.
        if (size < pageSize) {
            refreshLayout.setLoadMore(false);
            adapter.setShowFooter(true);
        } else {
            refreshLayout.setLoadMore(true);
            adapter.setShowFooter(false);
        }
        // The cursor tells whether a pull or a load-more started the request, and so which spinner
        // to end.
        if (lastSchemeId == null)
            refreshLayout.finishRefresh();
        else
            refreshLayout.finishRefreshLoadMore();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSchemeListTop(List<SchemeBean> result) {

    }

    @Override
    public void onListNvg(List<GameTitleBean> result) {

    }

    @Override
    public void onSuccess(int id) {

    }

    @Override
    public void onFailure(int id) {

    }
}
