/*
 * Shows one paged list of shop orders for a single status value, with pull-to-refresh and
 * load-more. The tabs screen creates each instance through newInstance with a status and a shared
 * item list; onInitView reads these arguments, builds the adapter and hooks the refresh callbacks,
 * which reset or advance the page counter and call loadOrders. The presenter answers through
 * onShopOrderList, which appends the rows, decides from the batch size whether more pages exist,
 * and stops whichever refresh indicator is running.
 */
package com.tornetec.event.ui.order;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.LogisticsBean;
import com.dalmenex.mvp.bean.ShopBean;
import com.dalmenex.mvp.bean.ShopItemBean;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.mvp.contract.ShopContract;
import com.dalmenex.mvp.presenter.ShopPresenter;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.adapter.ShopOrderAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends BaseFragment implements ShopContract.View {

    /**
     * Order status sent to the presenter as text; -1 when the arguments lack the key.
     */
    private int status;
    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    private ShopOrderAdapter adapter;
    private List<ShopOrderBean> orders;
    private ArrayList<ShopItemBean> items;
    private ShopPresenter presenter;
    private String keyword;
    private String orderType;
    /**
     * Rows requested per page; a reply shorter than this marks the last page.
     */
    private int pageSize = 10;

    public static OrderListFragment newInstance(int status, List<ShopItemBean> items) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        // The cast needs an ArrayList (or null); any other List type throws ClassCastException
        // here.
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) items);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initViews(View v) {
        recyclerView = v.findViewById(R.id.recyclerView);
        refreshLayout = v.findViewById(R.id.viewRefresh);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_recycler_no_bg;
    }

    @Override
    protected void onInitView() {
        presenter = new ShopPresenter(getContext(), this);
        initViews(rootView);
        orders = new ArrayList<>();
        if (getArguments() != null) {
            status = getArguments().getInt("status", -1);
            items = getArguments().getParcelableArrayList("list");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ShopOrderAdapter(getContext(), orders, R.layout.item_shop_order_3, items);
        adapter.setEmptyLayout(R.layout.list_no_data_item_no_white);
        adapter.setFooterLayout(R.layout.list_no_more_data_item);
        recyclerView.setAdapter(adapter);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Resetting the page and clearing the rows before the request keeps stale orders
                // from mixing with the fresh first page.
                page = 1;
                orders.clear();
                adapter.notifyDataSetChanged();
                loadOrders();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page is advanced before the request so loadOrders asks for the next batch,
                // which onShopOrderList appends to the existing rows.
                page++;
                loadOrders();
            }
        });
        refreshLayout.updateListener();
    }

    public void loadOrders() {
        presenter.getShopOrderList(orderType, keyword,
                status + "", "0", pageSize + "", page + "");
    }

    @Override
    public void onShopItemList(List<ShopItemBean> beans) {
        adapter.setShopItems((ArrayList<ShopItemBean>) beans);
        refreshLayout.updateListener();
    }

    @Override
    public void onShopOrderList(List<ShopOrderBean> beans) {
        int len = 0;
        // A null or empty reply counts as zero rows.
        if (beans != null && beans.size() > 0) {
            orders.addAll(beans);
            len = beans.size();
        }
        // Example: with pageSize 10, a reply of 7 rows turns load-more off and shows the no-more
        // footer; a full reply of 10 keeps load-more on, and if the next page then returns nothing
        // the footer appears on that later call.
        if (len < pageSize) {
            refreshLayout.setLoadMore(false);
            adapter.setShowFooter(true);
        } else {
            refreshLayout.setLoadMore(true);
            adapter.setShowFooter(false);
        }
        // Page 1 means the call came from a pull-to-refresh, so that indicator is stopped; any
        // other page stops the load-more indicator.
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishRefreshLoadMore();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onShopList(List<ShopBean> beans) {

    }

    @Override
    public void onShopOrderInfo(ShopOrderBean bean) {

    }

    @Override
    public void onLogisticsList(List<LogisticsBean> beans) {

    }

    @Override
    public void onShopInfo(ShopBean bean) {

    }

    @Override
    public void onSuccess(int code) {

    }

    @Override
    public void onFailure(int code) {

    }
}
