/*
 * Shows a pull-to-refresh list of TicketBean tickets paged by cursor rather than by page number.
 * loadTickets asks TicketPresenter for pageSize items after lastId. onTicketList appends the reply
 * and decides whether more can load. The tickets list is shared by reference with
 * TicketOrderAdapter and changed only in place. A pull-to-refresh or an accepted return for
 * request code 1 clears lastId and the list, then reloads from the start.
 */
package com.tornetec.event.ticket.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.app.libs.base.BaseFragment;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.mvp.bean.TicketBean;
import com.dalmenex.mvp.bean.TicketGearBean;
import com.dalmenex.mvp.contract.TicketContract;
import com.dalmenex.mvp.presenter.TicketPresenter;
import com.tornetec.event.ticket.R;
import com.tornetec.event.ticket.adapter.TicketOrderAdapter;

import java.util.ArrayList;
import java.util.List;

public class TicketListFragment extends BaseFragment implements TicketContract.View {
  private TicketPresenter presenter;

  private RecyclerView recyclerView;
  private MaterialRefreshLayout refreshLayout;

  private TicketOrderAdapter adapter;
  private List<TicketBean> tickets = new ArrayList<>();
  /**
   * Id of the last loaded ticket, sent as the cursor. Null asks for the first page and tells
   * onTicketList that the reply answers a refresh.
   */
  private String lastId = null;
  private Integer pageSize = 10;

  @Override
  protected int getLayoutId() {
    return R.layout.layout_recycler_view;
  }

  @Override
  protected void initView() {
    presenter = new TicketPresenter(getContext(), this);
    bindViews();
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new TicketOrderAdapter(getActivity(), tickets, R.layout.item_ticket_folder);
    recyclerView.setAdapter(adapter);
    adapter.setEmptyLayout(R.layout.list_no_data_item_no_white);
    adapter.setFooterLayout(R.layout.list_no_more_data_item);
    refreshLayout.updateListener();
    refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
      @Override
      public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
        lastId = null;
        tickets.clear();
        // The list is emptied and the adapter notified at once, so no stale rows stay visible
        // while the reload is pending.
        adapter.notifyDataSetChanged();
        loadTickets();
      }

      @Override
      public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
        // The cursor is the last shown ticket's id. With nothing loaded it stays null, and this
        // behaves like a refresh.
        lastId = tickets.size() == 0 ? null : tickets.get(tickets.size() - 1).get_id();
        loadTickets();
      }
    });

    loadTickets();
  }

  private void bindViews() {
    recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
    refreshLayout = (MaterialRefreshLayout) rootView.findViewById(R.id.viewRefresh);
  }

  private void loadTickets() {
   presenter.getTicketOrderList( "" + pageSize, lastId);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // -1 is Activity.RESULT_OK, so only an accepted result for request 1 triggers the full reload.
    if (requestCode == 1 && -1 == resultCode) {
      lastId = null;
      tickets.clear();
      adapter.notifyDataSetChanged();
      loadTickets();
    }
  }

  @Override
  public void onSuccess(int type) {

  }

  @Override
  public void onFailure(int type) {

  }

  @Override
  public void onTicketList(List<TicketBean> ticketBeans) {
    int size = 0;
    if (ticketBeans != null && ticketBeans.size() > 0) {
      tickets.addAll(ticketBeans);
      size = ticketBeans.size();
    }
    // With pageSize 10, if 25 tickets arrive as 10, 10 and 5, the short third page turns load-more
    // off and shows the footer.
    if (size < pageSize) {
      refreshLayout.setLoadMore(false);
      adapter.setShowFooter(true);
    } else {
      refreshLayout.setLoadMore(true);
      adapter.setShowFooter(false);
    }
    // An empty cursor means this reply answered a first-page request, so the refresh indicator
    // stops; otherwise the load-more indicator does.
    if (TextUtils.isEmpty(lastId)) {
      refreshLayout.finishRefresh();
    } else {
      refreshLayout.finishRefreshLoadMore();
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onTicketCouponList(List<ShopOrderBean> shopOrderBeans) {

  }

  @Override
  public void onTicketOrderInfo(TicketBean ticketBean) {

  }

  @Override
  public void onTicketInfo(TicketBean ticketBean) {

  }

  @Override
  public void onTicketGearList(List<TicketGearBean> ticketGearBeans) {

  }
}
