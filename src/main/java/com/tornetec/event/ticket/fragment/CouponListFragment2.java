/*
 * Shows a paged, pull-to-refresh list of ShopOrderBean orders through RedeemAdapter with the
 * item_list_coupon2 row layout. It sends the same request arguments as CouponListFragment.
 * loadCoupons requests a page from TicketPresenter, and onTicketCouponList appends the reply and
 * toggles load-more. The page counter and the orders list are the shared state between the refresh
 * listener and the callback.
 */
package com.tornetec.event.ticket.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.app.libs.base.BaseFragment;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.mvp.bean.TicketBean;
import com.dalmenex.mvp.bean.TicketGearBean;
import com.dalmenex.mvp.contract.TicketContract;
import com.dalmenex.mvp.presenter.TicketPresenter;
import com.tornetec.event.ticket.R;
import com.tornetec.event.ticket.adapter.RedeemAdapter;

import java.util.ArrayList;
import java.util.List;

public class CouponListFragment2 extends BaseFragment implements TicketContract.View {
  private TicketPresenter presenter;

  private RecyclerView recyclerView;
  private MaterialRefreshLayout refreshLayout;

  private RedeemAdapter adapter;
  /**
   * Handed to RedeemAdapter by reference, so it is only mutated in place with addAll and clear.
   */
  private List<ShopOrderBean> orders = new ArrayList<>();
  /**
   * Both the requested page size and the cutoff for deciding that no further page exists.
   */
  private Integer pageSize = 10;

  @Override
  protected int getLayoutId() {
    return R.layout.layout_recycler_view;
  }

  @Override
  protected void initView() {
    presenter = new TicketPresenter(getContext(), this);
    // Binding must come first; the following lines dereference recyclerView and refreshLayout.
    bindViews();
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new RedeemAdapter(getContext(), orders, R.layout.item_list_coupon2);
    recyclerView.setAdapter(adapter);
    adapter.setEmptyLayout(R.layout.list_no_data_item_no_white);
    adapter.setFooterLayout(R.layout.list_no_more_data_item);
    refreshLayout.updateListener();
    refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
      @Override
      public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
        page = 1;
        orders.clear();
        loadCoupons();
      }

      @Override
      public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
        // Moves to the next page; its rows are appended after those already shown.
        page++;
        loadCoupons();
      }
    });
    loadCoupons();
  }

  private void bindViews() {
    recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
    refreshLayout = (MaterialRefreshLayout) rootView.findViewById(R.id.viewRefresh);
  }

  private void loadCoupons() {
    presenter.getTicketCouponOrderList("27", "1", "-1", null, null,
      null, "" + pageSize, "" + page);
  }

  @Override
  public void onSuccess(int type) {

  }

  @Override
  public void onFailure(int type) {

  }

  @Override
  public void onTicketList(List<TicketBean> ticketBeans) {

  }

  @Override
  public void onTicketCouponList(List<ShopOrderBean> shopOrderBeans) {
    int size = 0;
    // A null or empty reply leaves size at 0 and is treated as the final page.
    if (shopOrderBeans != null && shopOrderBeans.size() > 0) {
      orders.addAll(shopOrderBeans);
      size = shopOrderBeans.size();
    }
    // With pageSize 10, a reply of 4 rows disables load-more and shows the footer, while a reply
    // of exactly 10 leaves load-more enabled.
    if (size < pageSize) {
      refreshLayout.setLoadMore(false);
      adapter.setShowFooter(true);
    } else {
      refreshLayout.setLoadMore(true);
      adapter.setShowFooter(false);
    }
    // On page 1 the refresh spinner is the one running, so it is finished; on later pages the
    // load-more indicator is finished.
    if (page == 1) {
      refreshLayout.finishRefresh();
    } else {
      refreshLayout.finishRefreshLoadMore();
    }
    adapter.notifyDataSetChanged();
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
