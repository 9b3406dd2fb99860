/*
 * Lists the user's bet orders for one status in pages of ten, using the last loaded order number
 * as the cursor for the next page. Pull-to-refresh clears the list and the cursor, while load-more
 * sets the cursor from the last row; both then call requestOrders. The presenter's answer arrives
 * in onList, which appends rows and decides whether more can load. Tapping a row opens its detail
 * screen, and a RESULT_OK from that screen triggers a reload.
 */
package com.tornetec.event.ui.guessing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.app.libs.listener.OnItemClickListener;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.contract.GuessContract;
import com.dalmenex.mvp.presenter.GuessPresenter;
import com.tornetec.event.adapter.LotteryResultAdapter;
import com.tornetec.event.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MyGuessListFragment extends BaseFragment implements OnItemClickListener, GuessContract.View {

    private RecyclerView recyclerView;
    private GuessPresenter presenter;
    private LotteryResultAdapter adapter;
    private MaterialRefreshLayout refreshLayout;
    private List<LsEventListBean> orders = new ArrayList<LsEventListBean>();
    /**
     * -1 means all statuses; the value comes from the arguments, and a missing key gives 0.
     */
    int status = 0;
    int assort = 0;
    /**
     * A reply shorter than this is taken as the last page.
     */
    private int pageSize = 10;
    /**
     * 已加载的最后一条订单号，用于分页逻辑，第一页为空
     */
    private String lastOrderNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            status = bundle.getInt("status");
            assort = bundle.getInt("assort");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler_no_bg;
    }

    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.viewRefresh);
    }

    @Override
    protected void initData() {
        presenter = new GuessPresenter(getContext(), this);
        initView(rootView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is given the orders list itself, so changes to orders show after
        // notifyDataSetChanged.
        adapter = new LotteryResultAdapter(getContext(), orders, R.layout.item_my_guess_list);
        adapter.setEmptyLayout(R.layout.list_no_data_item_no_white);
        adapter.setFooterLayout(R.layout.list_no_more_data_item);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                orders.clear();
                adapter.notifyDataSetChanged();
                // A null cursor requests the first page and makes onList finish a refresh rather
                // than a load-more.
                lastOrderNumber = null;
                requestOrders();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // With no rows loaded, the cursor stays as it was.
                if (orders.size() > 0) {
                    lastOrderNumber = orders.get(orders.size() - 1).getOrder_number();
                }
                requestOrders();
            }
        });
        refreshLayout.updateListener();
    }

    private void requestOrders() {
        // For -1 the status is sent as an empty string instead of the number.
        if (status == -1) {
            presenter.getOrderList(null, "", pageSize + "", lastOrderNumber);
        } else {
            presenter.getOrderList(null, status + "", pageSize + "", lastOrderNumber);
        }
    }

    @Override
    public void onSuccess(int requestCode) {

    }

    @Override
    public void onFailure(int requestCode) {

    }

    @Override
    public void onBean(LsEventListBean bean) {

    }

    @Override
    public void onData(String address) {

    }

    @Override
    public void onList(List<LsEventListBean> list) {
        int totalResultCount = 0;
        if (list.size() > 0) {
            totalResultCount = list.size();
            orders.addAll(list);
        }
        // For example, ten rows back keeps load-more on and hides the footer; seven rows, or none,
        // turns load-more off and shows the no-more-data footer.
        if (totalResultCount < pageSize) {
            refreshLayout.setLoadMore(false);
            adapter.setShowFooter(true);
        } else {
            refreshLayout.setLoadMore(true);
            adapter.setShowFooter(false);
        }
        // The cursor tells which gesture this reply answers: empty for a refresh, set for a
        // load-more.
        if (TextUtils.isEmpty(lastOrderNumber)) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishRefreshLoadMore();
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(Integer position, Integer data) {
        Intent intent = new Intent(getContext(), MyGuessDetailActivity.class);
        // position indexes orders directly, the same list the adapter shows.
        intent.putExtra("orderSn", orders.get(position).getOrder_number());
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the detail screen opened with request code 1 reloads the list.
        if (1 == requestCode && Activity.RESULT_OK == resultCode) {
            reloadData();
        }
    }

    public static MyGuessListFragment newInstance(int assort, int status) {
        MyGuessListFragment fragment = new MyGuessListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("assort", assort);
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

}
