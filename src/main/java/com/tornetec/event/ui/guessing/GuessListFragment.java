/*
 * Shows one tab of a paged sports event list where the user can expand a match to see odds, place
 * a single bet, and follow or unfollow events. The tab kind comes from the fragment arguments and
 * decides which filter flags are sent, whether the date strip is shown and which path refresh
 * takes; on the pre tab the calendar response builds the date strip and then triggers the list
 * request. Presenter callbacks rebuild the shared eventList and notify the adapter. An expanded
 * match is polled again through delayHandler while it stays open and the screen is resumed, and a
 * bet runs through a fund info request, the bet dialog, order submission and repeated order status
 * checks until a final status arrives.
 */
package com.tornetec.event.ui.guessing;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.app.libs.event.RefreshEvent;
import com.dfsspe.event.R;
import com.pelrania.myutils.DelayTask;
import com.pelrania.myutils.LogUtils2;
import com.pelrania.myutils.TimeUtils;
import com.pelrania.myutils.guessTiemView.SelectTimeParent;
import com.pelrania.myutils.guessTiemView.TimeItem;
import com.pelrania.myutils.adapter.DensityUtil;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.IntroBean;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.bean.LsEventListDataBean;
import com.dalmenex.mvp.bean.OpBean;
import com.dalmenex.mvp.bean.PayBean;
import com.dalmenex.mvp.bean.PayChannelBean;
import com.dalmenex.mvp.bean.RankBean;
import com.dalmenex.mvp.bean.RechargeBean;
import com.dalmenex.mvp.bean.RollBallBettingBean;
import com.dalmenex.mvp.bean.SpBean;
import com.dalmenex.mvp.bean.TimeBean;
import com.dalmenex.mvp.bean.VideoBean;
import com.dalmenex.mvp.contract.CompetitionContract;
import com.dalmenex.mvp.contract.GuessContract;
import com.dalmenex.mvp.contract.WalletContract;
import com.dalmenex.mvp.presenter.CompetitionPresenter;
import com.dalmenex.mvp.presenter.GuessPresenter;
import com.dalmenex.mvp.presenter.WalletPresenter;
import com.dalmenex.utils.NetworkUtil;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.adapter.EventListAdapter;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.bus.BettingHolder;
import com.tornetec.event.callback.BettingCallback;
import com.tornetec.event.utils.dialog.GuessResultDialog;
import com.tornetec.event.utils.dialog.RollBallBetFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the view for three presenters and as the listener for the date strip, the list adapter
 * and the bet dialog, so every callback below reads and writes the same fields.
 */
public class GuessListFragment extends BaseFragment implements SelectTimeParent.OnSelectTimeListener, CompetitionContract.View, EventListAdapter.EventActionListener, BettingCallback, WalletContract.View, GuessContract.View {
    private CompetitionPresenter competitionPresenter;
    private WalletPresenter walletPresenter;
    private GuessPresenter guessPresenter;
    /**
     * Order id handed to onData, reused by each order status poll.
     */
    private String orderId;
    /**
     * Captured in onBetSubmitted, then completed and shown only once the order status reports
     * success.
     */
    private RollBallBettingBean pendingBet;
    private String betAmount;
    private String sportFid;
    /**
     * Tab key read from the arguments and compared against fixed keys throughout to pick flags,
     * the refresh path and follow handling.
     */
    private String listType;
    /**
     * Filter flags sent with every list request; onCreate sets only the ones for the current tab
     * to "1", and the rest stay null.
     */
    private String hotFlag;
    private String followFlag;
    private String calendarFlag;
    private String preFlag;
    /**
     * 1-based page index: reset to 1 on refresh or date change, incremented on load more, and
     * stepped back if a load more fails.
     */
    private int pageNum = 1;
    /**
     * Kept as a string because it is sent as-is; onLsList parses it to detect the last page.
     */
    private String pageSize = "10";
    /**
     * Date restored after a pull refresh on the pre tab, also set to the date last tapped in the
     * strip.
     */
    private String lastSelectedDate;
    //标志 是否是 下拉刷新
    private boolean isPullRefreshing;
    /**
     * Start-of-day time in seconds, as a string, used as the list date filter; stays empty until
     * the calendar or the strip picks one.
     */
    private String selectedDate = "";
    private ArrayList<TimeItem> timeItems = new ArrayList<>();
    //标志 是否有 今天的时间
    private boolean hasTodayTime;
    /**
     * Whether the pending list request replaces the list or appends a page; onLsList and onFailure
     * read it.
     */
    private boolean isRefresh;

