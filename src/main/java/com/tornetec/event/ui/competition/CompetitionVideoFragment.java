/*
 * Shows the video list of one competition and reacts to taps on it. onCreate reads the competition
 * id from the fragment arguments, and onInitView builds the presenter, the views and the adapter
 * in that order. A pull or automatic refresh asks CompetitionPresenter for the list, and the
 * result arrives in onVideoList. A tap either opens a live page in X5GuessLiveActivity or posts
 * the tapped bean on EventBus and flags it as playing. The public marking methods set flags on the
 * beans that the adapter renders. The other contract callbacks are empty.
 */
package com.tornetec.event.ui.competition;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.libs.listener.OnItemClickListener;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.IntroBean;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.bean.LsEventListDataBean;
import com.dalmenex.mvp.bean.RankBean;
import com.dalmenex.mvp.bean.TimeBean;
import com.dalmenex.mvp.bean.VideoBean;
import com.dalmenex.mvp.contract.CompetitionContract;
import com.dalmenex.mvp.presenter.CompetitionPresenter;
import com.tornetec.event.adapter.VideoAdapter;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.ui.x5.X5GuessLiveActivity;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CompetitionVideoFragment extends BaseFragment implements OnItemClickListener, CompetitionContract.View {

    /**
     * The same list instance is handed to VideoAdapter, so onVideoList clears and refills it in
     * place instead of assigning a new list.
     */
    private List<VideoBean> videoList;
    /**
     * Index into videoList of the item flagged as playing; it starts at 0 and is changed only by
     * taps and by the reset in onVideoList.
     */
    private int playingIndex;
    private VideoAdapter adapter;
    private CompetitionPresenter presenter;
    private MaterialRefreshLayout refreshLayout;
    /**
     * Stays null when no arguments were given, and is then passed on to the presenter as null.
     */
    private String competitionId;
    private RecyclerView recyclerView;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_video;
    }

    @Override
    protected void onInitView() {
        presenter = new CompetitionPresenter(getContext(), this);
        // Must run before initAdapter, which uses recyclerView and refreshLayout found here.
        initViews(rootView);
        initAdapter();
    }

    private void initViews(View v) {
        recyclerView = v.findViewById(R.id.recyclerView);
        refreshLayout = v.findViewById(R.id.refresh);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Every refresh, manual or from autoRefresh, fetches the whole list again for the
                // same competitionId.
                loadVideoList();
            }
        });
    }

    private void openLiveActivity(int position) {
        //直播
        Intent intent = new Intent(getActivity(), X5GuessLiveActivity.class);
        // The extras "url" and "title" are what the live page receives; both are read from the
        // tapped item.
        intent.putExtra("url", videoList.get(position).getVideo_url());
        intent.putExtra("title", videoList.get(position).getTitle());
        startActivity(intent);
    }

    private void loadVideoList() {
        presenter.getVideoList(competitionId);
    }

    private void initAdapter() {
        videoList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new VideoAdapter(getContext(), videoList, R.layout.guess_video_item);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyLayout(R.layout.list_no_data_item);
        adapter.setListener(this);
        // Called only after the refresh listener is attached in initViews, so the first automatic
        // refresh reaches loadVideoList.
        refreshLayout.autoRefresh();
    }

    /**
     * 视频列表
     */
    @Override
    public void onVideoList(List<VideoBean> dataList) {
        // The refresh indicator is stopped first, so it also stops when the result is null or
        // empty.
        refreshLayout.finishRefresh();
        videoList.clear();
        if (dataList != null && dataList.size() > 0) {
            videoList.addAll(dataList);
        }
        // markPlaying and showStopAnimation index the list with playingIndex.
        if (playingIndex >= videoList.size()) {
            playingIndex = 0;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(Integer position, Integer p) {
        // Taps on the empty-data layout are ignored while the list has no items.
        if (videoList.size() == 0) {
            return;
        }
        // Items of type 2 open the live page and leave playingIndex unchanged; every other type is
        // treated as an in-page video.
        if (2 == videoList.get(position).getType()) {
            openLiveActivity(position);
        } else {
            // Tapping the item already at playingIndex neither posts it again nor redraws the
            // list.
            if (playingIndex == position) {
                return;
            }
            playingIndex = position;
            // The bean itself is the event, so subscribers receive the full VideoBean of the
            // chosen item.
            EventBus.getDefault().post(videoList.get(position));
            markPlaying();
        }
    }

    /**
     * Clears both flags on every item and then sets play on playingIndex alone, so at most one
     * item shows as playing and none shows the stop animation.
     */
    public void markPlaying() {
        if (videoList != null && videoList.size() > 0) {
            for (VideoBean videoBean : videoList) {
                videoBean.setPlay(false);
                videoBean.setStopAnimation(false);
            }
            videoList.get(playingIndex).setPlay(true);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears only the play flag and leaves any stop-animation flag in place.
     */
    public void clearPlaying() {
        if (videoList != null && videoList.size() > 0) {
            for (VideoBean videoBean : videoList) {
                videoBean.setPlay(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onIntroBean(IntroBean bean) {

    }

    @Override
    public void onTimeList(List<TimeBean> beans) {

    }

    @Override
    public void onRankList(List<RankBean> rankBeans) {

    }

    @Override
    public void onLsList(List<LsEventListBean> beans) {

    }

    @Override
    public void onLsBean(LsEventListBean bean) {

    }

    @Override
    public void onLsHomeList(LsEventListDataBean bean) {

    }

    @Override
    public void onFailure(int code) {

    }

    @Override
    public void onSuccess(int code) {

    }

    /**
     * Mirrors markPlaying: both flags are cleared everywhere, then only the item at playingIndex
     * gets the stop-animation flag.
     */
    public void showStopAnimation() {
        if (videoList != null && videoList.size() > 0) {
            for (VideoBean videoBean : videoList) {
                videoBean.setStopAnimation(false);
                videoBean.setPlay(false);
            }
            videoList.get(playingIndex).setStopAnimation(true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLsGameList(List<GameTitleBean> beans) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            competitionId = getArguments().getString("competitionId");
        }
    }
}
