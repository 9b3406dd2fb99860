/*
 * Expert profile screen: a header sits above a paged history list in schemeRecycler. The header
 * holds the avatar, follow state and statistics, a ten-column trend strip and its own scheme list.
 * onInitView inflates the header into schemeRecycler, then requests the expert info and the
 * page_type "1" schemes. The reply to that request fills the header list and only then sends the
 * first page_type "2" request, so the two lists load in sequence. Pull-to-refresh restarts that
 * chain, load-more asks for the next page, and the follow button's text decides whether a tap
 * follows or unfollows.
 */
package com.tornetec.event.ui.list;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.library.YLCircleImageView;
import com.app.libs.event.RefreshEvent;
import com.app.libs.utils.LoginChecker;
import com.app.libs.utils.wrapRecycler.WrapRecyclerView;
import com.blankj.utilcode.util.SpanUtils;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dfsspe.event.R;
import com.pelrania.myutils.scrollview.ObservableScrollView;
import com.dalmenex.base.XApplication;
import com.dalmenex.mvp.bean.ExpertBean;
import com.dalmenex.mvp.bean.LatelyTrendBean;
import com.dalmenex.mvp.bean.SchemeBean;
import com.dalmenex.mvp.contract.ExpertsContract;
import com.dalmenex.mvp.presenter.ExpertsPresenter;
import com.tornetec.event.base.BaseActivity2;
import com.tornetec.event.ui2.expert.adapter.SchemeHitStatusAdapter;
import com.tornetec.event.ui2.expert.adapter.TrendHitStatusAdapter;
import com.tornetec.event.ui2.expert.adapter.SchemeListAdapter;
import com.tornetec.event.utils.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ExpertsDetailsV4Activity extends BaseActivity2 implements ExpertsContract.View, ObservableScrollView.OnObservableScrollViewListener, View.OnClickListener {
    private ExpertsPresenter presenter;
    private String expertId;
    private WrapRecyclerView schemeRecycler;
    private RecyclerView hitRedRecycler, trendRecycler;
    private MaterialRefreshLayout refreshLayout;
    private ObservableScrollView scrollView;
    private LinearLayout zsContainer, lsContainer;
    private TextView expertNameView, nameView, descView, followView, returnRateView, totalReturnView, hitRateView, latelyRedView, schemeCountView,hintView;
    private YLCircleImageView avatarView;
    /**
     * Last expert info received, kept so that follow and unfollow results can update its is_follow
     * flag.
     */
    private ExpertBean expert;
    /**
     * The same list instance is given to hitRedAdapter, so onExpertInfo refills it in place and
     * then only has to notify.
     */
    private List<LatelyTrendBean> trendList = new ArrayList<>();
    /**
     * schemeList accumulates the page_type "2" pages shown in schemeRecycler; zsSchemeList holds
     * the page_type "1" reply shown in the header's trendRecycler.
     */
    private List<SchemeBean> schemeList, zsSchemeList;
    private SchemeHitStatusAdapter schemeAdapter;
    private SchemeListAdapter zsSchemeAdapter;
    /**
     * Measured height of expertLayout, used as the scroll threshold for showing R.id.view.
     */
    private int headerHeight;
    private TrendHitStatusAdapter hitRedAdapter;
    private View barView;
    private View expertLayout;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_details_expert_v4;
    }

    @Override
    protected void onInitView() {
        presenter = new ExpertsPresenter(this, this);
        initViews();
        setTitleText("专家主页");
        findViewById(R.id.view).setVisibility(View.GONE);
        expertId = getIntent().getStringExtra("experts_id");
        schemeList = new ArrayList<>();
        schemeRecycler.setLayoutManager(new LinearLayoutManager(this));
        schemeAdapter = new SchemeHitStatusAdapter(this, schemeList, R.layout.item_home_expert_scheme_dfss);
        schemeAdapter.setFooterLayout(R.layout.list_no_more_data_item_experts_scheme);
        schemeRecycler.setAdapter(schemeAdapter);
        // Inflated with schemeRecycler as the parent but not attached, then added as a header so
        // that it scrolls with the list.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_experts_details_head_v4, schemeRecycler, false);

        // Must run before trendRecycler is used below, because bindHeadViews is what assigns
        // trendRecycler from the header.
        bindHeadViews(headerView);
        schemeRecycler.addHeaderView(headerView);

        zsSchemeList = new ArrayList<>();
        trendRecycler.setLayoutManager(new LinearLayoutManager(this));
        zsSchemeAdapter = new SchemeListAdapter(this, zsSchemeList, R.layout.item_home_expert_scheme_dfss_zs);
        trendRecycler.setAdapter(zsSchemeAdapter);

        presenter.getExpertInfo(expertId);
        // Only the page_type "1" request is sent here; the paged history request follows from its
        // reply in onSchemeList.
        loadFirstSchemes();
        observeHeaderHeight();
    }

    private void bindHeadViews(View view) {
        avatarView = view.findViewById(R.id.ivHead);
        nameView = view.findViewById(R.id.tvName);
        descView = view.findViewById(R.id.tvDesc);
        followView = view.findViewById(R.id.tvFollow);
        expertLayout = view.findViewById(R.id.llExpert);
        returnRateView = view.findViewById(R.id.tvValue);
        totalReturnView = view.findViewById(R.id.tvValueZSY);
        hitRateView = view.findViewById(R.id.tvValueLh);
        latelyRedView = view.findViewById(R.id.tvValueZgLh);
        schemeCountView = view.findViewById(R.id.tvTotalNumber);
        hitRedRecycler = view.findViewById(R.id.recyclerView);
        trendRecycler = view.findViewById(R.id.recyclerViewZaiS);
        zsContainer = view.findViewById(R.id.llZs);
        lsContainer = view.findViewById(R.id.llLs);
        hintView = view.findViewById(R.id.tvHBLHint);
        if (XApplication.APP_CHECK_CACHE) {
            hintView.setText("十场连红率");
        } else {
            hintView.setText("十场回报率");
        }
        // Ten columns, so up to ten trend entries fit in one row; a longer trend wraps onto
        // further rows.
        hitRedRecycler.setLayoutManager(new GridLayoutManager(this, 10));
        hitRedAdapter = new TrendHitStatusAdapter(this, trendList, R.layout.item_expert_details_hit_red);
        hitRedRecycler.setAdapter(hitRedAdapter);
        // Clicks on rightButton go to onClick, whose tvBtn case reads rightButton's text to choose
        // between follow and unfollow.
        rightButton.setOnClickListener(this);
    }

    private void observeHeaderHeight() {
        expertLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                barView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Taken on the first global layout, when expertLayout has a real height; the
                // scroll listener is attached only afterwards, so onScrollChanged compares against
                // the measured value.
                headerHeight = expertLayout.getHeight();
                scrollView.setOnObservableScrollViewListener(ExpertsDetailsV4Activity.this);
            }
        });
    }

    private void loadFirstSchemes() {
        presenter.getExpertSchemeList(expertId, null, "1", null);
    }

    private void loadMoreSchemes() {
        // Sends page_type "2" with the pageSize and page fields as strings; for example, pageSize
        // 10 and page 3 send "10" and "3".
        presenter.getExpertSchemeList(expertId, pageSize + "", "2", page + "");
    }

    private void initViews() {
        initTitleBar();
        barView = findViewById(R.id.bar);
        schemeRecycler = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshView);
        scrollView = findViewById(R.id.sv_main_content);
        expertNameView = findViewById(R.id.tvExpertsName);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Clears the history list and resets page to 1 before restarting the two-step
                // load, so the next page_type "2" reply starts a fresh list.
                schemeList.clear();
                schemeAdapter.notifyDataSetChanged();
                page = 1;
                loadFirstSchemes();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // page is advanced before the request, so the reply is the next page and
                // onSchemeList appends it.
                page++;
                loadMoreSchemes();
            }
        });
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // R.id.view stays hidden until the scroll offset reaches the header height: with
        // headerHeight 300, t 120 hides it and t 300 shows it.
        if (t < headerHeight) {
            findViewById(R.id.view).setVisibility(View.GONE);
        } else {
            findViewById(R.id.view).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvBtn:
                // The tap is dropped when the login check returns true.
                if (LoginChecker.requireSecondLoginThrottled(this)) return;
                // The button text doubles as the follow state: "取消关注" is set once the expert is
                // followed, so a tap on it unfollows.
                if ("取消关注".equals(rightButton.getText().toString())) {
                    presenter.unFollowExpert(expertId);
                } else {
                    presenter.followExpert(expertId);
                }
                break;
        }
    }

    @Override
    public void onExpertInfo(ExpertBean bean) {
        if (bean == null) return;
        expert = bean;
        ImageLoader.getInstance().loadImageWithPlaceholder(this, bean.getAvatar(), avatarView, R.drawable.user_head);
        nameView.setText(bean.getName());
        descView.setText(bean.getDesc());
        // is_follow 1 means followed; any other value shows the follow label.
        if (bean.getIs_follow() == 1) {
            rightButton.setText("取消关注");
            rightButton.setBackgroundResource(R.drawable.sp_experts_unfollow);
            rightButton.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
        } else {
            rightButton.setText("+ 关注");
            rightButton.setBackgroundResource(R.drawable.sp_experts_follow);
            rightButton.setTextColor(ContextCompat.getColor(this, R.color.color_2d84d4));
        }
        returnRateView.setTypeface(com.androidkun.xtablayout.TypefaceHelper.bold(this));
        hitRateView.setTypeface(com.androidkun.xtablayout.TypefaceHelper.bold(this));
        latelyRedView.setTypeface(com.androidkun.xtablayout.TypefaceHelper.bold(this));
        totalReturnView.setTypeface(com.androidkun.xtablayout.TypefaceHelper.bold(this));
        latelyRedView.setText(bean.getLately_red() + "");
        returnRateView.setText(bean.getReturn_rate() + "");
        totalReturnView.setText(bean.getTotal_return_rate() + "");
        hitRateView.setText(bean.getHit_rate() + "");
        // Colors apply only to the segment appended just before each setForegroundColor: the
        // scheme count and the last-ten win, loss and 走盘 record.
        SpanUtils.with(schemeCountView).append("总单数：").append(bean.getScheme_count() + "").setForegroundColor(Color.parseColor("#333333")).append("丨 近十单战绩：").append(bean.getLately_hit_count() + "胜 " + bean.getLately_loss_count() + "负 " + bean.getLately_refund_count() + "走盘").setForegroundColor(Color.parseColor("#333333")).create();
        // Replaced rather than appended, so a repeated info reply does not duplicate the trend
        // strip.
        trendList.clear();
        trendList.addAll(bean.getLately_trend());
        hitRedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onExpertList(String key, List<ExpertBean> list) {

    }

    @Override
    public void onSchemeList(String page_type, List<SchemeBean> list) {
        int size = 0;
        // page_type "1" replaces the header list and hides its container when the list is empty.
        if ("1".equals(page_type)) {
            zsSchemeList.clear();
            zsSchemeList.addAll(list);
            zsSchemeAdapter.notifyDataSetChanged();
            if (zsSchemeList.size() < 1) {
                zsContainer.setVisibility(View.GONE);
            } else {
                zsContainer.setVisibility(View.VISIBLE);
            }
            // Chained here so that the history list loads only after the header list has arrived.
            loadMoreSchemes();
        } else if ("2".equals(page_type)) {
            // A null or empty page_type "2" reply adds nothing and leaves size at 0.
            if (list != null && list.size() > 0) {
                schemeList.addAll(list);
                size = list.size();
            }
            // A short page marks the end: with pageSize 10, a reply of 7 turns load-more off and
            // shows the no-more footer, while a reply of 10 keeps load-more on.
            if (size < pageSize) {
                refreshLayout.setLoadMore(false);
                schemeAdapter.setShowFooter(true);
            } else {
                refreshLayout.setLoadMore(true);
                schemeAdapter.setShowFooter(false);
            }
            // Page 1 comes from the first load or a pull-to-refresh, so the refresh indicator is
            // closed; later pages close the load-more indicator.
            if (page == 1) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishRefreshLoadMore();
            }
            schemeAdapter.notifyDataSetChanged();
            if (schemeList.size() < 1) {
                lsContainer.setVisibility(View.GONE);
            } else {
                lsContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSchemeList(List<SchemeBean> list) {

    }

    @Override
    public void onFailure(int status) {

    }

    @Override
    public void onSuccess(int status) {
        switch (status) {
            // 2019 is handled as a completed follow: RefreshEvent 6 is posted to EventBus, the
            // cached expert is marked followed, and the button flips to the unfollow label.
            case 2019:
                EventBus.getDefault().post(new RefreshEvent(6));
                if (expert != null) expert.setIs_follow(1);
                rightButton.setText("取消关注");
                rightButton.setBackgroundResource(R.drawable.sp_experts_unfollow);
                rightButton.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
                break;
            // 2021 is the matching unfollow result; it clears the flag and restores the follow
            // label.
            case 2021:
                EventBus.getDefault().post(new RefreshEvent(6));
                if (expert != null) expert.setIs_follow(0);

                rightButton.setText("+ 关注");
                rightButton.setBackgroundResource(R.drawable.sp_experts_follow);
                rightButton.setTextColor(ContextCompat.getColor(this, R.color.color_2d84d4));
                break;
            default:
                break;
        }
    }
}
