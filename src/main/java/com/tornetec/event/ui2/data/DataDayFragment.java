/*
 * Shows a daily data page: a header card for the day's best match and a paged, sortable team
 * ranking list underneath. initData builds the list and header, then asks CompetitionPresenter for
 * the best match and TeamPresenter for the first page of teams. Results come back through the
 * contract callbacks: onLsBean fills the header card and onObjectBean appends team rows.
 * Pull-to-refresh, load-more and the sort tabs all reset or advance page and call loadTeamList
 * again. The list, the adapter and page are shared state among these paths.
 */
package com.tornetec.event.ui2.data;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.libs.utils.wrapRecycler.WrapRecyclerView;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dfsspe.event.R;
import com.pelrania.myutils.TimeUtils;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.IntroBean;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.bean.LsEventListDataBean;
import com.dalmenex.mvp.bean.RankBean;
import com.dalmenex.mvp.bean.SaiChengBean;
import com.dalmenex.mvp.bean.TeamBean;
import com.dalmenex.mvp.bean.TeamObjectBean;
import com.dalmenex.mvp.bean.TimeBean;
import com.dalmenex.mvp.bean.VideoBean;
import com.dalmenex.mvp.contract.CompetitionContract;
import com.dalmenex.mvp.contract.TeamContract;
import com.dalmenex.mvp.presenter.CompetitionPresenter;
import com.dalmenex.mvp.presenter.TeamPresenter;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.ui.competition.CompetitionDetailsActivity;
import com.tornetec.event.ui2.data.adapter.RankAdapter;

import java.util.ArrayList;
import java.util.List;

public class DataDayFragment extends BaseFragment implements TeamContract.View, View.OnClickListener, CompetitionContract.View{

    private FrameLayout topLayout;
    private WrapRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MaterialRefreshLayout refreshLayout;

    private TextView titleText;
    private TextView boText;
    private TextView eventTitleText;
    private TextView optionNameText;
    private TextView oddsText;
    private TextView timeText;
    private ImageView leftIconView;
    private TextView leftNameText;
    private ImageView rightIconView;
    private TextView rightNameText;

    /**
     * The adapter is built over teamList itself, so every change to the list must be followed by
     * notifyDataSetChanged to show on screen.
     */
    private RankAdapter adapter;
    private List<TeamBean> teamList;
    private TeamPresenter teamPresenter;
    private CompetitionPresenter competitionPresenter;

//当天最佳赛程
    private LsEventListBean event;

    private TextView steadyRateText;//胜率
    private TextView incomeRateText;//收益率
    private TextView steadyRateText2;//胜率
    private TextView incomeRateText2;//收益率
    /**
     * The sort field sent with each team request is either "income_rate" (the default) or
     * "steady_rate", as set in onClick.
     */
    private String sortKey = "income_rate";
    private View filterLayout;//筛选


