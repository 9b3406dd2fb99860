/*
 * Shows a paged list of events for one sport, filtered by a date picked from a calendar strip.
 * onCreate reads "sport_fid" and "sport_id" and creates the presenter. initData binds the views,
 * wires listeners and the adapter, then loads the calendar after a short delay. onTimeList builds
 * the date items, chooses a selected date and loads the first page. onLsList replaces or appends
 * rows and numbers sticky league headers. The fields page, currentTime, selectedTime, isRefresh
 * and needResetTime are shared across these steps. Pull-to-refresh goes back through the calendar,
 * and load-more asks for the next page. Follow toggles go through onError and are confirmed in
 * onSuccess, and EventBus RefreshEvents can reset the list.
 */
package com.tornetec.event.ui.competition;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.libs.event.RefreshEvent;
import com.app.libs.utils.sticky.StickyHeaderDecoration;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dfsspe.event.R;
import com.pelrania.myutils.DelayTask;
import com.pelrania.myutils.LogUtils2;
import com.pelrania.myutils.TimeUtils;
import com.pelrania.myutils.guessTiemView.SelectTimeParent;
import com.pelrania.myutils.guessTiemView.TimeItem;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.IntroBean;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.bean.LsEventListDataBean;
import com.dalmenex.mvp.bean.RankBean;
import com.dalmenex.mvp.bean.TimeBean;
import com.dalmenex.mvp.bean.VideoBean;
import com.dalmenex.mvp.contract.CompetitionContract;
import com.dalmenex.mvp.presenter.CompetitionPresenter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.adapter.LsEventListAdapter;
import com.tornetec.event.callback.ListEventCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class EventListFragment extends BaseFragment implements CompetitionContract.View, SelectTimeParent.OnSelectTimeListener, ListEventCallback {

    private SelectTimeParent selectTimeParent;
    private RecyclerView eventRecyclerView;
    private MaterialRefreshLayout refreshLayout;
    private LinearLayout contentLayout;
    private FrameLayout noDataLayout;
    private ImageView noDataImage;
    private TextView noDataText;
    private String sportId;
    private String sportFid;
    private LsEventListAdapter adapter;
    private CompetitionPresenter presenter;
    /**
     * Mode of the latest list request, set by loadEvents and read by onLsList and onFailure to
     * choose between replacing and appending. There is only one flag, so overlapping requests
     * share it.
     */
    private boolean isRefresh;
    private boolean hasToday;
    /**
     * Row index saved by onError and read by onSuccess to update the follow state of that row.
     */
    private int clickedPosition;
    /**
     * Set by pull-to-refresh so that the next onTimeList restores the date the user had chosen
     * instead of picking today again.
     */
    private boolean needResetTime;
    private String selectedTime;
    private long lastClickTime; // 防多次点击

    private List<TimeItem> timeList = new ArrayList<>();
    private List<LsEventListBean> eventList = new ArrayList<>();
    /**
     * Kept as a String for the presenter call. onLsList parses it to compare against the size of
     * each page.
     */
    private String pageSize = "10";
    private int page = 1;
    /**
     * The date value sent with every list request. It stays "" until the calendar or the user
     * picks a date.
     */
    private String currentTime = "";

    /**
     * Reads page and currentTime when it is called, so callers set them first.
     */
    private void loadEvents(boolean isRefresh) {
        this.isRefresh = isRefresh;
        presenter.getEventList(sportFid, currentTime, null, null, null, sportId,
                null, null, null, null, null, null, pageSize, page);
    }

    private void bindViews(View view) {
        selectTimeParent = view.findViewById(R.id.selectTimeView);
        eventRecyclerView = view.findViewById(R.id.rvEvent);
        refreshLayout = view.findViewById(R.id.refreshEvent);
        contentLayout = view.findViewById(R.id.llContent);
        noDataImage = view.findViewById(R.id.imgNoData);
        noDataText = view.findViewById(R.id.textNoData);
        noDataLayout = view.findViewById(R.id.llNoData);
    }

    private void loadCalendar() {
        presenter.getEventCalendar(sportFid, null);
    }

    /**
     * The sticky header decoration is added only when the RecyclerView has none, so running this
     * setup again does not stack decorations.
     */
    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        eventRecyclerView.setLayoutManager(layoutManager);

        adapter = new LsEventListAdapter(getContext(), eventList, R.layout.event_item_ii);
        adapter.setListener(this);
        adapter.setEmptyLayout(R.layout.list_no_data_item);
        adapter.setItemLayout(R.layout.event_item_i);
        adapter.setFooterLayout(R.layout.list_no_more_data_item);
        eventRecyclerView.setAdapter(adapter);
        if (eventRecyclerView.getItemDecorationCount() == 0) {
            eventRecyclerView.addItemDecoration(new StickyHeaderDecoration(adapter));
        }
    }

    /**
     * Reached from the adapter through ListEventCallback, with code holding the row position,
     * which must be inside eventList. An is_follow of 0 sends a follow request and any other value
     * sends an unfollow request. The result comes back in onSuccess as 2019 or 2021.
     */
    @Override
    public void onError(int code, String message, String leagueId) {
        clickedPosition = code;
        if (eventList.get(code).getIs_follow() == 0) {
            presenter.follow(leagueId);
        } else {
            presenter.unfollow(leagueId);
        }
    }

    @Override
    public void onEventList(LsEventListBean listBean) {
        // 防止快速点击出现错误
        if (lastClickTime + 1000 > System.currentTimeMillis()) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        Intent intent = new Intent(getContext(), CompetitionDetailsActivity.class);
        intent.putExtra("leagueName", listBean.getLeague().getName());
        intent.putExtra("openTime", listBean.getBegin_time());
        intent.putExtra("homeName", listBean.getHome_team().getName());
        intent.putExtra("awayName", listBean.getAway_team().getName());
        intent.putExtra("homeLogo", listBean.getHome_team().getIcon());
        intent.putExtra("awayLogo", listBean.getAway_team().getIcon());
        intent.putExtra("competitionId", listBean.get_id());
        intent.putExtra("sportId", sportId);
        intent.putExtra("sportFId", sportFid);
        startActivity(intent);
    }

    @Override
    public void onTimeSelected(int position) {
        // Stores the chosen date in both selectedTime and currentTime, then reloads from page 1
        // and replaces the list.
        selectedTime = timeList.get(position).getTime();
        currentTime = selectedTime;
        page = 1;
        loadEvents(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_event_list;
    }

    @Override
    protected void initData() {
        bindViews(rootView);

        selectTimeParent.setSelectTimeListener(this);
        refreshLayout.setMaterialRefreshListener(new EventRefreshListener());

        initRecycler();

        // Loads the calendar 200 ms later. Events are requested only from onTimeList, so the list
        // stays empty until the calendar response arrives.
        DelayTask.getInstance().postDelayed(200L, new DelayTask.Callback() {
            @Override
            public void onDelay() {
                loadCalendar();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is created here rather than in initData, so it already exists when the
        // views are set up.
        presenter = new CompetitionPresenter(getContext(), this);
        if (getArguments() != null) {
            sportFid = getArguments().getString("sport_fid");
            sportId = getArguments().getString("sport_id");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onFailure(int code) {
        finishRefresh(refreshLayout, isRefresh);
        // 0 is the event list's failure code; a failed follow or calendar leaves paging alone.
        if (code == 0 && !isRefresh && page > 1) {
            // Example: load-more raised page to 3 and that request failed, so page returns to 2
            // and the next load-more asks for page 3 again.
            page--;
        }
    }

    @Override
    public void onIntroBean(IntroBean introBean) {

    }

    @Override
    public void onLsBean(LsEventListBean listBean) {

    }

    @Override
    public void onLsGameList(List<GameTitleBean> gameBeans) {

    }

    @Override
    public void onLsHomeList(LsEventListDataBean listDataBean) {

    }

    @Override
    public void onLsList(List<LsEventListBean> data) {
        // A refresh clears the list first. A null result then leaves it empty and counts as a page
        // of zero rows.
        finishRefresh(refreshLayout, isRefresh);
        if (isRefresh) {
            eventList.clear();
        }
        int eventSize = 0;
        if (data != null) {
            eventSize = data.size();
            eventList.addAll(data);
            if (isRefresh && data.size() > 0) {
                eventRecyclerView.smoothScrollToPosition(0);
            }

            // Numbers headers across the whole list, not just the new page, so ids stay consistent
            // across pages. The id rises each time the league name differs from the row before, so
            // leagues A, A, B, A get 1, 1, 2, 3. A row with an empty league name always starts a
            // new header.
            String lastLeagueTitle = "";
            long headerId = 0L;
            for (int i = 0; i < eventList.size(); i++) {
                LsEventListBean bean = eventList.get(i);
                String leagueTitle = bean.getLeague().getName();
                if (TextUtils.isEmpty(lastLeagueTitle) || !lastLeagueTitle.equals(leagueTitle)) {
                    headerId++;
                    lastLeagueTitle = leagueTitle;
                }
                bean.setHeaderId(headerId);
            }
        }
        // A full page (10 rows) hides the footer and keeps load-more on. A shorter page, for
        // example 7 rows, shows the no-more footer and turns load-more off.
        adapter.setShowFooter(eventSize != Integer.parseInt(pageSize));
        refreshLayout.setLoadMore(eventSize == Integer.parseInt(pageSize));
        adapter.notifyDataSetChanged();
    }

    /**
     * EventBus subscriber. Types 6, 8 and 9 break out to a full reload from page 1, but type 8
     * does so only when a non-empty token is stored. Type 4 clears every follow flag locally
     * without reloading, and any other type is ignored.
     */
    @Subscribe
    public void onMainThread(RefreshEvent registerEvent) {
        switch (registerEvent.type) {
            case 6:
                LogUtils2.debug("event 登录通知");
                break;
            case 8:
                if ("".equals(SharedPreferencesHelper.getInstance().getData("token", ""))) {
                    return;
                }
                break;
            case 9:
                break;
            case 4:
                for (LsEventListBean eventBean : eventList) {
                    eventBean.setIs_follow(0);
                }
                adapter.notifyDataSetChanged();
                return;
            default:
                return;
        }

        page = 1;
        eventList.clear();
        adapter.notifyDataSetChanged();
        loadEvents(true);
    }

    @Override
    public void onRankList(List<RankBean> data) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(int code) {
        String message;
        if (code == 2019) {
            eventList.get(clickedPosition).setIs_follow(1);
            adapter.notifyItemChanged(clickedPosition);
            message = "关注成功";
        } else if (code == 2021) {
            eventList.get(clickedPosition).setIs_follow(0);
            adapter.notifyItemChanged(clickedPosition);
            message = "已取消关注";
        } else {
            return;
        }
        T.ToastShowContent(message);
    }

    @Override
    public void onTimeList(List<TimeBean> data) {
        // An empty or null calendar hides the list area, shows the no-data layout and returns
        // without requesting events.
        if (data == null || data.size() <= 0) {
            contentLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            return;
        }
        contentLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        // 日历数据
        this.timeList.clear();
        hasToday = false;
        // Each TimeBean becomes an item with a formatted day label and the raw match_time string
        // as its value. An item that falls on today is selected, labelled, and becomes
        // currentTime.
        for (int i = 0; i < data.size(); i++) {
            TimeBean timeBean = data.get(i);
            TimeItem timeItem = new TimeItem(false, TimeUtils.formatDay(TimeUtils.formatTime(String.valueOf(timeBean.getMatch_time()), true)),
                    String.valueOf(timeBean.getMatch_time()));
            if (TimeUtils.isToday(String.valueOf(timeBean.getMatch_time()))) {
                timeItem.setSelected(true);
                hasToday = true;
                timeItem.setLabel("今天");
                currentTime = String.valueOf(timeItem.getTime());
            }
            timeList.add(timeItem);
        }
        // When no item is today, the first item whose time is not before the start of today, in
        // seconds, is selected. For example, with a start of 1700000000 and items 1699900000 and
        // 1700100000, the second one is chosen. If every item is earlier, the last one is chosen.
        // Item times must parse as longs.
        if (!hasToday) {
            long nowTimes = TimeUtils.getTodayStartMillis() / 1000;
            LogUtils2.debug("今天最小时间 : " + nowTimes);
            boolean hasSelfTime = false;
            if (this.timeList != null && this.timeList.size() > 0) {
                for (TimeItem timeItem : timeList) {
                    if (nowTimes > Long.parseLong(timeItem.getTime())) {
                        continue;
                    }
                    timeItem.setSelected(true);
                    hasSelfTime = true;
                    currentTime = String.valueOf(timeItem.getTime());
                    break;
                }
                if (!hasSelfTime) {
                    TimeItem timeItem = timeList.get(timeList.size() - 1);
                    timeItem.setSelected(true);
                    currentTime = String.valueOf(timeItem.getTime());
                }
            }
        }
        // 下拉刷新需要重置时间
        if (needResetTime) {
            // After a pull-to-refresh, the date saved when the refresh began replaces the
            // automatic choice. If it matches no item, nothing is selected, but currentTime still
            // uses it.
            needResetTime = false;
            currentTime = selectedTime;
            for (TimeItem timeItem : timeList) {
                if (selectedTime.equals(timeItem.getTime())) {
                    timeItem.setSelected(true);
                } else {
                    timeItem.setSelected(false);
                }
            }
        }
        selectTimeParent.setTimeData(this.timeList);
        // Every calendar response starts a fresh page-1 load of the list, using the currentTime
        // chosen above.
        loadEvents(true);
    }


    @Override
    public void onVideoList(List<VideoBean> data) {
    }

    /**
     * A pull-to-refresh reloads the calendar, and the calendar response then reloads the list.
     * Load-more raises page before requesting, and onFailure rolls it back if that request fails.
     */
    private class EventRefreshListener extends MaterialRefreshListener {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            needResetTime = true;
            selectedTime = currentTime;
            page = 1;
            loadCalendar();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            page++;
            loadEvents(false);
        }
    }

}
