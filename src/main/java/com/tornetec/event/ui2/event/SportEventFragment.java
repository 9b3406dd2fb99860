/*
 * Shows one day's events for a sport at a time, chosen from a date strip built from the server's
 * event calendar, with league and time filters and paging. initWidget makes both presenters, then
 * initViews binds the date strip and filter, and initList asks for the league list and the
 * calendar. onTimeList turns the calendar into date items and picks a start date. Only then does
 * it load the first page, because loadEventList makes no request while startDate is empty. Date
 * taps, league changes and pull-to-refresh all clear eventList, reset pageNum to 1 and rebuild the
 * adapter before reloading; onLsList appends pages and onFailure stops both refresh indicators.
 */
package com.tornetec.event.ui2.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.app.libs.utils.sticky.StickyHeaderDecoration;
import com.app.libs.utils.wrapRecycler.WrapRecyclerView;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dfsspe.event.R;
import com.pelrania.myutils.LogUtils2;
import com.pelrania.myutils.TimeUtils;
import com.pelrania.myutils.guessTiemView.SelectTimeParent;
import com.pelrania.myutils.guessTiemView.TimeItem;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.IntroBean;
import com.dalmenex.mvp.bean.LeagueBean;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.bean.LsEventListDataBean;
import com.dalmenex.mvp.bean.RankBean;
import com.dalmenex.mvp.bean.TimeBean;
import com.dalmenex.mvp.bean.VideoBean;
import com.dalmenex.mvp.contract.CompetitionContract;
import com.dalmenex.mvp.contract.LeagueContract;
import com.dalmenex.mvp.presenter.CompetitionPresenter;
import com.dalmenex.mvp.presenter.LeaguePresenter;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.bus.FilterHolder;
import com.tornetec.event.bus.IndexHolder;
import com.tornetec.event.callback.ListEventCallback;
import com.tornetec.event.ui.competition.CompetitionDetailsActivity;
import com.tornetec.event.ui2.event.adapter.EventListAdapter;
import com.tornetec.event.utils.league_filter.LeagueFilterView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class SportEventFragment extends BaseFragment implements CompetitionContract.View, ListEventCallback, LeagueContract.View, LeagueFilterView.LeagueSelectListener, SelectTimeParent.OnSelectTimeListener {
    private WrapRecyclerView   recyclerView;
    private CompetitionPresenter competitionPresenter;
    private EventListAdapter     adapter;
    private MaterialRefreshLayout refreshLayout;
    private List<LsEventListBean> eventList = new ArrayList<>();
    private String                sportFId;
    private String                sportId;
    private LeagueFilterView      leagueFilterView;

    private LeaguePresenter leaguePresenter;
    private SelectTimeParent selectTimeParent;
    private List<TimeItem>   timeList=new ArrayList<>();
    private int    pageSize   = 10;
    private int    pageNum    = 1;
    /**
     * Sent as the eighth argument of each list request and used by onTimeSelected(TimeBean) to
     * choose timeType; it stays 0 until a time option is chosen.
     */
    private long   matchTime;
    private String leagueId;//联赛id
    /**
     * Calendar mode sent with getEventCalendar: "2" when the chosen time option's match time is 1,
     * otherwise "1". onLsList also checks it before showing finished events.
     */
    private String timeType = "1";
    /**
     * Epoch seconds of the selected day, as a string; empty until onTimeList or a date tap sets
     * it, and loadEventList makes no request while it is empty.
     */
    private String startDate="";//日期
    private long lastClickTime;
    private LinearLayout contentLayout;
    private FrameLayout noDataLayout;

    private String selectedDate;  // 用于存储当前选中的日期
    private boolean needRestoreSelection = false;  // 标志是否需要恢复选中状态
    /**
     * Set in onTimeList when one calendar entry falls on today, which skips the fallback date
     * search.
     */
    private boolean hasTodaySelected = false;

    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        refreshLayout = rootView.findViewById(R.id.refreshView);
        leagueFilterView = rootView.findViewById(R.id.leagueFilterView);
        selectTimeParent = rootView.findViewById(R.id.selectTimeView);
        noDataLayout=rootView.findViewById(R.id.llNoData);
        contentLayout=rootView.findViewById(R.id.llContent);

        selectTimeParent.setSelectTimeListener(this);


        // The filter view's colour mode depends only on whether a specific sport id was passed in
        // the arguments.
        if (TextUtils.isEmpty(sportId)){
            leagueFilterView.setColor(true);
        }else {
            leagueFilterView.setColor(false);
        }
        leagueFilterView.setListener(this);
        selectTimeParent.setVisibility(View.VISIBLE);

    }

    /**
     * Requests the calendar for the current timeType; the reply arrives in onTimeList, or in
     * onFailure if the request fails.
     */
    private void loadEventCalendar() {
        competitionPresenter.getEventCalendar(sportFId, timeType);
    }
    private void initList() {

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        setupAdapter();

        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout re) {
                // Each pull-to-refresh is reported to Umeng analytics with the sport tab id before
                // the list is reset.
                Map<String,Object> eventMap=new HashMap<>();
                eventMap.put("tab",sportFId);
                MobclickAgent.onEventObject(getContext(),"num_elctricmatch_refresh",eventMap);
                eventList.clear();

                pageNum = 1;
                // A fresh adapter is built on every refresh, bound to the same eventList.
                setupAdapter();
                loadEventList();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout re) {
                // The page is advanced first; a failed list request steps it back in onFailure.
                pageNum++;
                loadEventList();
            }
        });
        // The list itself is not requested here. loadEventList needs startDate, which only
        // onTimeList and onTimeSelected set.
        leaguePresenter.getLeagueList(sportFId, sportId);
        loadEventCalendar();
    }
    private void loadEventList() {
        // Without a selected day there is no range to query, so both spinners are stopped rather
        // than left waiting for a reply.
        if (TextUtils.isEmpty(startDate)) {
            refreshLayout.finishRefresh();
            refreshLayout.finishRefreshLoadMore();
            return;
        }
        // The range covers one whole day, with end = start + 86399 seconds; startDate "86400"
        // gives an end of "172799". matchTime is sent as its string value, "0" until a time option
        // is chosen.
        competitionPresenter.getEventList(sportFId, "" + startDate, "" + (Long.parseLong(startDate)+24*3600-1), leagueId, null, sportId, null, "" + matchTime, null, null, null, null, "" + pageSize, pageNum);
    }

    @Override
    public void onLeagueSelected(LeagueBean leagueBean) {
        // The new league takes effect through autoRefresh, so the refresh listener clears the list
        // and restarts at page 1.
        leagueId = leagueBean.get_id();
        refreshLayout.autoRefresh();
        Map<String,Object> eventMap=new HashMap<>();
        eventMap.put("tab",leagueBean.getName());
        MobclickAgent.onEventObject(getContext(),"num_elctricmatch_League",eventMap);
    }


    @Override
    public void onEventList(LsEventListBean listBean) {
        // Taps within 2000 ms of the last accepted one are ignored: a tap at +1500 ms does
        // nothing, while one at +2500 ms opens the details.
        if (lastClickTime + 2000L > System.currentTimeMillis()) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        Map<String,Object> eventMap=new HashMap<>();
        eventMap.put("tab","电竞赛事-进入赛事详情");
        MobclickAgent.onEventObject(getContext(),"num_elctricmatch_list",eventMap);
        Intent                    mIntent            = new Intent(getContext(), CompetitionDetailsActivity.class);
        mIntent.putExtra("leagueName", listBean.getLeague().getName());//联赛名称
        mIntent.putExtra("openTime", listBean.getBegin_time());//开赛时间
        mIntent.putExtra("homeName", listBean.getHome_team().getName());//主场名称
        mIntent.putExtra("awayName", listBean.getAway_team().getName());//客场名称
        mIntent.putExtra("homeLogo", listBean.getHome_team().getIcon());//主场logo
        mIntent.putExtra("awayLogo", listBean.getAway_team().getIcon());//客场logo
        mIntent.putExtra("competitionId", listBean.get_id());//赛事id
        mIntent.putExtra("sportId", sportId);
        mIntent.putExtra("sportFId", sportFId);
        startActivity(mIntent);
    }

    @Override
    public void onTimeSelected(TimeBean timeBean) {
        // Changing the time option does not load the list directly. It reloads the calendar in the
        // new mode, and onTimeList then picks a date and loads.
        matchTime = timeBean.getMatch_time();
        timeType = matchTime == 1 ? "2" : "1";
        loadEventCalendar();

    }

    @Override
    public void onTimeSelected(int curLevel) {
        // curLevel indexes timeList, the same list handed to the date strip in onTimeList, so it
        // maps the tapped position to that day's epoch-second string.
        selectedDate = timeList.get(curLevel).getTime();
        startDate=selectedDate;
        eventList.clear();

        pageNum = 1;
        setupAdapter();
        loadEventList();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_event_list2;
    }

    @Override
    protected void initWidget() {
        // Both presenters must exist before initList, which calls each of them.
        competitionPresenter = new CompetitionPresenter(getContext(), this);
        leaguePresenter = new LeaguePresenter(getContext(), this);
        initViews(mRootView);
        initList();


    }

    /**
     * Replaces the adapter with a new one over the shared eventList on each call; the decoration
     * is added only when none exists, so repeated calls do not stack sticky headers.
     */
    public void setupAdapter() {
        adapter = new EventListAdapter(getActivity(), eventList, R.layout.item_event_dfss);

        adapter.setEmptyLayout(R.layout.list_no_data_item_no_white);
        adapter.setFooterLayout(R.layout.list_no_more_data_item_jian10dp);


        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new StickyHeaderDecoration(adapter));
        }

        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onFailure(int type_fix) {
        // 0 is the event list's failure code; a failed calendar leaves paging alone.
        if (type_fix == 0 && pageNum > 1) {
            pageNum--;
        }
        // Both indicators are stopped because this fragment does not track whether the request was
        // a refresh or a load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishRefreshLoadMore();

    }

    @Override
    public void onSuccess(int type_fix) {

    }

    @Override
    public void onError(int type, String code, String msg) {

    }

    @Override
    public void onIntroBean(IntroBean introBean) {

    }

    @Override
    public void onLsGameList(List<GameTitleBean> gameTitleBeans) {

    }

    @Override
    public void onLsList(List<LsEventListBean> data) {
        // Only a null or empty page ends paging here; any non-empty page, even one shorter than
        // pageSize, keeps load-more enabled.
        if (data == null || data.size() == 0) {
            refreshLayout.setLoadMore(false);
            //显示没有更多了
            adapter.setShowFooter(true);
        } else {
            this.eventList.addAll(data);
            refreshLayout.setLoadMore(true);
            adapter.setShowFooter(false);
        }
        // Outside timeType "2", the whole list is cleared when its first event is marked finished
        // (is_finish 1), so that day shows empty rather than a list that begins with a finished
        // match.
        if(eventList!=null&&eventList.size()>0&&!timeType.equals("2")){
            if(eventList.get(0).getIs_finish()==1){
                eventList.clear();
            }
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishRefreshLoadMore();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLsHomeList(LsEventListDataBean data) {

    }

    @Override
    public void onRankList(List<RankBean> rankBeans) {

    }

    public void showNoMoreData() {
        // Turns on the adapter's guide display and redraws the list.
        adapter.setShowGuide(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments both ids stay null; requests then carry null ids and initViews
            // picks the colour mode for an empty sportId.
            sportFId = getArguments().getString("sport_fid");
            sportId = getArguments().getString("sport_id");
        }
    }


    @Override
    public void onVideoList(List<VideoBean> videoBeans) {

    }

    @Override
    public void onLeagueBeanList(List<LeagueBean> leagueBeans) {
        // The league reply only feeds the filter view; it does not trigger a list load.
        leagueFilterView.setLeagueList(leagueBeans);
        leagueFilterView.setTimeBeanList(true);

    }

    @Override
    public void onTimeList(List<TimeBean> timeBeans) {
        // A non-empty calendar rebuilds the date items from scratch and resets the list and
        // paging, so rows from the previous calendar are dropped before the new day loads.
        if (timeBeans != null && timeBeans.size() > 0) {
            contentLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            this.timeList.clear();
            eventList.clear();
            pageNum = 1;
            hasTodaySelected = false;
            for (int i = 0; i < timeBeans.size(); i++) {
                TimeBean timeBean = timeBeans.get(i);
                // Each item shows a formatted day but keeps the raw match_time seconds as its time
                // string, and that string becomes startDate when the item is selected.
                TimeItem timeItem = new TimeItem(false, TimeUtils.formatDay(TimeUtils.formatTime(String.valueOf(timeBean.getMatch_time()), true)), String.valueOf(timeBean.getMatch_time()));
                // An entry falling on today is selected and becomes startDate, and the fallback
                // search below is then skipped.
                if (TimeUtils.isToday(String.valueOf(timeBean.getMatch_time()))) {
                    timeItem.setSelected(true);
                    hasTodaySelected = true;
                    startDate = String.valueOf(timeItem.getTime());
                }
                this.timeList.add(timeItem);
            }
            if (!hasTodaySelected) {
                // Today's start is converted from milliseconds to seconds to match the item times;
                // with entries at today-86400 and today+86400, the search below selects the second
                // one.
                long todayStart = TimeUtils.getTodayStartMillis() / 1000L;
                LogUtils2.debug("今天最小时间 : " + todayStart);
                if (timeList != null && timeList.size() > 0) {
                    // 没有今天时选中第一个不早于今天的日期，都早于今天则选中最后一个
                    boolean found = false;
                    Iterator<TimeItem> iterator = timeList.iterator();
                    while (iterator.hasNext()) {
                        TimeItem timeItem = iterator.next();
                        // Entries before today's start are passed over, and the first one at or
                        // after it is selected.
                        if (todayStart > Long.parseLong(timeItem.getTime())) {
                            continue;
                        }
                        timeItem.setSelected(true);
                        startDate = String.valueOf(timeItem.getTime());
                        found = true;
                        break;
                    }
                    if (!found) {
                        if (timeList != null && timeList.size() > 0) {
                            TimeItem lastItem = timeList.get(timeList.size() - 1);
                            lastItem.setSelected(true);
                            startDate = String.valueOf(lastItem.getTime());
                        }
                    }
                }
            }
            // A pending restore overrides the automatic choice: startDate goes back to
            // selectedDate, and only the item whose time equals it stays selected.
            if (needRestoreSelection) {
                needRestoreSelection = false;
                startDate = selectedDate;
                for (TimeItem timeItem : this.timeList) {
                    if (selectedDate.equals(timeItem.getTime())) {
                        timeItem.setSelected(true);
                        continue;
                    }
                    timeItem.setSelected(false);
                }
            }
            // The date strip is filled before the first page is requested for the chosen
            // startDate.
            selectTimeParent.setTimeData(this.timeList);
            loadEventList();
        } else {
            // A null or empty calendar hides the content and shows the no-data view, and no list
            // request is made.
            contentLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onEventGuideEvent(IndexHolder event) {
        event.getIndex();
    }

    @Subscribe
    public void onFilterEvent(FilterHolder event) {
    }

    @Override
    public void onLsBean(LsEventListBean listBean) {

    }

}
