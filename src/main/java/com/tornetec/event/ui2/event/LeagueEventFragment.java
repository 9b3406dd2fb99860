/*
 * Shows a paged list of events for one sport, filtered by league and time, and opens a detail
 * screen when an event is tapped. onCreate reads the two sport ids from the arguments. initWidget
 * then builds both presenters and the views, and initList wires the adapter and refresh layout
 * before requesting the league list and page 1. Filter changes only update leagueId, matchTime or
 * endTime and then trigger the refresh layout, whose listener clears the list and reloads from
 * page 1. Replies arrive through onLsList and onFailure, which read the shared isRefresh flag to
 * decide which refresh indicator to stop.
 */
package com.tornetec.event.ui2.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.app.libs.utils.sticky.StickyHeaderDecoration;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dfsspe.event.R;
import com.pelrania.myutils.TimeUtils;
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
import com.tornetec.event.callback.ListEventCallback;
import com.tornetec.event.ui.competition.CompetitionDetailsActivity;
import com.tornetec.event.ui2.event.adapter.EventFinishedAdapter;
import com.tornetec.event.utils.league_filter.LeagueFilterView;

import java.util.ArrayList;
import java.util.List;

public class LeagueEventFragment extends BaseFragment implements CompetitionContract.View, ListEventCallback, LeagueContract.View, LeagueFilterView.LeagueSelectListener {
    private MaterialRefreshLayout refreshLayout;
    private List<LsEventListBean> eventList = new ArrayList<>();
    private String                sportFId;
    private String                sportId;
    private RecyclerView          recyclerView;
    private CompetitionPresenter  competitionPresenter;
    private EventFinishedAdapter  adapter;
    private LeagueFilterView      leagueFilterView;

    private LeaguePresenter leaguePresenter;

    /**
     * Epoch-second filters sent with each list request; both start null, and after any time
     * selection at most one of them is non-null.
     */
    private Long   matchTime;
    private Long   endTime;
    /**
     * pageSize is both the requested page length and the threshold onLsList uses to detect the
     * last page; pageNum is 1-based and is stepped back when a load-more fails.
     */
    private int    pageSize = 10;
    private int    pageNum = 1;
    private String leagueId;
    /**
     * Time of the last accepted tap, used by onEventList to ignore repeat taps within one second.
     */
    private long   lastClickTime;

    /**
     * Records whether this call is a refresh or a load-more so the asynchronous callbacks know
     * which indicator to stop, then requests the current page with the current filters; the fixed
     * "1" and the nulls are sent unchanged on every call.
     */
    private void loadEvents(boolean isRefresh) {
        this.isRefresh=isRefresh;
        competitionPresenter.getEventList(sportFId, "" + matchTime, "" + endTime, leagueId, null, sportId, null, "1", null, null, null, null, "" + pageSize, pageNum);
    }

    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        refreshLayout = rootView.findViewById(R.id.refreshView);
        leagueFilterView = rootView.findViewById(R.id.leagueFilterView);


        // The filter view's colour mode depends only on whether a specific sport id was passed in
        // the arguments.
        if (TextUtils.isEmpty(sportId)){
            leagueFilterView.setColor(true);
        }else {
            leagueFilterView.setColor(false);
        }
        leagueFilterView.setListener(this);
        leagueFilterView.setVisibility(View.VISIBLE);

    }

    private void initList() {

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new EventFinishedAdapter(getActivity(), eventList, R.layout.item_event_dfss);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyLayout(R.layout.list_no_data_item);
        adapter.setFooterLayout(R.layout.list_no_more_data_item_jian10dp);
        adapter.setClickListener(this);
        // Only one sticky header decoration is added, so running this setup again does not stack
        // headers.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new StickyHeaderDecoration(adapter));
        }

        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout re) {
                // Clearing before the request keeps the refreshed first page from being appended
                // to stale rows.
                eventList.clear();
                adapter.notifyDataSetChanged();
                pageNum = 1;
                loadEvents(true);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout re) {
                // The page is advanced before the request; onFailure undoes this if the load
                // fails.
                pageNum++;
                loadEvents(false);
            }
        });

        // League list and first event page are requested independently, so their callbacks can
        // arrive in either order.
        leaguePresenter.getLeagueList(sportFId, sportId);
        loadEvents(true);
    }


    @Override
    public void onLeagueSelected(LeagueBean leagueBean) {
        // A new league goes through the refresh layout rather than loadEvents directly, so the
        // list is cleared and paging restarts at page 1.
        leagueId = leagueBean.get_id();
        refreshLayout.autoRefresh();
    }


    @Override
    public void onEventList(LsEventListBean listBean) {
        // Taps less than 1000 ms after the last accepted one are dropped; a second tap at +600 ms
        // is ignored, so a double tap does not open two detail screens.
        if (lastClickTime + 1000L > System.currentTimeMillis()) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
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
        matchTime = timeBean.getMatch_time();
        // The seven-day option queries by end time only: today's start in seconds plus 8*86400-1 =
        // 691199 seconds, the last second of the eighth day counting today. Any other option
        // queries by its match time alone.
        if (timeBean.getTime().equals("最近七天")){
            endTime = TimeUtils.getTodayStartMillis() / 1000 + 24 * 3600 * 8 - 1;
            matchTime = null;
        }else {
            endTime = null;
        }

        refreshLayout.autoRefresh();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_event_list2;
    }

    @Override
    protected void initWidget() {
        competitionPresenter = new CompetitionPresenter(getContext(), this);
        leaguePresenter = new LeaguePresenter(getContext(), this);
        initViews(mRootView);
        initList();


    }

    @Override
    public void onFailure(int type_fix) {
        // A failed load-more returns pageNum to the last loaded page so the next pull asks for the
        // same page again.
        if(isRefresh){
            refreshLayout.finishRefresh();
        }else {
            pageNum--;
            refreshLayout.finishRefreshLoadMore();
        }
        adapter.notifyDataSetChanged();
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

    /**
     * Set by loadEvents and read by onLsList and onFailure; a new request made before the previous
     * reply arrives overwrites it.
     */
    private boolean isRefresh;
    @Override
    public void onLsList(List<LsEventListBean> data) {

        int allSize=0;
        if(data!=null&&data.size()>0){
            eventList.addAll(data);
            allSize=data.size();
        }
        // A page shorter than pageSize is treated as the last one: with pageSize 10, a reply of 7
        // rows disables load-more and shows the no-more footer, while exactly 10 rows keeps
        // load-more enabled.
        if(allSize<pageSize){
            refreshLayout.setLoadMore(false);
            adapter.setShowFooter(true);
        }else {
            refreshLayout.setLoadMore(true);
            adapter.setShowFooter(false);
        }
        if(isRefresh){
            refreshLayout.finishRefresh();
        }else {
            refreshLayout.finishRefreshLoadMore();
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLsHomeList(LsEventListDataBean data) {

    }

    @Override
    public void onRankList(List<RankBean> rankBeans) {

    }

    @Override
    public void onTimeList(List<TimeBean> timeBeans) {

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

        // The league reply only fills the filter view; it does not reload the event list.
        leagueFilterView.setLeagueList(leagueBeans);
        leagueFilterView.setTimeBeanList(false);
    }

    @Override
    public void onLsBean(LsEventListBean listBean) {

    }

}
