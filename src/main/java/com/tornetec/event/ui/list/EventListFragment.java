/*
 * Shows a paged list of matches for one sport group, fetched through CompetitionPresenter and
 * displayed in a StickyEventAdapter with day headers. Pull-to-refresh clears the list and restarts
 * at page 1, while load-more advances the page. Results arrive in onLsList, which appends them,
 * decides whether more pages exist and recomputes header ids over the whole list. Failures roll
 * the page back so the same page is requested again. Tapping a row opens the match detail screen
 * with the row's data as intent extras, at most once per two seconds.
 */
package com.tornetec.event.ui.list;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.libs.utils.sticky.StickyHeaderDecoration;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dfsspe.event.R;
import com.pelrania.myutils.TimeUtils;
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
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.callback.ListEventCallback;
import com.tornetec.event.ui.competition.CompetitionDetailsActivity;
import com.tornetec.event.ui2.event.adapter.StickyEventAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only onLsList, onEventList and the two failure callbacks do any work. The other view callbacks
 * are empty.
 */
public class EventListFragment extends BaseFragment implements CompetitionContract.View, ListEventCallback {


    private CompetitionPresenter presenter;
    private LinearLayout backLayout;
    private TextView titleView;
    private TextView titleLeftView;
    private RecyclerView recyclerView;
    private StickyEventAdapter adapter;
    private MaterialRefreshLayout refreshLayout;

    /**
     * The adapter is built on this same list, so it is changed in place and each change is
     * followed by notifyDataSetChanged.
     */
    private List<LsEventListBean> eventList = new ArrayList<>();
    /**
     * Sport group id read from preferences in initData. It is sent with every list request and
     * passed on to the detail screen.
     */
    private String sportFId;

    private void initViews(View view) {
        backLayout = (LinearLayout) view.findViewById(R.id.llBack);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        titleLeftView = (TextView) view.findViewById(R.id.tvTitleLeft);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.viewRefresh);
        // The back button closes the hosting activity.
        backLayout.setOnClickListener(v -> getActivity().finish());
    }

    /**
     * Sends the sport group id, one fixed "1" argument, the page size and the current page. Every
     * other filter is null.
     */
    private void requestEventList(){
        presenter.getEventList(sportFId,null,null,null,null,null,null,null,
                null,"1",null,null,pageSize + "",page);
    }

    private void setupList(){
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new StickyEventAdapter(getActivity(), eventList, R.layout.item_event);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyLayout(R.layout.list_no_data_item_no_white);
        adapter.setFooterLayout(R.layout.list_no_more_data_item_jian10dp);
        adapter.setItemLayout(R.layout.item_event_i);
        adapter.setListener(this);
        // This guard stops a second setup on the same RecyclerView from stacking another sticky
        // header decoration.
        if (recyclerView.getItemDecorationCount()==0)
        recyclerView.addItemDecoration(new StickyHeaderDecoration(adapter));

        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Refresh empties the list and redraws before requesting, so stale rows are not
                // shown while page 1 loads.
                eventList.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                requestEventList();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page is advanced before the request, and the failure callbacks undo it.
                page++;
                requestEventList();
            }
        });


        requestEventList();
    }


    @Override
    public void onError(int code, String msg, String msg_en) {
        // Page 1 means a refresh was running; any other page means a load-more. Decrementing after
        // a failed load-more lets the next attempt retry the same page: a failed page 3 drops back
        // to 2, and the next load-more asks for 3 again.
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishRefreshLoadMore();
            page--;
        }
    }

    @Override
    public void onLsGameList(List<GameTitleBean> list) {

    }

    @Override
    public void onLsBean(LsEventListBean bean) {

    }

    private long lastClickTime;
    @Override
    public void onEventList(LsEventListBean bean) {
        // Taps within 2000 ms of the last accepted tap are dropped, so a double tap cannot open
        // two detail screens.
        if (lastClickTime + 2000 > System.currentTimeMillis()){
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // Records an analytics event before navigating.
        Map<String, Object> map = new HashMap<>();
        map.put("tab", "电竞赛事-进入赛事详情");
        MobclickAgent.onEventObject(getContext(), "num_elctricmatch_list", map);
        // The detail screen receives the league, begin time, team names and icons, match id, the
        // row's sport id, and this screen's sport group id.
        Intent intent = new Intent(getContext(), CompetitionDetailsActivity.class);
        intent.putExtra("leagueName", bean.getLeague().getName());
        intent.putExtra("openTime", bean.getBegin_time());
        intent.putExtra("homeName", bean.getHome_team().getName());
        intent.putExtra("awayName", bean.getAway_team().getName());
        intent.putExtra("homeLogo", bean.getHome_team().getIcon());
        intent.putExtra("awayLogo", bean.getAway_team().getIcon());
        intent.putExtra("competitionId", bean.get_id());
        intent.putExtra("sportId", bean.getAssort());
        intent.putExtra("sportFId", sportFId);
        startActivity(intent);
    }

    @Override
    public void onRankList(List<RankBean> list) {

    }

    @Override
    public void onIntroBean(IntroBean bean) {

    }

    @Override
    public void onLsHomeList(LsEventListDataBean dataBean) {

    }

    @Override
    public void onVideoList(List<VideoBean> list) {

    }

    @Override
    public void onLsList(List<LsEventListBean> list) {
        int size = 0;
        // A null or empty result counts as zero items.
        if (list != null && list.size() > 0) {
            eventList.addAll(list);
            size = list.size();
        }

        // A short page marks the end. With a page size of 10, a reply of 7 disables load-more and
        // shows the no-more footer, while a reply of 10 keeps load-more on.
        if (size < pageSize) {
            refreshLayout.setLoadMore(false);
            adapter.setShowFooter(true);
        } else {
            refreshLayout.setLoadMore(true);
            adapter.setShowFooter(false);
        }

        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishRefreshLoadMore();
        }

        // events on the same day share one sticky header id
        if (eventList != null) {
            // Header ids are recomputed from scratch over the whole accumulated list after every
            // page. Each row takes the previous row's id, plus one when its day string differs, so
            // days A, A, B, C get 0, 0, 1, 2. Only neighbours are compared, so a list ordered A,
            // B, A gets three headers: 0, 1, 2.
            long headerId = 0;
            for (int i = 0; i < eventList.size(); i++) {
                LsEventListBean event = eventList.get(i);
                String yymmdd = TimeUtils.formatDay("" + event.getBegin_time(), true);
                if (i > 0) {
                    String liYYMMDD = TimeUtils.formatDay(
                            "" + eventList.get(i - 1).getBegin_time(), true);
                    if (!yymmdd.equals(liYYMMDD)) {
                        headerId++;
                    }
                }
                event.setHeaderId(headerId);
            }
        }

        // One redraw, after both the new rows and their header ids are in place.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTimeList(List<TimeBean> list) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_evetn_follow;
    }

    @Override
    protected void initData() {
        // The presenter must exist before setupList runs, because setupList issues the first
        // request.
        presenter = new CompetitionPresenter(getContext(), this);
        initViews(rootView);
        titleView.setText(getActivity().getIntent().getStringExtra("title"));
        // Falls back to "10" when no group id is stored.
        sportFId = SharedPreferencesHelper.getInstance().getString("game_assort2","10");
        titleLeftView.setText(getActivity().getIntent().getStringExtra("titleLeft"));
        setupList();
    }

    /**
     * Rolls the page back the same way onError does.
     */
    @Override
    public void onFailure(int action) {
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishRefreshLoadMore();
            page--;
        }
    }

    @Override
    public void onSuccess(int action) {

    }
}