    private SelectTimeParent selectTimeView;
    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    private List<LsEventListBean> eventList = new ArrayList<>();
    /**
     * Row last expanded or followed; the details and follow callbacks write into this index.
     */
    private int selectedPosition;
    private String selectedEventId;
    private EventListAdapter eventAdapter;
    /**
     * False while a row's details are open; while it is false, onResume, the resume bus event and
     * delayHandler keep requesting the details of selectedEventId again.
     */
    private boolean isOpen = true;

    private boolean isResumed;
    private RollBallBetFragment betDialog;
    /**
     * Each delayed message requests the open event's details again, and onLsBean schedules the
     * next message from refresh_time, forming a polling loop.
     */
    private Handler delayHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The poll is skipped if the row was closed or the screen is not resumed; the loop
            // then ends, because only onLsBean schedules a new message.
            if (!isOpen && isResumed) {
                requestDetails(selectedEventId);
            }
            return false;
        }
    });

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Maps the tab key to filter flags: the hot tab sets hotFlag, the pre tab sets both
        // preFlag and calendarFlag, the follow tab sets followFlag, and the ranking key or the
        // default key set none.
        Bundle data = getArguments();
        if (data != null) {
            sportFid = data.getString("sport_fid");
            listType = data.getString("sport_fid_2", "awt.nav.event.guess.hot");
            if (listType.equals("awt.nav.event.support.hot")) {
                hotFlag = "1";
            } else if (listType.equals("awt.nav.event.support.pre")) {
                preFlag = "1";
                calendarFlag = "1";
            } else if (listType.equals("awt.nav.event.support.follow")) {
                followFlag = "1";
            } else if (listType.equals("awt.nav.event.support.ranking")) {

            }
        }
    }

    @Subscribe
    public void onGuessShuaXin(BettingHolder holder) {
        switch (holder.getIndex()) {
            case 0:
                isResumed = false;
                break;
            case 1:
                isResumed = true;
                if (!isOpen && !TextUtils.isEmpty(selectedEventId)) {
                    requestDetails(selectedEventId);
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guess_list;
    }

    @Override
    protected void initData() {
        // Presenters must exist before any request below, and initViews must run before
        // setupAdapter and before any callback that touches the views.
        competitionPresenter = new CompetitionPresenter(getContext(), this);
        walletPresenter = new WalletPresenter(getContext(), this);
        guessPresenter =new GuessPresenter(getContext(), this);
        initViews(rootView);
        setupAdapter();
        rootView.findViewById(R.id.view).setVisibility(View.GONE);
        // The pre tab waits 200 ms and then loads the calendar, whose callback picks the date and
        // requests the list; the follow tab requests nothing here and relies on onResume; other
        // tabs request page one now.
        if (listType.equals("awt.nav.event.support.pre")) {
            DelayTask.getInstance().postDelayed(200, new DelayTask.Callback() {
                @Override
                public void onDelay() {
                    requestCalendar();
                }
            });
            rootView.findViewById(R.id.view).setVisibility(View.VISIBLE);
        } else if (!listType.equals("awt.nav.event.support.follow")) {
            requestEventList(true);
        }
    }

    private void sortTimeItems(ArrayList<TimeItem> dateFilterItems) {
        // Orders items by ascending time: the comparator returns 1 when the first item is later,
        // so items with times 300 and 100 end up with 100 first. Times are second strings, scaled
        // to milliseconds before the comparison.
        Collections.sort(dateFilterItems, new Comparator<TimeItem>() {
            @Override
            public int compare(TimeItem o1, TimeItem o2) {
                long match_time = Long.parseLong(o1.getTime()) * 1000L;
                long otherTime = Long.parseLong(o2.getTime()) * 1000L;
                Date date = new Date(match_time);
                Date otherDate = new Date(otherTime);
                if (date.after(otherDate)) {
                    LogUtils2.debug("降序1");
                    return 1;
                } else {
                    LogUtils2.debug("降序2");
                    return -1;
                }
            }
        });
    }

    private void loadEvents(boolean refresh) {
        // The follow list needs a login token; without one, a no-data placeholder row is appended
        // instead of a request and the refresh is finished.
        if (!"".equals(UserManager.getInstance().getToken())) {
            requestEventList(refresh);
        } else {
            LsEventListBean lsEventListBean = new LsEventListBean();
            lsEventListBean.setNullData(true);
            eventList.add(lsEventListBean);
            eventAdapter.notifyDataSetChanged();
            finishRefresh(refreshLayout, refresh);
        }
    }

    private void initViews(View view) {
        selectTimeView = view.findViewById(R.id.selectTimeView);
        recyclerView = view.findViewById(R.id.rvEvent);
        refreshLayout = view.findViewById(R.id.refreshEvent);
        selectTimeView.setVisibility("awt.nav.event.support.pre".equals(listType) ? View.VISIBLE : View.GONE);
        selectTimeView.setSelectTimeListener(this);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull refresh restarts at page one, remembers the current date so onTimeList can
                // restore it, and cancels pending detail polls because the list is about to be
                // rebuilt.
                isPullRefreshing = true;
                lastSelectedDate = selectedDate;
                pageNum = 1;
                delayHandler.removeCallbacksAndMessages(null);
                // The pre tab fetches the calendar first, and onTimeList then requests the list.
                if ("awt.nav.event.support.pre".equals(listType)) {
                    requestCalendar();
                } else if ("awt.nav.event.support.follow".equals(listType)) {
                    loadEvents(true);
                } else {
                    requestEventList(true);
                }
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page is advanced before the request; onFailure steps it back if this load
                // fails.
                pageNum++;
                if ("awt.nav.event.support.follow".equals(listType)) {
                    loadEvents(false);
                } else {
                    requestEventList(false);
                }
            }
        });
    }

    private void requestEventList(boolean isRefresh) {
        // Stored so the response callback knows whether to replace or append; filter slots this
        // screen does not use are passed as null.
        this.isRefresh = isRefresh;
        competitionPresenter.getEventList(sportFid, selectedDate, null, null, null, null, null, null, preFlag, followFlag, hotFlag, calendarFlag, pageSize, pageNum);
    }

    private void requestDetails(String selectedEventId) {
        competitionPresenter.getInfoDetails(selectedEventId);
    }

    private void setDateFilter(String date) {
        this.selectedDate = date;
    }

    private void requestCalendar() {
        competitionPresenter.getEventCalendar(listType, calendarFlag);
    }

    private void setupAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter holds this same eventList instance, so every change made below is followed
        // by a notify call. Marker rows choose their layout: nullData gives the empty view, end
        // gives the no-more-data footer, and anything else a match row.
        eventAdapter = new EventListAdapter(getContext(), eventList, listType, sportFid, new DensityUtil<LsEventListBean>() {
            @Override
            public int getItemLayoutId(LsEventListBean lsEventListBean, int position) {
                if (lsEventListBean.isNullData()) {
                    return R.layout.list_no_data_item;
                }
                if (lsEventListBean.isEnd()) {
                    return R.layout.list_no_more_data_item;
                }
                return R.layout.guess_item;
            }
        });
        eventAdapter.setListener(this);
        recyclerView.setAdapter(eventAdapter);
        eventAdapter.setOddsListener(this);
    }

    private void reloadEvents() {
        // Clears the rows and notifies before requesting, so stale rows vanish while page one
        // loads.
        pageNum = 1;
        eventList.clear();
        eventAdapter.notifyDataSetChanged();
        requestEventList(true);
    }

    @Override
    public void onTimeList(List<TimeBean> data) {
        // Calendar callback. With no dates, the list becomes a single end marker, the strip gets
        // one selected "今天" (today) item at the start of today, and no list request is made.
        finishRefresh(refreshLayout, true);
        if (null == data || data.size() == 0) {
            eventList.clear();
            if (eventList.size() == 0) {
                LsEventListBean lsEventListBean = new LsEventListBean();
                lsEventListBean.setEnd(true);
                eventList.add(lsEventListBean);
            }
            eventAdapter.notifyDataSetChanged();
            timeItems.clear();
            long m = TimeUtils.getTodayStartMillis() / 1000L;
            TimeItem timeItem = new TimeItem(true, "今天", String.valueOf(m));
            timeItems.add(timeItem);
            selectTimeView.setTimeData(timeItems);
        } else {
            timeItems.clear();
            hasTodayTime = false;
            // One strip item per date; an item whose time falls today is relabelled and selected,
            // and its time becomes the date filter.
            for (int i = 0; i < data.size(); i++) {
                TimeBean timeBean = data.get(i);
                TimeItem timeItem = new TimeItem(false, TimeUtils.formatDay(TimeUtils.formatTime(String.valueOf(timeBean.getMatch_time()), true)), String.valueOf(timeBean.getMatch_time()));
                if (TimeUtils.isToday(String.valueOf(timeBean.getMatch_time()))) {
                    timeItem.setSelected(true);
                    hasTodayTime = true;
                    timeItem.setLabel("今天");
                    selectedDate = String.valueOf(timeItem.getTime());
                }
                timeItems.add(timeItem);
            }
            // No date is today: the first date in response order at or after today's start m is
            // selected, or, if every date is earlier, a new today item is selected instead. A
            // today item is added either way and the strip is then sorted. Example: dates
            // yesterday and tomorrow give yesterday, today, tomorrow, with tomorrow selected.
            if (!hasTodayTime) {
                long m = TimeUtils.getTodayStartMillis() / 1000L;
                LogUtils2.debug("今天最小时间 : " + m);
                if (timeItems != null) {
                    if (timeItems.size() > 0) {
                        boolean hasIn = false;
                        for (TimeItem timeItem : timeItems) {
                            long timeItemDate = Long.parseLong(timeItem.getTime());
                            if (m > timeItemDate) {
                                continue;
                            }
                            timeItem.setSelected(true);
                            hasIn = true;
                            selectedDate = String.valueOf(timeItem.getTime());
                            LogUtils2.debug("今天最小时间 有 小于时间列表的时间的");
                            break;
                        }
                        TimeItem jinTian = new TimeItem(false, "今天", Long.toString(m));
                        if (!hasIn) {
                            LogUtils2.debug("今天最小时间 没有 小于时间列表的全部时间");
                            jinTian.setSelected(true);
                            selectedDate = Long.toString(m);
                        }
                        timeItems.add(jinTian);
                    } else {
                        TimeItem jinTian = new TimeItem(true, "今天", String.valueOf(m));
                        selectedDate = Long.toString(m);
                        timeItems.add(jinTian);
                    }
                }
                sortTimeItems(timeItems);
            }
            // After a pull refresh, the day the user had selected wins over the default picked
            // above, found by matching the saved time string against each item.
            if (isPullRefreshing) {
                isPullRefreshing = false;
                selectedDate = lastSelectedDate;
                for (TimeItem timeItem : timeItems) {
                    if (lastSelectedDate.equals(timeItem.getTime())) {
                        timeItem.setSelected(true);
                    } else {
                        timeItem.setSelected(false);
                    }
                }
            }
            selectTimeView.setTimeData(timeItems);
            setDateFilter(selectedDate);
            // Page one of the chosen date is requested on both first load and refresh; pageNum is
            // already 1 on both paths.
            requestEventList(true);
        }
    }

    /**
     * Selection captured by onSpSelected and read by showBetDialog when the matching success
     * callback arrives.
     */
    LsEventListBean selectedEvent;
    SpBean selectedSp;
    int selectedOpIndex;

    @Override
    public void onSpSelected(SpBean spBean, LsEventListBean lsEventListBean, int position) {
        // Stores the tapped option and requests fund info; the bet dialog opens only from
        // onSuccess with code 1003.
        selectedEvent = lsEventListBean;
        selectedSp = spBean;
        selectedOpIndex = position;
        walletPresenter.getFundInfo();
    }

    @Override
    public void onSuccess(int code) {
        // The code picks the follow-up: 1003 opens the bet dialog, 2019 marks the selected row
        // followed, and 2021 marks it unfollowed.
        if (1003 == code) {
            showBetDialog();
        } else if (2019 == code) {
            // A partial update with payload 1 rebinds just this row. On the follow tab a type 9
            // refresh is posted, which onMainThread here acts on only for the other tabs.
            eventList.get(selectedPosition).setIs_follow(1);
            eventAdapter.notifyItemChanged(selectedPosition, 1);
            if ("awt.nav.event.support.follow".equals(listType)) {
                EventBus.getDefault().post(new RefreshEvent(9));
            }
        } else if (2021 == code) {
            T.ToastShowContent("已取消关注");
            if ("awt.nav.event.support.follow".equals(listType)) {
                // On the follow tab, the row is updated only if selectedEventId is still found in
                // the list, and the whole list is then redrawn.
                for (int i = 0; i < eventList.size(); i++) {
                    LsEventListBean lsEventListBean = eventList.get(i);
                    if (!selectedEventId.equals(lsEventListBean.get_id())) {
                        continue;
                    }
                    LogUtils2.debug("取消关注");
                    eventList.get(selectedPosition).setIs_follow(0);
                    eventAdapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new RefreshEvent(9));
                    break;
                }
            } else {
                eventList.get(selectedPosition).setIs_follow(0);
                eventAdapter.notifyItemChanged(selectedPosition, 1);
                EventBus.getDefault().post(new RefreshEvent(9));
            }
        }
    }

    @Override
    public void onList(List<LsEventListBean> dataList) {

    }

    private void showBetDialog() {
        List<RollBallBettingBean> beans = new ArrayList<>();
        // Builds a one-bet list from the saved event, market and chosen option; the option is cast
        // to OpBean, so getOp must hold an OpBean at selectedOpIndex.
        OpBean opBean = (OpBean) selectedSp.getOp().get(selectedOpIndex);
        RollBallBettingBean rollBallBettingBean = new RollBallBettingBean(opBean.getName(), selectedSp.getName(), selectedEvent.getHome_team().getName(),selectedEvent.getAway_team().getName(), String.valueOf(opBean.getOdds()), selectedEvent.get_id(), opBean.get_id(), selectedSp.getDesc(), 2, selectedEvent.getLimit_customer());
        beans.add(rollBallBettingBean);
        // Without a network a toast is shown instead of the dialog. The dialog receives this
        // fragment as its callback only after show, and only while the fragment still has an
        // activity.
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            betDialog = new RollBallBetFragment();
            betDialog.setBets(beans);
            if (null!=getActivity()) {
                betDialog.show(getActivity().getSupportFragmentManager(), "pre_bet");
                betDialog.setPresenter(this);
            }
        } else {
            T.ToastShowContent(R.string.networkHint);
        }
    }
    @Override
    public void onData(String bean) {
        // The first status check for the new order is sent after 500 ms, and onBean keeps polling
        // from there.
        orderId=bean;
        LogUtils2.debug("onData "+bean);
        DelayTask.getInstance().postDelayed(500, new DelayTask.Callback() {
            @Override
            public void onDelay() {
                guessPresenter.getOrderStatus(bean);
            }
        });
    }
    @Override
    public void onBean(LsEventListBean bean) {
        // status: 0 未处理, 1 投注成功, 2 处理失败
        if (bean.getStatus() == 0) {
            // Pending: poll again every 500 ms while the dialog is still attached; once it is
            // detached, polling stops.
            if (!betDialog.isDetached()){
                DelayTask.getInstance().postDelayed(500, new DelayTask.Callback() {
                    @Override
                    public void onDelay() {
                        guessPresenter.getOrderStatus(orderId);
                    }
                });
            }
        } else if (bean.getStatus() == 1) {
            // Success: close the dialog, complete the bet saved in onBetSubmitted with the order
            // id and amount, and show the result dialog, so pendingBet must be set by then.
            betDialog.dismiss();
            pendingBet.setOrder(orderId);
            pendingBet.setSuccess(true);
            pendingBet.setMoney(betAmount);
            GuessResultDialog resultView = new GuessResultDialog(getContext());
            resultView.show();
            resultView.bindBet(pendingBet);
        } else if (bean.getStatus() == 2) {
            T.ToastShow("投注失败" );
        }
    }
    @Override
    public void onFailure(int code) {
        // Code 3001 only touches the bet dialog: its confirm button is enabled again and its
        // spinner hidden so the user can retry. Any other code replaces the list with a no-data
        // row.
        if (code == 3001) {
            betDialog.confirmLayout.setEnabled(true);
            betDialog.progressBar.setVisibility(View.GONE);
        } else {
            eventList.clear();
            LsEventListBean lsEventListBean = new LsEventListBean();
            lsEventListBean.setNullData(true);
            eventList.add(lsEventListBean);
            eventAdapter.notifyDataSetChanged();
            // A failed load more steps the page back, e.g. pageNum 3 becomes 2, so the next load
            // more asks for page 3 again; a failed refresh keeps page 1.
            if (!isRefresh && pageNum > 1) {
                pageNum--;
            }
            finishRefresh(refreshLayout, isRefresh);
        }
    }
    @Override
    public void onPayBean(PayBean bean) {

    }
    @Override
    public void onPayBeanState(PayBean bean) {

    }
    @Override
    public void onRechargeBeanList(List<RechargeBean> dataList) {

    }
    @Override
    public void onPayChannelBeanList(List<PayChannelBean> dataList) {

    }

    @Override
    public void onBetSubmitted(RollBallBettingBean rollBallBettingBean, String eventId, String oddsId, long amount, int payChannel, int returnType, int autoExchange) {
        // Keeps the bet and amount for the result dialog, then submits the order; the order id
        // later received in onData starts the status polling.
        pendingBet = rollBallBettingBean;
        betAmount=String.valueOf(amount);
        guessPresenter.pre(eventId, oddsId, amount, payChannel, returnType, autoExchange, 1);
    }

    @Override
    public void onTimeSelected(int position) {
        // A tapped date becomes both the restore date and the filter; detail polling is cancelled
        // and page one for that day is loaded.
        lastSelectedDate = timeItems.get(position).getTime();
        delayHandler.removeCallbacksAndMessages(null);
        pageNum = 1;
        setDateFilter(lastSelectedDate);
        requestEventList(true);
    }

    @Override
    public void onOpenToggle(boolean isMore, int position, String eventId) {
        // isMore true means the row is being closed: polling is cancelled and the row at position
        // collapsed, unless position is -1. False means opening: its details are requested and
        // onLsBean expands the row.
        selectedPosition = position;
        selectedEventId = eventId;
        isOpen = isMore;
        if (isMore) {
            delayHandler.removeCallbacksAndMessages(null);
            if (position != -1) {
                eventList.get(position).setOpen(false);
                eventAdapter.notifyItemChanged(position, 1);
            }
        } else {
            delayHandler.removeCallbacksAndMessages(null);
            requestDetails(eventId);
        }
        LogUtils2.debug(" is open : " + isOpen);
    }

    @Override
    public void onLsList(List<LsEventListBean> lsEventListBeans) {
        // Refresh replaces the list and load more appends to it; a refresh that returns rows
        // scrolls back to the top.
        if (isRefresh) {
            eventList.clear();
        }
        eventList.addAll(lsEventListBeans);
        if (isRefresh) {
            if (lsEventListBeans.size() > 0) {
                recyclerView.smoothScrollToPosition(0);
            }
        }
        // Fewer rows than pageSize marks the last page: load more is turned off and an end footer
        // is appended. Example: with pageSize 10, a page of 7 rows gives 7 rows plus a footer,
        // while a page of exactly 10 keeps load more on.
        if (lsEventListBeans.size() < Integer.valueOf(pageSize)) {
            refreshLayout.setLoadMore(false);
            if (eventList.size() != 0) {
                LsEventListBean lsEventListBean = new LsEventListBean();
                lsEventListBean.setEnd(true);
                eventList.add(lsEventListBean);
            }
        } else {
            refreshLayout.setLoadMore(true);
        }

        // A list with nothing to show gets the empty-state row instead.
        if (eventList.size() == 0) {
            LsEventListBean lsEventListBean = new LsEventListBean();
            lsEventListBean.setNullData(true);
            eventList.add(lsEventListBean);
        }

        eventAdapter.notifyDataSetChanged();
        finishRefresh(refreshLayout, isRefresh);
    }

    @Override
    public void onLsBean(LsEventListBean lsEventListBean) {
        // Details for the open event. A positive refresh_time with markets schedules the next poll
        // that many seconds later; a value that does not parse as an integer is logged and no poll
        // is scheduled.
        if (lsEventListBean == null) {
            return;
        }
        String refreshTime = String.valueOf(lsEventListBean.getRefresh_time());
        try {
            int time = Integer.valueOf(refreshTime);
            if (lsEventListBean.getSp() != null && lsEventListBean.getSp().size() > 0 && time > 0) {
                Message message = new Message();
                delayHandler.sendMessageDelayed(message, time * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<SpBean> spEntities = lsEventListBean.getSp();
        if (spEntities != null && spEntities.size() > 0) {
            // Only markets with exactly two options are kept, and at most the first three go onto
            // the selected row. Example: five markets, one of them with three options, leave four,
            // of which three are shown.
            Iterator<SpBean> iterator = spEntities.iterator();
            while (iterator.hasNext()) {
                SpBean spEntity = iterator.next();
                if (2 != spEntity.getOp().size()) {
                    iterator.remove();
                }
            }
            if (selectedPosition != -1) {
                if (selectedPosition < eventList.size()) {
                    eventList.get(selectedPosition).setSp(spEntities.size() >= 3 ? spEntities.subList(0, 3) : spEntities);
                }
            }
            // The selected row is marked open and all others closed, so only one match is expanded
            // at a time.
            for (int i = 0; i < eventList.size(); i++) {
                if (selectedPosition != i) {
                    eventList.get(i).setOpen(false);
                } else {
                    eventList.get(i).setOpen(true);
                }
            }
        } else {
            // A response without markets closes every row.
            for (int i = 0; i < eventList.size(); i++) {
                eventList.get(i).setOpen(false);
            }
        }

        eventAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The follow tab reloads on each resume when logged in; when logged out, onFailure(0)
        // replaces the list with the empty-state row.
        if ("awt.nav.event.support.follow".equals(listType)) {
            if (UserManager.getInstance().getLoginStatus()) {
                reloadEvents();
            } else {
                onFailure(0);
            }
        }
        // Resumes detail polling and refreshes an open event straight away.
        isResumed = true;
        if (!isOpen && !TextUtils.isEmpty(selectedEventId)) {
            requestDetails(selectedEventId);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Poll messages still queued will fire, but delayHandler skips the request while isResumed
        // is false.
        isResumed = false;
    }

    @Override
    public void onIntroBean(IntroBean introBean) {

    }

    @Override
    public void onLsHomeList(LsEventListDataBean introBean) {

    }

    @Override
    public void onLsGameList(List<GameTitleBean> dataList) {

    }

    @Override
    public void onRankList(List<RankBean> dataList) {

    }

    @Override
    public void onVideoList(List<VideoBean> dataList) {

    }

    @Override
    public void onFollowClick(int position, String followState, String eventId, int sportFid) {
        // Position and id are stored for onSuccess, which updates that row. State "0" means not
        // yet followed, so the event is followed; any other value unfollows.
        selectedPosition = position;
        selectedEventId = eventId;
        if (followState.equals("0")) {
            competitionPresenter.follow(eventId);
        } else {
            competitionPresenter.unfollow(eventId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued poll messages so none of them runs after the fragment is destroyed.
        delayHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe
    public void onMainThread(RefreshEvent refreshEvent) {
        // Bus refresh types: 6 always reloads, 8 reloads when a token is stored, 9 reloads every
        // tab except the follow tab, 10 reloads only the follow tab and only with a token, and 4
        // empties the follow tab or clears the follow marks on other tabs.
        switch (refreshEvent.type) {
            case 6:
                LogUtils2.debug("guess 登录通知");
                reloadEvents();
                break;
            case 8:
                if (!"".equals(SharedPreferencesHelper.getInstance().getData("token", ""))) {
                    reloadEvents();
                }
                break;
            case 9:
                if (!"awt.nav.event.support.follow".equals(listType)) {
                    reloadEvents();
                }
                break;
            case 10:
                if (!"".equals(SharedPreferencesHelper.getInstance().getData("token", ""))
                        && "awt.nav.event.support.follow".equals(listType)) {
                    reloadEvents();
                }
                break;
            case 4:
                if ("awt.nav.event.support.follow".equals(listType)) {
                    eventList.clear();
                    LsEventListBean lsEventListBean = new LsEventListBean();
                    lsEventListBean.setNullData(true);
                    eventList.add(lsEventListBean);
                } else {
                    for (LsEventListBean event : eventList) {
                        event.setIs_follow(0);
                    }
                }
                eventAdapter.notifyDataSetChanged();
                break;
        }
    }
}
