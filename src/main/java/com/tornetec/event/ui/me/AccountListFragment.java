/*
 * Shows one fund type's balance header and a paged list of fund changes grouped by day, with pull
 * to refresh and load more. newInstance stores the fund type in the arguments. initData creates
 * both presenters, reads that type, picks the rate string and then builds the views. A refresh
 * clears the list, asks the wallet presenter for fund info and asks the account presenter for a
 * first page. onList merges each page, keeps an end-marker entry at the tail and computes the
 * header id and row type the adapter draws from. onSuccess with code 1003 redraws the balance
 * header.
 */
package com.tornetec.event.ui.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.libs.base.MainApplication;
import com.app.libs.utils.sticky.StickyHeaderDecoration;
import com.app.libs.utils.wrapRecycler.WrapRecyclerView;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dfsspe.event.R;
import com.pelrania.myutils.LogUtils2;
import com.pelrania.myutils.TimeUtils;
import com.dalmenex.mvp.bean.AccountBean;
import com.dalmenex.mvp.bean.PayBean;
import com.dalmenex.mvp.bean.PayChannelBean;
import com.dalmenex.mvp.bean.RechargeBean;
import com.dalmenex.mvp.contract.AccountContract;
import com.dalmenex.mvp.contract.WalletContract;
import com.dalmenex.mvp.presenter.AccountPresenter;
import com.dalmenex.mvp.presenter.WalletPresenter;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.ui.me.navigation.AccountListAdapter;

import java.util.ArrayList;
import java.util.List;

public class AccountListFragment extends BaseFragment implements AccountContract.View, WalletContract.View {

    private WalletPresenter walletPresenter;
    private AccountPresenter accountPresenter;

    /**
     * These views belong to the list header inflated in initView, so they stay null until
     * bindBalanceViews runs.
     */
    private TextView balanceText, balanceTypeText, frozenText, frozenTypeText;
    private MaterialRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;

    private int fundType;
    String rateString;
    /**
     * Paging cursor passed to the capital list request; null means the next response is treated as
     * a first page.
     */
    private String lastOrderNumber;
    /**
     * The adapter holds this same list, so changes show after notifyDataSetChanged; after onList
     * runs on a non-empty list, its last entry is the end marker.
     */
    private List<AccountBean> accountList = new ArrayList<>();
    AccountListAdapter adapter;
    final int pageSize = 10;

    private void bindBalanceViews(View view) {
        balanceText = view.findViewById(R.id.tvBalance);
        balanceTypeText = view.findViewById(R.id.tvBalanceType);
        frozenText = view.findViewById(R.id.tvFrozen);
        frozenTypeText = view.findViewById(R.id.tvFrozenType);
    }

    public static AccountListFragment newInstance(int fundType) {
        AccountListFragment f = new AccountListFragment();
        Bundle b = new Bundle();
        b.putInt("fund_type", fundType);
        f.setArguments(b);
        return f;
    }

    private void loadCapitalList() {
        // Type and page size are sent as strings; lastOrderNumber is null on a refresh, and onList
        // reads that to recognise a first page.
        accountPresenter.getCapitalList(fundType + "", pageSize + "", lastOrderNumber);
    }

    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.viewRefresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The rate string is parsed into the integer scale the adapter divides amounts and
        // balances by, so it must hold digits; initData sets it before calling this method.
        adapter = new AccountListAdapter(getContext(), accountList, R.layout.account_list_item, Integer.parseInt(rateString), fundType);
        adapter.setEmptyLayout(R.layout.list_no_data_item_100dp_account);
        adapter.setFooterLayout(R.layout.list_no_more_data_item);