    /**
     * Finds only the views in the fragment layout; the header views stay null until addHeaderView
     * inflates the header.
     */
    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.viewRefresh);
        steadyRateText = view.findViewById(R.id.tvWDL);
        incomeRateText = view.findViewById(R.id.tv_income_rate);
        filterLayout = view.findViewById(R.id.llXF);
    }

    /**
     * steadyRateText2 and incomeRateText2 are a second copy of the sort tabs inside the header,
     * kept in step with the copies in the fragment layout.
     */
    private void initHeaderViews(View view) {
        titleText = view.findViewById(R.id.tvTitle);
        boText = view.findViewById(R.id.tvBo);
        eventTitleText = view.findViewById(R.id.tvEventTitle);
        optionNameText = view.findViewById(R.id.tvSL);
        oddsText = view.findViewById(R.id.tvValue);
        timeText = view.findViewById(R.id.tvTime);
        leftIconView = view.findViewById(R.id.ivLeftIcon);
        leftNameText = view.findViewById(R.id.tvLeftName);
        rightIconView = view.findViewById(R.id.ivRightIcon);
        rightNameText = view.findViewById(R.id.tvRightName);
        topLayout = view.findViewById(R.id.llTop);

        steadyRateText2 = view.findViewById(R.id.tvWDL2);
        incomeRateText2 = view.findViewById(R.id.tvSYL2);

    }

    private void addHeaderView() {
        // Passing recyclerView with attachToRoot false lets the header get its layout params from
        // the list without being attached twice, since addHeaderView attaches it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_data_day_head_v4, recyclerView, false);
        initHeaderViews(view);
        recyclerView.addHeaderView(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data_day_v4;
    }

    @Override
    protected void initData() {
        // Both presenters take this fragment as their view, so their results come back through the
        // callbacks below.
        teamPresenter = new TeamPresenter(getContext(), this);
        competitionPresenter = new CompetitionPresenter(getContext(), this);
        initViews(rootView);
        teamList = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RankAdapter(getContext(), teamList, R.layout.item_data_day_v4);
        recyclerView.setAdapter(adapter);

        adapter.setEmptyLayout(R.layout.list_no_data_item_no_white_top);
        adapter.setFooterLayout(R.layout.list_no_more_data_item);

        // Must run before the click listeners at the end of this method and before any scroll,
        // because topLayout, steadyRateText2 and incomeRateText2 are only assigned inside the
        // header.
        addHeaderView();
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A refresh empties the list, stops the spinner right away, returns to page 1 and
                // reloads both the best match and the ranking.
                teamList.clear();
                refreshLayout.finishRefresh();
                adapter.notifyDataSetChanged();
                page = 1;

                competitionPresenter.getBest();
                loadTeamList();

            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // page and pageSize are not declared here, so they come from BaseFragment;
                // load-more just asks for the next page and onObjectBean appends it.
                page++;
                loadTeamList();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Position 0 is checked against the height of the top card. Example: topLayout is
                // 300px tall and the first view's top is at -200, so 200 <= 300 and the filter bar
                // stays hidden. At -350 it shows. Once that view has scrolled out and
                // findViewByPosition returns null, the bar also shows.
                View firstView = layoutManager.findViewByPosition(0);
                if (firstView != null && Math.abs(firstView.getTop()) <= topLayout.getHeight()) {
                    filterLayout.setVisibility(View.GONE);
                } else {
                    filterLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Must be set before the first loadTeamList, because both the request and the end-of-data
        // test in onObjectBean use it.
        pageSize = 20;

        competitionPresenter.getBest();
        loadTeamList();

        steadyRateText.setOnClickListener(this);
        steadyRateText2.setOnClickListener(this);
        incomeRateText.setOnClickListener(this);
        incomeRateText2.setOnClickListener(this);
        topLayout.setOnClickListener(this);
    }

    @Override
    public void onLsBean(LsEventListBean bean) {
        // The card stays hidden when the bean is null. Otherwise the bean is kept in event so a
        // tap on the card can open its details.
        topLayout.setVisibility(View.GONE);
        if(bean!=null){
            topLayout.setVisibility(View.VISIBLE);
            event = bean;
            if(bean.getLeague()!=null){
                eventTitleText.setText(bean.getLeague().getName());
            }
            // Team icons and names are set only when both sides are present, so a half-filled bean
            // leaves the previous values in place.
            if(bean.getHome_team()!=null&&bean.getAway_team()!=null){
                com.bumptech.glide.Glide.with(getContext()).load(bean.getHome_team().getIcon()).into(leftIconView);
                leftNameText.setText(bean.getHome_team().getName());
                com.bumptech.glide.Glide.with(getContext()).load(bean.getAway_team().getIcon()).into(rightIconView);
                rightNameText.setText(bean.getAway_team().getName());
            }

            if(bean.getSp2()!=null){
                // The title joins the option name with the series length; for example a name
                // "Winner" with getBo 3 gives "Winner - BO3".
                boText.setText(bean.getSp2().getName()+" - BO"+bean.getBo());
                if(bean.getSp2().getOp2()!=null){
                    optionNameText.setText(bean.getSp2().getOp2().getName());
                    oddsText.setText(bean.getSp2().getOp2().getOdds2());
                }
            }

            timeText.setText(TimeUtils.formatTime(bean.getBegin_time()));

            titleText.setText(bean.getDesc());

        }
    }

    @Override
    public void onLsList(List<LsEventListBean> bean) {

    }

    @Override
    public void onLsGameList(List<GameTitleBean> list) {

    }

    @Override
    public void onLsHomeList(LsEventListDataBean bean) {

    }

    @Override
    public void onBean(TeamBean bean) {

    }

    @Override
    public void onObjectBean(TeamObjectBean bean) {

        // size counts only the rows added by this response; a null bean or null rows leaves it at
        // 0.
        int size = 0;
        if (bean != null && bean.getRows() != null) {
            if (bean.getRows().size() > 0) {
                teamList.addAll(bean.getRows());
                size = bean.getRows().size();
            }
        }


        // A page shorter than pageSize is taken as the last one. Example: with pageSize 20, 12
        // rows turns load-more off and shows the no-more-data footer, while 20 rows keeps
        // load-more on.
        if (size < pageSize) {
            refreshLayout.setLoadMore(false);
            adapter.setShowFooter(true);
        } else {
            refreshLayout.setLoadMore(true);
            adapter.setShowFooter(false);
        }

        // page tells which gesture started this request, so the matching spinner is stopped:
        // refresh for page 1, load-more otherwise.
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishRefreshLoadMore();
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onIntroBean(IntroBean bean) {

    }

    @Override
    public void onRankList(List<RankBean> bean) {

    }

    @Override
    public void onFutureList(List<SaiChengBean> bean) {

    }

    @Override
    public void onRecentList(List<SaiChengBean> bean) {

    }

    @Override
    public void onTimeList(List<TimeBean> bean) {

    }

    @Override
    public void onVideoList(List<VideoBean> bean) {

    }

    @Override
    public void onSuccess(int type) {

    }

    @Override
    public void onFailure(int type) {

    }

    /**
     * 加载team
     */
    public void loadTeamList() {
        // pageSize and page are sent as strings, for example "20" and "1".
        teamPresenter.getTeamList(sortKey, pageSize + "", page + "");
    }

    @Override
    public void onClick(View v) {

        // Each sort tab exists twice, in the layout and in the header, so both copies are
        // recolored. The list is then emptied and reloaded from page 1 with the new sortKey.
        switch (v.getId()) {
            case R.id.tvWDL:
            case R.id.tvWDL2:
                sortKey = "steady_rate";
                steadyRateText.setTextColor(getResources().getColor(R.color.color_333333));
                steadyRateText2.setTextColor(getResources().getColor(R.color.color_333333));
                incomeRateText.setTextColor(getResources().getColor(R.color.color_999999));
                incomeRateText2.setTextColor(getResources().getColor(R.color.color_999999));
                teamList.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                loadTeamList();
                break;
            case R.id.tv_income_rate:
            case R.id.tvSYL2:
                sortKey = "income_rate";
                incomeRateText.setTextColor(getResources().getColor(R.color.color_333333));
                incomeRateText2.setTextColor(getResources().getColor(R.color.color_333333));
                steadyRateText.setTextColor(getResources().getColor(R.color.color_999999));
                steadyRateText2.setTextColor(getResources().getColor(R.color.color_999999));
                teamList.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                loadTeamList();
                break;
            // Does nothing until onLsBean has stored a match. event_assort is turned into a string
            // before it is put in the intent.
            case R.id.llTop:
                if (event != null) {
                    Intent intent = new Intent(getContext(), CompetitionDetailsActivity.class);
                    intent.putExtra("sportFId",""+event.getEvent_assort());
                    intent.putExtra("competitionId", event.get_id());
                    startActivity(intent);
                }
                break;
        }
    }
}
