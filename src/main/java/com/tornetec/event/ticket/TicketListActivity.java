/*
 * Ticket list screen paged by cursor: each request through TicketPresenter sends the id of the
 * last ticket shown (null for the first page) and a page size of 10. Pull-to-refresh clears the
 * list and restarts from the first page; load-more continues from the last ticket. onTicketList
 * appends each page and uses its size to decide whether more pages exist.
 */
package com.tornetec.event.ticket;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.mvp.bean.TicketBean;
import com.dalmenex.mvp.bean.TicketGearBean;
import com.dalmenex.mvp.contract.TicketContract;
import com.dalmenex.mvp.presenter.TicketPresenter;
import com.tornetec.event.ticket.adapter.TicketAdapter;
import com.tornetec.event.ticket.base.BaseTicketActivity;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ticket/TicketList")
public class TicketListActivity extends BaseTicketActivity implements TicketContract.View {
    private TicketAdapter adapter;
    private List<TicketBean> tickets = new ArrayList<>();
    private String lastId = null;
    /**
     * Page size, sent as the string "10" and compared with each response's count to detect the
     * last page.
     */
    private Integer pageSize3 = 10;

    private RecyclerView             recyclerView;
    private MaterialRefreshLayout    refreshLayout;
    private TicketPresenter ticketPresenter;

    private void findViews() {

        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.viewRefresh);
    }


    private void loadTickets() {
        ticketPresenter.getTicketList(lastId, pageSize3 + "");
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_ticket_list;
    }

    @Override
    protected void onInitView() {
        ticketPresenter = new TicketPresenter(this,this);
        initTitleBar();
        setTitleText(getIntent().getStringExtra("title"));

        findViews();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TicketAdapter(this, tickets, R.layout.item_ticket);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyLayout(R.layout.list_no_data_item_no_white);
        adapter.setFooterLayout(R.layout.list_no_more_data_item);
        refreshLayout.updateListener();
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                lastId = null;
                tickets.clear();
                // The cleared list is redrawn at once, so old rows are not shown while the first
                // page is being fetched.
                adapter.notifyDataSetChanged();
                loadTickets();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The cursor is the last loaded ticket's id, for example the 20th ticket's id
                // after two full pages; with no tickets it falls back to a first-page request.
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

        // Fewer than 10 results, for example 4, means there is no further page: load-more is
        // switched off and the no-more-data footer appears.
        if (size < pageSize3) {
            refreshLayout.setLoadMore(false);
            adapter.setShowFooter(true);
        } else {
            refreshLayout.setLoadMore(true);
            adapter.setShowFooter(false);
        }

        // The cursor tells which gesture this response answers: an empty cursor closes the refresh
        // animation, otherwise the load-more animation is closed.
        if (TextUtils.isEmpty(lastId)) {
            refreshLayout.finishRefresh();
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
