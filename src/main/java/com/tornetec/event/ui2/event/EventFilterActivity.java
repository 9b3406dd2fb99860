/*
 * Search screen that looks up events by the text typed into one field and lists them with
 * EventListAdapter. Tapping search or pulling to refresh calls requestEvents, which asks
 * CompetitionPresenter for events. Results come back through the CompetitionContract.View
 * callbacks, and only onLsList acts on them: it refills the shared events list and redraws the
 * adapter, or shows the no-data view when nothing is returned. Tapping a row reaches onEventList
 * through ListEventCallback, which opens CompetitionDetailsActivity with that event's details.
 */
package com.tornetec.event.ui2.event;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.dalmenex.utils.NumberUtils;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.tornetec.event.base.BaseActivity2;
import com.tornetec.event.callback.ListEventCallback;
import com.tornetec.event.ui.competition.CompetitionDetailsActivity;
import com.tornetec.event.ui2.event.adapter.EventListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, presenter view and row callback; the presenter callbacks other
 * than onLsList have empty bodies.
 */
public class EventFilterActivity extends BaseActivity2 implements View.OnClickListener , CompetitionContract.View, ListEventCallback {

    private EditText etNumber;
    private ImageView ivClear;
    private TextView tvSearch;
    private RecyclerView recyclerView;
    private CompetitionPresenter presenter;
    /**
     * The adapter is built on this same list instance, so results are copied into it in place
     * rather than assigned as a new list.
     */
    private List<LsEventListBean> events = new ArrayList<>();
    private EventListAdapter adapter;
    /**
     * Load-more is turned off and pageNumber stays at 1, so each request asks for a single page of
     * up to 1000 events.
     */
    private int pageSize = 1000;
    private int pageNumber = 1;
    private MaterialRefreshLayout materialRefreshLayout;

    /**
     * Both branches send the same preference value (key game_assort2, default "10"), page size and
     * page number. Text that NumberUtils.isNumeric accepts goes in the seventh argument, and any
     * other text goes in the fifth.
     */
    private void requestEvents() {
        // numeric input and other text are passed in different query fields
        if (NumberUtils.isNumeric(etNumber.getText().toString()))
            presenter.getEventList(SharedPreferencesHelper.getInstance().getString(
                    "game_assort2", "10"), null,
                    null, null, null, null, etNumber.getText().toString(), null,
                    null, null, null, null, pageSize + "", pageNumber);
        else
            presenter.getEventList(SharedPreferencesHelper.getInstance().getString(
                    "game_assort2", "10"), null,
                    null, null, etNumber.getText().toString(), null, null, null,
                    null, null, null, null, pageSize + "", pageNumber);
    }

    private void initViews(){
        initTitleBar();
        etNumber = findViewById(R.id.etNumber);
        ivClear = findViewById(R.id.ivClear);
        tvSearch = findViewById(R.id.tvSearch);
        recyclerView = findViewById(R.id.recyclerView);
        materialRefreshLayout = findViewById(R.id.refreshView);

        ivClear.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        // Only onTextChanged does work. Empty text hides the list, the no-data view and the clear
        // icon so that old results don't stay under an empty query; any text shows the clear icon.
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(etNumber.getText().toString())) {
                    materialRefreshLayout.setVisibility(View.GONE);
                    findViewById(R.id.llNoData).setVisibility(View.GONE);
                    ivClear.setVisibility(View.GONE);
                }else
                    ivClear.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // With load-more disabled, only pull-to-refresh triggers a request, and that request
        // resends whatever text is currently in the field.
        materialRefreshLayout.setLoadMore(false);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                requestEvents();
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_event_filter;
    }

    @Override
    protected void onInitView() {
        initViews();
        // initViews must run first because it assigns recyclerView and the refresh layout used
        // below. Assigning presenter afterwards is fine because it is only used inside the click
        // and refresh handlers.
        presenter = new CompetitionPresenter(this, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EventListAdapter(this, events, R.layout.item_event_dfss);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
        setTitleText("查询");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ivClear:
                // Setting empty text fires the TextWatcher, which hides the result list, the
                // no-data view and the clear icon.
                etNumber.setText("");
                break;
            case R.id.tvSearch:
                // An empty query shows a toast through T and returns before the keyboard is hidden
                // or any request is sent.
                if (TextUtils.isEmpty(etNumber.getText().toString())) {
                    T.ToastShowContent("请输入赛事ID");
                    return;
                }
                hideSoftInput(view);
                requestEvents();
                break;
        }
    }

    @Override
    public void onSuccess(int flagCode) {

    }

    @Override
    public void onFailure(int code) {

    }

    @Override
    public void onError(int code, String message, String errorMessage) {

    }

    @Override
    public void onVideoList(List<VideoBean> data) {

    }

    @Override
    public void onLsList(List<LsEventListBean> data) {
        // A null or empty result shows only the no-data view. A non-empty result clears the old
        // rows before adding the new ones, so repeated searches replace the list instead of
        // appending to it.
        if (data!=null && data.size()>0){
            findViewById(R.id.llNoData).setVisibility(View.GONE);
            materialRefreshLayout.setVisibility(View.VISIBLE);
            events.clear();
            events.addAll(data);
            materialRefreshLayout.setLoadMore(false);
            adapter.setShowGuide(true);
            // Both refresh states are finished so that the pull spinner stops after a refresh
            // request returns data.
            materialRefreshLayout.finishRefresh();
            materialRefreshLayout.finishRefreshLoadMore();
            adapter.notifyDataSetChanged();
        }else{
            findViewById(R.id.llNoData).setVisibility(View.VISIBLE);
            materialRefreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLsBean(LsEventListBean data) {

    }

    @Override
    public void onRankList(List<RankBean> data) {

    }

    @Override
    public void onLsHomeList(LsEventListDataBean data) {

    }

    @Override
    public void onIntroBean(IntroBean data) {

    }

    @Override
    public void onLsGameList(List<GameTitleBean> data) {

    }

    @Override
    public void onTimeList(List<TimeBean> data) {

    }

    private long lastClickTime;
    @Override
    public void onEventList(LsEventListBean bean) {
        // ignore repeated taps within one second
        if (lastClickTime + 1000 > System.currentTimeMillis())
            return;
        // Worked example: a first tap at 5000 ms stores 5000. A tap at 5800 ms is ignored because
        // 6000 > 5800. A tap at exactly 6000 ms goes through, because the check uses a strict
        // greater-than.
        lastClickTime = System.currentTimeMillis();
        // The intent carries league, start time, team names and logos, the event and game ids, and
        // the same game_assort2 preference value that requestEvents uses.
        Intent intent = new Intent(this, CompetitionDetailsActivity.class);
        intent.putExtra("leagueName", bean.getLeague().getName());
        intent.putExtra("openTime", bean.getBegin_time());
        intent.putExtra("homeName", bean.getHome_team().getName());
        intent.putExtra("awayName", bean.getAway_team().getName());
        intent.putExtra("homeLogo", bean.getHome_team().getIcon());
        intent.putExtra("awayLogo", bean.getAway_team().getIcon());
        intent.putExtra("competitionId", bean.get_id());
        intent.putExtra("sportId", bean.getGame().get_id());
        intent.putExtra("sportFId", SharedPreferencesHelper.getInstance().getString(
                "game_assort2", "10"));
        startActivity(intent);
    }
}
