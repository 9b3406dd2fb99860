/*
 * Lists gold exchange or repayment orders of the kind named by the "assort" intent extra, paging
 * by cursor: each request sends the page size and the order number of the last loaded row, which
 * is empty for the first page. Pull-to-refresh clears the list and resets the cursor; load-more
 * sets the cursor from the last row. onOrderList appends each page, turns load-more off and shows
 * the no-more-data footer when a page comes back short, and then ends the spinner that matches the
 * cursor.
 */
package com.tornetec.event.ui.prize;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.RecordBean;
import com.dalmenex.mvp.bean.SLBean;
import com.dalmenex.mvp.contract.RecordContract;
import com.dalmenex.mvp.presenter.RecordPresenter;
import com.tornetec.event.adapter.RecordAdapter;
import com.tornetec.event.base.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * 黄金兑换/还款订单记录列表
 */
public class RecordListActivity extends BaseActivity2 implements RecordContract.View{
    private MaterialRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecordAdapter adapter;
    private RecordPresenter presenter;

    // 订单列表
    private List<RecordBean> orders = new ArrayList<>();

    /**
     * Read from the intent and passed to both the presenter and the adapter.
     */
    private String assort; //10 还款订单，其余为黄金兑换订单
    /**
     * Paging cursor: empty means the first page; otherwise it holds the last loaded order number.
     */
    private String lastOrderNumber = "";
    /**
     * Sent as a string; a page shorter than this marks the end of the list.
     */
    private int pageSize = 10;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_record_list;
    }

    @Override
    protected void onInitView() {
        presenter = new RecordPresenter(this, this);
        initViews();
        initRefresh();
        initData();
    }

    private void initViews() {
        initTitleBar();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (MaterialRefreshLayout) findViewById(R.id.refreshMyScheme);
    }

    private void initRefresh() {
        refreshLayout.setLoadMore(true); //允许加载
        // Clears any running refresh or load-more state before the listener is attached.
        refreshLayout.finishRefreshLoadMore();
        refreshLayout.finishRefresh();
        refreshLayout.setMaterialRefreshListener(new RecordRefreshListener());
    }

    private void initData() {
        assort = getIntent().getStringExtra("assort");
        setTitleText(getIntent().getStringExtra("title"));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares the orders list, so appending to it and then calling
        // notifyDataSetChanged redraws the rows.
        adapter = new RecordAdapter(this, orders,
                R.layout.record_list_item, assort);
        adapter.setEmptyLayout(R.layout.list_no_data_item);  //没有数据布局
        adapter.setFooterLayout(R.layout.list_no_more_data_item); //没有更多数据布局
        recyclerView.setAdapter(adapter);
        requestOrders();
    }

    private class RecordRefreshListener extends MaterialRefreshListener {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            //下拉刷新
            orders.clear();
            // The adapter is told right away, so the old rows are gone while the first page loads.
            adapter.notifyDataSetChanged();
            lastOrderNumber = "";
            requestOrders();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout view) {
            //加载更多
            if(orders.size() > 0) {
                // When no rows are loaded, the cursor is left unchanged.
                lastOrderNumber = orders.get(orders.size()-1).getOrder_number();
            }
            requestOrders();
        }
    }

    /**
     * 请求订单数据
     */
    private void requestOrders() {
        presenter.getOrderList(assort, pageSize + "", lastOrderNumber);
    }

    @Override
    public void onSuccess(int what) {

    }

    @Override
    public void onFailure(int code) {

    }

    @Override
    public void onSLBean(SLBean bean) {

    }

    /**
     * 黄金兑换/还款列表
     */
    @Override
    public void onOrderList(List<RecordBean> rows) {
        // With pageSize 10, a page of 7 rows turns load-more off and shows the footer; a page of
        // exactly 10 keeps load-more on, and a following empty page then turns it off.
        int length = 0;
        if (rows.size() > 0) {
            length = rows.size();
            orders.addAll(rows);
        }
        if(length < pageSize) {
            refreshLayout.setLoadMore(false); //不允许加载
            adapter.setShowFooter(true);
        } else {
            refreshLayout.setLoadMore(true); //允许加载
            adapter.setShowFooter(false);
        }
        // An empty cursor marks a first-page request, so the refresh spinner is ended; otherwise
        // the load-more spinner is ended.
        if(lastOrderNumber.equals("")) {
            refreshLayout.finishRefresh();  //第一页
        } else {
            refreshLayout.finishRefreshLoadMore();
        }
        adapter.notifyDataSetChanged();
    }
}