        adapter.setItemLayout(R.layout.item_sticky_account);
        // The check stops a second sticky decoration being stacked if the view is built again on
        // the same RecyclerView.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new StickyHeaderDecoration(adapter));
        }
        recyclerView.setAdapter(adapter);
        // inflate does not attach the header; addHeaderView does, and its balance views are then
        // bound for updateBalance.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.account_list_head, recyclerView, false);
        recyclerView.addHeaderView(headView);
        bindBalanceViews(headView);
        refreshLayout.finishRefresh();
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Clearing both the list and the cursor before the requests makes the next onList
                // treat its data as a first page.
                accountList.clear();
                adapter.notifyDataSetChanged();
                lastOrderNumber = null;
                walletPresenter.getFundInfo();
                loadCapitalList();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // the last entry is the trailing placeholder, so page from the one before it
                lastOrderNumber = accountList.get(accountList.size() - 2).getOrder_number();
                loadCapitalList();
            }
        });
        refreshLayout.updateListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_account_list3;
    }

    @Override
    protected void initData() {
        accountPresenter = new AccountPresenter(getContext(), this);
        walletPresenter = new WalletPresenter(getContext(), this);

        // Without arguments fundType keeps its default 0 and is treated as the coin fund.
        if (getArguments() != null) {
            fundType = getArguments().getInt("fund_type");
        }

        // fund type 0 uses the coin rate, any other the integral rate
        rateString = fundType == 0 ? UserManager.getInstance().getCoinRateString() : UserManager.getInstance().getIntegralRateString();
        // This must come after the presenters are created, because the refresh listener set in
        // initView calls both of them.
        initView(rootView);
    }

    /**
     * Fund type 0 shows the coin name with the virtual balance and frozen values; any other type
     * shows the integral name with the bounty values. All values come from UserManager, and the
     * header views must already be bound.
     */
    public void updateBalance() {
        if (fundType == 0) {
            balanceTypeText.setText(MainApplication.getAppContext().getString(R.string.last_string, UserManager.getInstance().getCoinName()));
            frozenTypeText.setText(MainApplication.getAppContext().getString(R.string.last_string3, UserManager.getInstance().getCoinName()));
            balanceText.setText(UserManager.getInstance().getVirtualBalanceDoubleQian());
            frozenText.setText(UserManager.getInstance().getVirtualFrozenDoubleQian());
        } else {
            balanceTypeText.setText(MainApplication.getAppContext().getString(R.string.last_string, UserManager.getInstance().getIntegralName()));
            frozenTypeText.setText(MainApplication.getAppContext().getString(R.string.last_string3, UserManager.getInstance().getIntegralName()));
            balanceText.setText(UserManager.getInstance().getBountyBalanceDoubleQian());
            frozenText.setText(UserManager.getInstance().getBountyFrozenDoubleQian());
        }
    }

    /*
     * 功能：页面错误
     * */
    @Override
    public void onFailure(int code) {

    }

    /*
     * 功能：获取资金变动列表成功
     * */
    @Override
    public void onList(List<AccountBean> list) {
        // Drops the old end marker before appending, so the list holds at most one marker and it
        // is always at the tail.
        if (accountList != null && accountList.size() > 0) {
            LogUtils2.log(accountList.get(accountList.size() - 1).toString());
            if (accountList.get(accountList.size() - 1).isEnd()) {
                LogUtils2.log("\u79fb\u9664\u6700\u540e\u4e00\u6761\u7a7a\u6570\u636e");
                accountList.remove(accountList.size() - 1);
            }
        }
        int size = 0;
        if (list != null && list.size() > 0) {
            accountList.addAll(list);
            size = list.size();
        }

        // A page shorter than pageSize ends paging. For example, 7 rows turn load more off and
        // show the footer, while exactly 10 keep load more on even if nothing follows.
        if (size < pageSize) {
            refreshLayout.setLoadMore(false);
            adapter.setShowFooter(true);
        } else {
            refreshLayout.setLoadMore(true);
            adapter.setShowFooter(false);
        }
        // The marker copies the last entry's create_time, so the grouping below puts it in the
        // same day as that entry; the adapter draws it as a transparent spacer.
        if (accountList != null && accountList.size() > 0) {
            AccountBean accountBean = new AccountBean();
            accountBean.setEnd(true);
            accountBean.setCreate_time(accountList.get(accountList.size() - 1).getCreate_time());
            accountList.add(accountBean);
            LogUtils2.log("\u6dfb\u52a0\u6700\u540e\u4e00\u6761\u7a7a\u6570\u636e");
        }

        // Only a first page, where the cursor is still null, turns on the adapter header and its
        // leading placeholder.
        if (lastOrderNumber == null) {
            adapter.setHeaderEnabled(true);
            adapter.leadingPlaceholder = true;
        }

        // Each entry gets the running headerId of its day, and the adapter uses it for sticky
        // headers. Type 1 marks a day's first entry. At each day change the previous entry becomes
        // 3, or 2 when the entry before it has the same day. For example, days A, A, B plus the
        // marker give types 1, 2, 1, 0 and header ids 0, 0, 1, 1.
        if (accountList != null) {
            long headerId = 0L;
            for (int i = 0; i < accountList.size(); i++) {
                AccountBean groupInfo = accountList.get(i);
                groupInfo.setType(0);
                String current = TimeUtils.formatDay(groupInfo.getCreate_time() + "", true);
                if (i > 0) {
                    String before = TimeUtils.formatDay(accountList.get(i - 1).getCreate_time() + "", true);
                    if (!current.equals(before)) {
                        headerId++;
                        accountList.get(i).setType(1);
                        accountList.get(i - 1).setType(3);
                        if (i > 1 && before.equals(TimeUtils.formatDay(accountList.get(i - 2).getCreate_time() + "", true))) {
                            accountList.get(i - 1).setType(2);
                        }
                    }

                } else {
                    groupInfo.setType(1);
                }
                groupInfo.setHeaderId(headerId);
            }

            // The second pass adjusts the first row, middle rows that follow a type 2 and come
            // before a day start, and the last real row at index size-2, whose type depends on its
            // predecessor. Continuing A, A, B plus the marker: index 2 is size-2 and follows a 2,
            // so it becomes 3, giving 1, 2, 3, 0.
            for (int i = 0; i < accountList.size(); i++) {
                if (i == 0 && accountList.size() == 2) {//只有1条数据
                    accountList.get(i).setType(3);
                }
                if (i == 0 && accountList.size() > 2 && accountList.get(i + 1).getType() == 1) {//第1条是底部
                    accountList.get(i).setType(3);
                }
                if (i > 0 && accountList.size() > 3 && (accountList.size() - 3) >= i) {//有一天多条数据
                    int type = accountList.get(i - 1).getType();
                    int nextType = accountList.get(i + 1).getType();

                    if (type == 2) {
                        if (nextType == 1) {
                            accountList.get(i).setType(3);
                        }
                    }
                }
                if (i > 0 && (accountList.size() - 2) == i) {
                    int type = accountList.get(i - 1).getType();
                    if (type == 0 || type == 1) {
                        accountList.get(i).setType(2);
                    }
                    if (type == 2) {
                        accountList.get(i).setType(3);
                    }
                }
            }
        }
        // Both the refresh and load-more spinners are stopped, whichever one started the request,
        // and then the whole list is redrawn.
        refreshLayout.finishRefresh();
        refreshLayout.finishRefreshLoadMore();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPayBean(PayBean bean) {

    }

    @Override
    public void onPayBeanState(PayBean payState) {

    }

    /*
     * 功能：获取支付渠道列表成功
     * */
    @Override
    public void onPayChannelBeanList(List<PayChannelBean> list) {

    }

    /*
     * 功能：充值金额获取列表成功
     * */
    @Override
    public void onRechargeBeanList(List<RechargeBean> list) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /*
     * 功能：成功
     * */
    @Override
    public void onSuccess(int code) {
        // Only code 1003 redraws the balance header; other codes are ignored.
        if (code == 1003) {
            updateBalance();
        }
    }
}
