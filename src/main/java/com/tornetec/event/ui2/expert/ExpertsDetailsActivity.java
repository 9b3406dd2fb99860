/*
 * Shows an expert's profile screen, though onInitView immediately reads the "experts_id" extra,
 * starts ExpertsDetailsV4Activity with the same extra and finishes. ExpertsPresenter fills the
 * profile, the follow state and the hit-trend list through onExpertInfo. Scheme lists come back
 * through onSchemeList, where a type "1" reply (the top list) triggers a type "2" request (the
 * paged list), so a pull-to-refresh reloads both in that order. Follow and unfollow clicks go to
 * the presenter, and its onSuccess codes swap the two buttons. The title bar fades in as the
 * scroll view moves, over a range measured once after layout.
 */
package com.tornetec.event.ui2.expert;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.library.YLCircleImageView;
import com.app.libs.event.RefreshEvent;
import com.app.libs.utils.LoginChecker;
import com.app.libs.utils.wrapRecycler.WrapRecyclerView;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dfsspe.event.R;
import com.pelrania.myutils.scrollview.ObservableScrollView;
import com.dalmenex.mvp.bean.ExpertBean;
import com.dalmenex.mvp.bean.LatelyTrendBean;
import com.dalmenex.mvp.bean.SchemeBean;
import com.dalmenex.mvp.contract.ExpertsContract;
import com.dalmenex.mvp.presenter.ExpertsPresenter;
import com.tornetec.event.base.BaseActivity2;
import com.tornetec.event.ui2.expert.adapter.SchemeHitStatusAdapter;
import com.tornetec.event.ui2.expert.adapter.TrendHitStatusAdapter;
import com.tornetec.event.ui.list.ExpertsDetailsV4Activity;
import com.tornetec.event.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 专家详情
 */
