/*
 * Ticket list screen, titled from the intent, that pages by cursor through TicketPresenter. Each
 * request sends the id of the last loaded ticket (null for the first page) and a page size of 10.
 * onTicketList appends the results and uses their count to decide whether more pages can be loaded
 * and whether the no-more-data footer shows. Pull-to-refresh is switched off, so the list grows
 * only through load-more.
 */
package com.tornetec.event.ticket;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.mvp.bean.TicketBean;
import com.dalmenex.mvp.bean.TicketGearBean;
import com.dalmenex.mvp.contract.TicketContract;
import com.dalmenex.mvp.presenter.TicketPresenter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.tornetec.event.ticket.adapter.TicketAdapter;
import com.tornetec.event.ticket.base.BaseTicketActivity;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ticket/TicketListContent")
public class TicketContentActivity extends BaseTicketActivity implements TicketContract.View {
    private View          placeholderView;
    private String        wechatUrl;
    private TicketAdapter adapter;
    private List<TicketBean> tickets    = new ArrayList<>();
    /**
     * Paging cursor: null means the next response is a first page; otherwise it holds the id of
     * the last ticket already shown.
     */
    private String        lastId = null;
    private Integer       pageSize2 = 10;

    private RecyclerView             recyclerView;
    private MaterialRefreshLayout    refreshLayout;
    private TicketPresenter          ticketPresenter;

    private void initViews2() {
        initTitleBar();
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.viewRefresh);
    }

    private void loadTickets() {
        ticketPresenter.getTicketList(lastId, pageSize2 + "");
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_ticket_content;
    }

    @Override
    protected void onInitView() {
        ticketPresenter = new TicketPresenter(this, this);
        initViews2();
        setTitleText(getIntent().getStringExtra("title"));

        wechatUrl = SharedPreferencesHelper.getInstance().getString("awt.wetchat.url", "#");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TicketAdapter(this, tickets, R.layout.item_ticket2);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyLayout(R.layout.list_no_data_item);
        adapter.setFooterLayout(R.layout.list_no_more_data_item);
        refreshLayout.updateListener();
        refreshLayout.setRefreshable(false);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                lastId = null;
                tickets.clear();
                loadTickets();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Uses the last loaded ticket's id as the cursor, for example the 10th ticket's id
                // after a first page of 10; an empty list falls back to a first-page request.
                lastId = tickets.size() == 0 ? null : tickets.get(tickets.size() - 1).get_id();
                loadTickets();
            }
        });
        loadTickets();
    }

    @Override
    public void onTicketList(List<TicketBean> listBeans) {
        int size = 0;
        if (listBeans != null && listBeans.size() > 0) {
            tickets.addAll(listBeans);
            size = listBeans.size();
        }

        // A short page ends paging: receiving 6 of 10 disables load-more and shows the footer,
        // while a full 10 keeps load-more on.
        if (size < pageSize2) {
            refreshLayout.setLoadMore(false);
            adapter.setShowFooter(true);
        } else {
            refreshLayout.setLoadMore(true);
            adapter.setShowFooter(false);
        }

        // An empty cursor means this was a first-page load, so the refresh animation is closed. On
        // a first page with fewer than 4 tickets, for example 3, the footer is hidden again even
        // though paging has ended.
        if (TextUtils.isEmpty(lastId)) {
            refreshLayout.finishRefresh();
            if (size < 4) {
                adapter.setShowFooter(false);
            }
        } else {
            refreshLayout.finishRefreshLoadMore();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTicketInfo(TicketBean bean) {

    }

    @Override
    public void onTicketGearList(List<TicketGearBean> listBeans) {

    }

    @Override
    public void onTicketCouponList(List<ShopOrderBean> listBeans) {

    }

    @Override
    public void onTicketOrderInfo(TicketBean bean) {
    }

}
