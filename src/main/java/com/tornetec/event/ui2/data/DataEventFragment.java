/*
 * Shows a group stage's matches grouped by day, with arrows and a wheel dialog for moving between
 * stages. initData reads the special id and requests the stage list. onGroupList reverses it,
 * picks a starting index and starts a refresh. The refresh listener clears the list and calls
 * loadEvents, which sends the chosen stage's name and id. onSaiChengListBean then builds one date
 * group per day. currentIndex, read by updateTitle, links the stage list, the arrows, the dialog
 * and the next request.
 */
package com.tornetec.event.ui2.data;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dfsspe.event.R;
import com.pelrania.myutils.LogUtils2;
import com.pelrania.myutils.TimeUtils;
import com.dalmenex.mvp.bean.FractionBean;
import com.dalmenex.mvp.bean.GroupBean;
import com.dalmenex.mvp.bean.LeagueListBean;
import com.dalmenex.mvp.bean.SaiChengBean;
import com.dalmenex.mvp.bean.SaiChengListBean;
import com.dalmenex.mvp.contract.AnalyzeContract;
import com.dalmenex.mvp.presenter.AnalyzePresenter;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.ui2.data.adapter.ScheduleAdapter;
import com.tornetec.event.utils.dialog.DataSelectorDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataEventFragment extends BaseFragment implements AnalyzeContract.View, View.OnClickListener {

    /**
     * eventId, eventName and stageName are copied from groups at currentIndex by updateTitle and
     * read by loadEvents.
     */
    String eventId;
    String specialId;
    String eventName;
    String stageName;

    private LinearLayout prevArrow;
    private TextView groupNameText;
    private LinearLayout groupLayout;
    private LinearLayout nextArrow;

    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;

    private ScheduleAdapter adapter;

    /**
     * groupStages holds the stage names of groups in the same order, so an index into one is also
     * an index into the other.
     */
    private List<GroupBean> groups = new ArrayList<>();//轮播组别
    private List<String> groupStages = new ArrayList<>();//轮播组别
    private List<SaiChengListBean> timeGroups = new ArrayList<>();//按日期分组的赛事
    /**
     * A reused buffer for one date group's matches; it is emptied after each group is filled.
     */
    private List<SaiChengBean> tempMatches = new ArrayList<>();

    private AnalyzePresenter presenter;

    /**
     * The id is stored as the "special_id" argument and read back in initData.
     */
    public static DataEventFragment newInstance(String specialId) {
        DataEventFragment i = new DataEventFragment();
        Bundle b = new Bundle();
        b.putString("special_id",specialId);
        i.setArguments(b);
        return i;
    }

    private void initViews(View v) {
        prevArrow = v.findViewById(R.id.llSYL);
        groupNameText = v.findViewById(R.id.tvGroupName);
        groupLayout = v.findViewById(R.id.llGroup);
        nextArrow = v.findViewById(R.id.llXYL);
        recyclerView = v.findViewById(R.id.recyclerView);
        refreshLayout = v.findViewById(R.id.refreshView);

        prevArrow.setOnClickListener(this);
        groupLayout.setOnClickListener(this);
        nextArrow.setOnClickListener(this);

        setupList();
    }

    private void setupList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ScheduleAdapter(getContext(), timeGroups, R.layout.item_data_event_i);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyLayout(R.layout.list_no_data_item_no_white);
        adapter.setFooterLayout(R.layout.list_no_more_data_item);
        // Load-more is switched off and only onRefresh is overridden, so each refresh replaces the
        // whole list.
        refreshLayout.setLoadMore(false);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // timeGroups must be cleared here because onSaiChengListBean only appends groups.
                timeGroups.clear();
                adapter.notifyDataSetChanged();
                loadEvents();
            }
        });
    }

    public void setSpecialId(String specialId){
        this.specialId = specialId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data_event;
    }

    @Override
    protected void initData() {
        initViews(rootView);
        presenter = new AnalyzePresenter(getContext(), this);
        if(getArguments()!=null) {
            // When arguments exist, their value replaces any id given earlier through
            // setSpecialId.
            specialId = getArguments().getString("special_id");
        }
        loadGroups();

    }

    public void loadGroups() {
        LogUtils2.debug("special_id:"+specialId);
        // presenter is only created in initData, so calls made before that send nothing.
        if(presenter!=null) presenter.getDataGroup(specialId);
    }

    public void loadEvents() {
        LogUtils2.debug("special_id:"+specialId);
        LogUtils2.debug("name:"+eventName);
        if(presenter!=null) presenter.getDataEvent(specialId, eventName, eventId);
    }

    @Override
    public void onLeagueList(List<LeagueListBean> bean) {

    }

    @Override
    public void onSaiChengListBean(List<SaiChengBean> bean) {
        // Two passes. The first adds a new date group whenever a match's formatted date differs
        // from the previous match's date; for example dates A, A, B give groups A and B. The
        // second pass collects, for each group, every match with that date.
        refreshLayout.finishRefresh();
        if (bean != null) {
            if (bean.size() > 0) {
                for (int i = 0; i < bean.size(); i++) {
                    SaiChengBean chengBean = bean.get(i);
                    String date = TimeUtils.formatDate(chengBean.getBegin_time() + "", true);
                    if (i > 0) {
                        if (date.equals(TimeUtils.formatDate(bean.get(i - 1).getBegin_time() + "", true))) {
                            continue;
                        } else {
                            SaiChengListBean group = new SaiChengListBean();
                            group.setTime(date);
                            group.setTimeLong(chengBean.getBegin_time());
                            timeGroups.add(group);
                        }
                    } else {
                        SaiChengListBean group = new SaiChengListBean();
                        group.setTime(date);
                        group.setTimeLong(chengBean.getBegin_time());
                        timeGroups.add(group);
                    }
                }
                for (SaiChengListBean group : timeGroups) {
                    for (SaiChengBean b : bean) {
                        if (group.getTime().equals(TimeUtils.formatDate(b.getBegin_time() + "", true))) {
                            tempMatches.add(b);
                        }
                    }
                    group.getList().addAll(tempMatches);
                    tempMatches.clear();
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGroupList(List<GroupBean> bean) {
        // A null or empty list leaves the current stages, title and arrows as they were.
        if (bean != null) {
            if (bean.size() > 0) {
                groupStages.clear();
                groups.clear();
                groups.addAll(bean);
                // After reversing, the start is the second-to-last stage. Example: 4 stages give
                // currentIndex 2, with both arrows visible. 1 stage gives 0, with both arrows
                // hidden.
                Collections.reverse(groups);

                if (groups.size() > 1) {
                    currentIndex = groups.size() - 2;
                } else {
                    currentIndex = 0;
                }
                updateTitle();

                nextArrow.setVisibility(View.VISIBLE);
                prevArrow.setVisibility(View.VISIBLE);

                if(currentIndex==0){
                    prevArrow.setVisibility(View.INVISIBLE);
                }

                if(currentIndex==groups.size() - 1){
                    nextArrow.setVisibility(View.INVISIBLE);
                }
                for(GroupBean groupBean:groups) {
                    groupStages.add(groupBean.getStage());
                }
                // autoRefresh fires onRefresh, which clears the list and loads the stage that
                // updateTitle just chose.
                refreshLayout.autoRefresh();
            }
        }
    }

    int currentIndex = 0;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The arrows move one step within 0 to groups.size() - 1. Leaving one end always shows
            // the opposite arrow, and reaching an end hides that end's arrow.
            case R.id.llSYL://前一组
                if(currentIndex>0) {
                    currentIndex--;
                    updateTitle();
                    refreshLayout.autoRefresh();
                    nextArrow.setVisibility(View.VISIBLE);
                    if(currentIndex==0){
                        prevArrow.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case R.id.llXYL://后一组
                if(currentIndex<groups.size() - 1) {
                    currentIndex++;
                    updateTitle();
                    refreshLayout.autoRefresh();
                    prevArrow.setVisibility(View.VISIBLE);
                    if(currentIndex==groups.size() - 1){
                        nextArrow.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case R.id.llGroup://选择组别
                DataSelectorDialog dialog = new DataSelectorDialog(getContext());
                dialog.show();
                // The wheel shows groupStages and opens at currentIndex; since groupStages matches
                // groups index for index, the chosen position can be used directly as
                // currentIndex.
                dialog.getWheelView().setData(groupStages);
                dialog.getWheelView().setSelectedItemPosition(currentIndex);
                dialog.getEnterView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (groups.isEmpty()) {
                            dialog.dismiss();
                            return;
                        }
                        int index = dialog.getWheelView().getSelectedItemPosition();
                        currentIndex = index;
                        // refreshArrows updates the title and arrows and reloads the list for the
                        // new index.
                        refreshArrows();
                        dialog.dismiss();
                    }
                });

                break;
        }

    }

    /**
     * Requires currentIndex to be a valid index into groups; the fields set here are what the next
     * loadEvents sends.
     */
    public void updateTitle() {
        stageName = groups.get(currentIndex).getStage();
        eventName = groups.get(currentIndex).getName();
        eventId = groups.get(currentIndex).get_id();
        groupNameText.setText(stageName);
    }

    //刷新左右箭头
    public void refreshArrows() {
        // A null refreshLayout means the views have not been created yet, so nothing is updated.
        if(refreshLayout!=null) {
            updateTitle();
            prevArrow.setVisibility(View.VISIBLE);
            nextArrow.setVisibility(View.VISIBLE);
            if (currentIndex == 0) {
                prevArrow.setVisibility(View.INVISIBLE);
            }

            if (currentIndex == groups.size() - 1) {
                nextArrow.setVisibility(View.INVISIBLE);
            }
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onFractionList(List<FractionBean> bean) {

    }

    @Override
    public void onFailure(int errorCode) {
        // On failure the spinner stops and the list is emptied, so the empty layout shows.
        refreshLayout.finishRefresh();
        timeGroups.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(int successCode) {

    }
}