public class ExpertsDetailsActivity extends BaseActivity2 implements ExpertsContract.View,
        ObservableScrollView.OnObservableScrollViewListener,
        View.OnClickListener {


    private WrapRecyclerView wrapRecyclerView;
    private MaterialRefreshLayout refreshLayout;
    private ObservableScrollView scrollView;
    private TextView nameTitleView;
    private ImageView backView;
    private RelativeLayout barLayout, titleBar;
    private YLCircleImageView headView;
    private TextView nameView;
    private TextView fanCountView;
    private TextView schemeCountView;
    private LinearLayout headerLayout;
    private TextView descView;
    private TextView followView;
    private TextView unFollowView;

    private TextView valueView;
    private TextView lhValueView;
    private TextView zgLhValueView;
    private RecyclerView hitRecyclerView;
    private RecyclerView ongoingRecyclerView;
    private LinearLayout zsLayout, lsLayout;

    private List<SchemeBean> schemeList;
    private List<SchemeBean> topSchemeList;
    private SchemeHitStatusAdapter schemeAdapter;
    private SchemeHitStatusAdapter topSchemeAdapter;

    /**
     * Created up front and only ever cleared and refilled, never replaced, because trendAdapter is
     * built around this same list object.
     */
    private List<LatelyTrendBean> trendList = new ArrayList<>();
    private TrendHitStatusAdapter trendAdapter;

    /**
     * Scroll distance over which the title bar goes from clear to opaque: the bar layout's height
     * minus the title bar's height, set once in observeScroll. It stays 0 until then.
     */
    private int scrollRange;
    /**
     * Last profile passed to onExpertInfo. onSuccess updates its is_follow flag so it matches the
     * visible button, and skips that while it is still null.
     */
    private ExpertBean expert;
    private ExpertsPresenter presenter;
    /**
     * Id from the "experts_id" intent extra. Each presenter call in this class passes it.
     */
    private String expertsId;


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_details_expert2;
    }

    /**
     * The id is kept in expertsId as well as passed on. finish() runs right after startActivity,
     * so this screen is removed once the V4 screen is launched.
     */
    @Override
    protected void onInitView() {
        // Forward to the V4 details screen and close this one
        expertsId = getIntent().getStringExtra("experts_id");
        startActivity(new Intent(this, ExpertsDetailsV4Activity.class).putExtra("experts_id", expertsId));
        finish();
    }

    /**
     * Looks up the header views under the given root and attaches the trend list to
     * hitRecyclerView with a vertical LinearLayoutManager. onExpertInfo writes into these views
     * and into trendAdapter, so this has to run before profile data arrives. Both follow buttons
     * share onClick, which tells them apart by id.
     */
    private void bindViews(View rootView) {
        headView = rootView.findViewById(R.id.ivHead);
        nameView = rootView.findViewById(R.id.tvName);
        fanCountView = rootView.findViewById(R.id.tvFS);
        schemeCountView = rootView.findViewById(R.id.tvSchemeNum);
        headerLayout = rootView.findViewById(R.id.llHeader);
        descView = rootView.findViewById(R.id.tvDesc);
        followView = rootView.findViewById(R.id.tvFollow);
        unFollowView = rootView.findViewById(R.id.tvUnFollow);

        barLayout = rootView.findViewById(R.id.bar);
        valueView = rootView.findViewById(R.id.tvValue);
        lhValueView = rootView.findViewById(R.id.tvValueLh);
        zgLhValueView = rootView.findViewById(R.id.tvValueZgLh);
        hitRecyclerView = rootView.findViewById(R.id.recyclerView);
        ongoingRecyclerView = rootView.findViewById(R.id.recyclerViewZaiS);
        zsLayout = rootView.findViewById(R.id.llZs);
        lsLayout = rootView.findViewById(R.id.llLs);

        hitRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        trendAdapter = new TrendHitStatusAdapter(this, trendList, R.layout.item_expert_details_hit_red);
        hitRecyclerView.setAdapter(trendAdapter);

        followView.setOnClickListener(this);
        unFollowView.setOnClickListener(this);
    }

    /**
     * Waits for a layout pass so barLayout has a real height, and removes itself at once so the
     * measurement is taken a single time. It then computes scrollRange: a 600 px bar under a 150
     * px title bar gives 450. The scroll listener is registered only after that, so
     * onScrollChanged does not run with a range of 0. titleBar must already be bound by initViews.
     */
    private void observeScroll() {
        barLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                barLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                scrollRange = barLayout.getHeight() - titleBar.getHeight();
                scrollView.setOnObservableScrollViewListener(ExpertsDetailsActivity.this);
            }
        });
    }

    /**
     * Type "1" asks for the top schemes with no page size or page. Its reply in onSchemeList then
     * starts the paged type "2" request.
     */
    private void loadTopSchemes() {
        presenter.getExpertSchemeList(expertsId, null, "1", null);
    }

    /**
     * Type "2" is the paged list. pageSize and page are sent as strings.
     */
    private void loadSchemes() {
        presenter.getExpertSchemeList(expertsId, "" + pageSize, "2", "" + page);
    }

    /**
     * Binds the outer views and wires pull-to-refresh. A refresh empties schemeList and sets page
     * back to 1 before reloading from the top list, so rows are not appended twice. Load-more only
     * advances page and asks for the next type "2" page, whose rows onSchemeList appends.
     */
    private void initViews() {
        wrapRecyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshView);
        scrollView = findViewById(R.id.sv_main_content);
        nameTitleView = findViewById(R.id.tvExpertsName);
        backView = findViewById(R.id.ivBack);
        titleBar = findViewById(R.id.ll);
        backView.setOnClickListener(this);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                schemeList.clear();
                page = 1;
                loadTopSchemes();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                page++;
                loadSchemes();
            }
        });
    }

    /**
     * Maps the vertical offset to the title bar's alpha in a fixed blue. Up to 10 px the bar is
     * clear. From scrollRange - 30 on it is opaque and the name title shows, and that branch
     * returns early so the last line does not hide the title again. In between, alpha is y /
     * scrollRange: with scrollRange 450 and y 225, alpha is 0.5, the colour gets 127 of 255, and
     * the name stays hidden.
     */
    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        if (y <= 10) {
            titleBar.setBackgroundColor(Color.argb(0, 10, 105, 230));
        } else if (y >= scrollRange - 30) {
            titleBar.setBackgroundColor(Color.argb(255, 10, 105, 230));
            nameTitleView.setVisibility(View.VISIBLE);
            return;
        } else {
            float alphaNum = (float) y / (float) scrollRange;
            titleBar.setBackgroundColor(Color.argb((int) (255 * alphaNum), 10, 105, 230));
        }
        nameTitleView.setVisibility(View.GONE);
    }

    /**
     * Back closes the screen. For follow and unfollow, LoginChecker.requireSecondLoginThrottled is
     * checked first, and a true result stops the click before the presenter is called. The buttons
     * are swapped only later, in onSuccess.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvFollow:
                if (LoginChecker.requireSecondLoginThrottled(ExpertsDetailsActivity.this)) {
                    return;
                }
                presenter.followExpert(expertsId);
                break;
            case R.id.tvUnFollow:
                if (LoginChecker.requireSecondLoginThrottled(ExpertsDetailsActivity.this)) {
                    return;
                }
                presenter.unFollowExpert(expertsId);
                break;
        }
    }

    @Override
    public void onFailure(int ex) {

    }

    /**
     * A null profile is ignored and leaves the views as they were. An is_follow of 1 shows the
     * unfollow button; any other value shows follow. Numbers are joined to an empty string before
     * setText, because TextView.setText(int) would read an int as a string resource id. The trend
     * list is cleared and refilled in place so trendAdapter sees the new rows after
     * notifyDataSetChanged.
     */
    @Override
    public void onExpertInfo(ExpertBean expertBean) {
        if (expertBean != null) {
            expert = expertBean;
            ImageLoader.getInstance().loadImageWithPlaceholder(
                    this, expertBean.getAvatar(), headView, R.drawable.user_head);
            nameView.setText(expertBean.getName());
            fanCountView.setText("" + expertBean.getFan_count());
            schemeCountView.setText("" + expertBean.getScheme_count());
            descView.setText(expertBean.getDesc());
            if (expertBean.getIs_follow() == 1) {
                unFollowView.setVisibility(View.VISIBLE);
                followView.setVisibility(View.GONE);
            } else {
                unFollowView.setVisibility(View.GONE);
                followView.setVisibility(View.VISIBLE);
            }
            valueView.setTypeface(com.androidkun.xtablayout.TypefaceHelper.bold(this));
            lhValueView.setTypeface(com.androidkun.xtablayout.TypefaceHelper.bold(this));
            zgLhValueView.setTypeface(com.androidkun.xtablayout.TypefaceHelper.bold(this));
            lhValueView.setText("" + expertBean.getLately_red());
            zgLhValueView.setText("" + expertBean.getHighest_red());
            valueView.setText("" + expertBean.getHit_rate());
            trendList.clear();
            trendList.addAll(expertBean.getLately_trend());
            trendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onExpertList(String type, List<ExpertBean> expertBeans) {

    }

    /**
     * Type "1" replaces the top list, hides its section when it is empty and then requests the
     * paged list. Type "2" appends rows and treats a null reply as zero rows. A page shorter than
     * pageSize means the end: with a page size of 10 and 7 rows returned, load-more is turned off
     * and the no-more footer is shown. page 1 ends the pull-down spinner; any later page ends the
     * load-more spinner. Other type values do nothing.
     */
    @Override
    public void onSchemeList(String type, List<SchemeBean> schemeBeans) {
        if ("1".equals(type)) {
            topSchemeList.clear();
            topSchemeList.addAll(schemeBeans);
            topSchemeAdapter.notifyDataSetChanged();
            if (topSchemeList.size() < 1) {
                zsLayout.setVisibility(View.GONE);
            } else {
                zsLayout.setVisibility(View.VISIBLE);
            }
            loadSchemes();
        } else if ("2".equals(type)) {
            int sum = 0;
            if (schemeBeans != null && schemeBeans.size() > 0) {
                schemeList.addAll(schemeBeans);
                sum = schemeBeans.size();
            }
            if (sum < pageSize) {
                refreshLayout.setLoadMore(false);
                schemeAdapter.setShowFooter(true);
            } else {
                refreshLayout.setLoadMore(true);
                schemeAdapter.setShowFooter(false);
            }
            if (page == 1) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishRefreshLoadMore();
            }
            schemeAdapter.notifyDataSetChanged();
            // The section hides only while the whole accumulated list is empty, not when a single
            // page comes back empty.
            if (schemeList.size() < 1) {
                lsLayout.setVisibility(View.GONE);
            } else {
                lsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSchemeList(List<SchemeBean> schemeBeans) {
    }

    /**
     * Both codes post RefreshEvent(6) on the default EventBus, then update the cached profile and
     * swap the buttons. Any other code is ignored.
     */
    @Override
    public void onSuccess(int code) {
        // 2021: unfollowed, 2019: followed
        switch (code) {
            case 2021:
                EventBus.getDefault().post(new RefreshEvent(6));
                if (expert != null) expert.setIs_follow(0);
                unFollowView.setVisibility(View.GONE);
                followView.setVisibility(View.VISIBLE);
                break;
            case 2019:
                EventBus.getDefault().post(new RefreshEvent(6));
                if (expert != null) expert.setIs_follow(1);
                unFollowView.setVisibility(View.VISIBLE);
                followView.setVisibility(View.GONE);
                break;
        }
    }

}
