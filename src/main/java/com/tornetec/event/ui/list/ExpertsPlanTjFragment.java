/*
 * Shows an advert banner above five radio-button tabs, each of which swaps in a SchemeSortFragment
 * for the same "sport_fid" argument but a different sort field. initData builds the five children,
 * adds the first to fragment_container and requests adverts. onAdvertList configures the
 * BannerPager and routes banner clicks by link type. selectTab hides the current child and adds or
 * shows the chosen one, tracking its index in currentTab. Pull-to-refresh reloads the adverts and
 * the expert list and refreshes every child; onDestroyView stops banner turning and resets the
 * lists and currentTab for the next initData.
 */
package com.tornetec.event.ui.list;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dfsspe.event.R;
import com.pelrania.myutils.DimenUtils;
import com.pelrania.myutils.LogUtils2;
import com.dalmenex.mvp.bean.AdvertBean;
import com.dalmenex.mvp.bean.ExpertBean;
import com.dalmenex.mvp.bean.LiveVideoDataBean;
import com.dalmenex.mvp.bean.NavigationListBean;
import com.dalmenex.mvp.bean.SchemeBean;
import com.dalmenex.mvp.contract.ExpertsContract;
import com.dalmenex.mvp.contract.SystemContract;
import com.dalmenex.mvp.presenter.ExpertsPresenter;
import com.dalmenex.mvp.presenter.SystemPresenter;
import com.app.libs.base.MainApplication;
import com.app.libs.utils.LoginChecker;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.ui.competition.CompetitionDetailsActivity;
import com.tornetec.event.ui.home.NewsInfoDataActivity;
import com.tornetec.event.ui.x5.X5PopActivity;
import com.tornetec.event.ui2.expert.SchemeDetailsActivity;
import com.tornetec.event.ui2.expert.SchemeSortFragment;
import com.tornetec.event.utils.banner.BannerConfig;
import com.tornetec.event.utils.banner.BannerPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpertsPlanTjFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, SystemContract.View, ExpertsContract.View {
    private BannerPager bannerPager;
    private RadioButton tabOne, tabTwo, tabThree, tabFour, tabFive;
    private RadioGroup tabGroup;
    private AppBarLayout appBarLayout;
    private MaterialRefreshLayout refreshLayout;
    private SystemPresenter systemPresenter;
    private ExpertsPresenter expertsPresenter;
    private List<String> titles;
    private List<Fragment> fragments;
    /**
     * The index into fragments of the child now shown; it starts at 0 to match the child added in
     * initData and is reset to 0 in onDestroyView.
     */
    private int currentTab;

    private void bindViews(View view) {
        bannerPager = view.findViewById(R.id.banner_pager);
        tabOne = view.findViewById(R.id.rbOne);
        tabTwo = view.findViewById(R.id.rbTwo);
        tabThree = view.findViewById(R.id.rbThree);
        tabFour = view.findViewById(R.id.rbFour);
        tabFive = view.findViewById(R.id.rbFive);
        tabGroup = view.findViewById(R.id.rgp);
        appBarLayout = view.findViewById(R.id.appbar_layout);
        refreshLayout = view.findViewById(R.id.swipeRefresh);
        // pull-to-refresh only while the app bar is fully expanded
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, verticalOffset) ->
                refreshLayout.setRefreshable(verticalOffset >= 0));
        // Routes the MaterialRefreshLayout callback into this fragment's onRefresh, so a pull and
        // a direct call share one reload path.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                ExpertsPlanTjFragment.this.onRefresh();
            }
        });
        tabOne.setOnClickListener(this);
        tabTwo.setOnClickListener(this);
        tabThree.setOnClickListener(this);
        tabFour.setOnClickListener(this);
        tabFive.setOnClickListener(this);
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // While the banner is being dragged sideways, refresh is disabled so the swipe is
                // not read as a pull; it is re-enabled once the drag settles or stops.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    refreshLayout.setEnabled(false);
                } else {
                    refreshLayout.setEnabled(true);
                }
            }
        });
    }

    /**
     * Does nothing when index equals currentTab. Moving forward (for example 1 to 3) uses the
     * push-right-in/left-out animations, and moving back uses the other pair. Hidden children stay
     * added, so each keeps its state between switches.
     */
    public void selectTab(int index) {
        if (currentTab != index) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (currentTab < index) {
                transaction.setCustomAnimations(R.anim.cu_push_right_in, R.anim.cu_push_left_out);
            } else {
                transaction.setCustomAnimations(R.anim.cu_push_right_out, R.anim.cu_push_left_in);
            }
            transaction.hide(fragments.get(currentTab));
            // A child is added to the container only the first time it is chosen; later choices
            // just show it again.
            if (!fragments.get(index).isAdded()) {
                transaction.add(R.id.fragment_container, fragments.get(index));
            }
            // commitAllowingStateLoss lets the switch go through even after the host's state has
            // been saved.
            transaction.show(fragments.get(index)).commitAllowingStateLoss();
        }
        currentTab = index;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_experts_plan_tj_cndj;
    }

    @Override
    protected void initData() {
        systemPresenter = new SystemPresenter(getContext(), this);
        expertsPresenter = new ExpertsPresenter(getContext(), this);
        bindViews(rootView);
        titles = new ArrayList<>();
        titles.clear();
        titles.add("最新");
        titles.add("价格");
        titles.add("连红");
        titles.add("命中");
        titles.add("免费");
        fragments = new ArrayList<>();
        fragments.clear();
        // The arguments come from ExpertsPlanFragment.addPage, which stores the navigation key
        // under "sport_fid"; this fragment must be created with them.
        LogUtils2.debug("ExpertsPlanTJFragment : " + getArguments().getString("sport_fid"));
        // All five children get the same sport key with the sort fields create_time, price, red,
        // rate and is_free. Their order matches rbOne to rbFive and the index onClick passes to
        // selectTab.
        fragments.add(SchemeSortFragment.newInstance("create_time", getArguments().getString("sport_fid")));
        fragments.add(SchemeSortFragment.newInstance("price", getArguments().getString("sport_fid")));
        fragments.add(SchemeSortFragment.newInstance("red", getArguments().getString("sport_fid")));
        fragments.add(SchemeSortFragment.newInstance("rate", getArguments().getString("sport_fid")));
        fragments.add(SchemeSortFragment.newInstance("is_free", getArguments().getString("sport_fid")));
        // Only the first child is attached at start; the other four are attached lazily by
        // selectTab.
        getChildFragmentManager().beginTransaction().add(R.id.fragment_container, fragments.get(0)).show(fragments.get(0)).commitAllowingStateLoss();
        systemPresenter.getAdvertList("awt.adverts.scheme");
    }

    /**
     * Each banner page is inflated from top_image_item. onBindView loads image_url with Glide
     * through the application context and skips loading when this fragment has no context.
     */
    private class BannerViewHolder extends com.joker.pager.holder.ViewHolder<AdvertBean> {
        private ImageView imageView;
        private BannerViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imgView);
        }

        @Override
        public void onBindView(View itemView, AdvertBean entity, int position) {
            if (ExpertsPlanTjFragment.this.getContext() == null) return;
            Glide.with(MainApplication.getAppContext()).load(entity.getImage_url()).into(imageView);
        }
    }

    @Override
    public void onAdvertList(List<AdvertBean> advertList) {
        // A null or empty list hides the banner entirely.
        if (advertList != null && advertList.size() > 0) {
            bannerPager.setVisibility(View.VISIBLE);
            // The config builder and click handlers below need a context, so nothing is configured
            // once the fragment is detached.
            if (getContext() == null) return;
            // The first advert's rotation_time sets the turn interval for the whole banner.
            int timer = advertList.get(0).getRotation_time();
            BannerConfig config;
            // A single advert gets no loop, no indicator and no turn duration; two or more get a
            // looping banner with indicators that turns every timer milliseconds.
            if (advertList.size() == 1)
                config = new BannerConfig.Builder(getContext())
                        .setLoopEnabled(false)
                        .setIndicatorVisibility(View.GONE)
                        .setPagePadding(DimenUtils.dpToPx(getContext(), 18.0f))
                        .setPageMargin(DimenUtils.dpToPx(getContext(), 10.0f))
                        .setPageTransformer(new com.joker.pager.transformer.ScaleTransformer())
                        .build();
            else
                config = new BannerConfig.Builder(getContext())
                        .setLoopEnabled(true)
                        .setIndicatorVisibility(View.VISIBLE)
                        .setIndicatorAlign(13)
                        .setIndicatorSpacing(8)
                        .setIndicatorMarginBottom(12)
                        .setIndicatorSize(10)
                        .setIndicatorColors(ContextCompat.getColor(getContext(), R.color.white_80), ContextCompat.getColor(getContext(), R.color.color_fbc975))
                        .setTurnDuration(timer)
                        .setPagePadding(DimenUtils.dpToPx(getContext(), 18.0f))
                        .setPageMargin(DimenUtils.dpToPx(getContext(), 10.0f))
                        .setPageTransformer(new com.joker.pager.transformer.ScaleTransformer())
                        .build();

            // Clicks are routed by link_type: 1 opens an article, 2 a web page, 3 competition
            // details, 4 a live room and 5 scheme details; other values do nothing. Adverts with
            // is_login 1 first require a login, and stop here when requireLoginThrottled returns
            // true.
            bannerPager.setBannerConfig(config).setOnBannerClickListener((view, position) -> {
                if (advertList.get(position).getIs_login() == 1) {
                    if (LoginChecker.requireLoginThrottled(getContext())) {
                        LogUtils2.debug("未登录");
                        return;
                    }
                }
                if (advertList.get(position).getLink_type() == 1) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("tab", "文章");
                    MobclickAgent.onEventObject(getContext(), "num_headlines_forecast", params);
                    startActivity(new Intent(getContext(), NewsInfoDataActivity.class).putExtra("id", advertList.get(position).getLink_url()));
                } else if (advertList.get(position).getLink_type() == 2) {
                    // An empty link or the literal text "undefined" is ignored rather than opening
                    // an empty page.
                    if (TextUtils.isEmpty(advertList.get(position).getLink_url()) || "undefined".equals(advertList.get(position).getLink_url())) {
                        return;
                    }
                    // The link and title are packed into one JSON string and passed to
                    // X5PopActivity as the "json" extra.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("location", advertList.get(position).getLink_url());
                        object.put("title", advertList.get(position).getTitle());
                        Intent loadIntent = new Intent(getContext(), X5PopActivity.class);
                        loadIntent.putExtra("json", object.toString());
                        startActivity(loadIntent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (advertList.get(position).getLink_type() == 3) {
                    // link url is "sportFId,competitionId"
                    if (TextUtils.isEmpty(advertList.get(position).getLink_url()))
                        return;
                    // For example, "12,3456" gives sportFId "12" and competitionId "3456"; a link
                    // with fewer than two parts is ignored.
                    final String[] array = advertList.get(position).getLink_url().split(",");
                    if (array.length < 2)
                        return;
                    startActivity(new Intent(getContext(), CompetitionDetailsActivity.class)
                            .putExtra("sportFId", array[0])
                            .putExtra("competitionId", array[1]));
                } else if (advertList.get(position).getLink_type() == 4) {
                    // The link URL is used as the room id of a new LiveVideoDataBean passed to the
                    // "/live/LiveRoom" route.
                    LiveVideoDataBean bean = new LiveVideoDataBean();
                    bean.setRoom_id(advertList.get(position).getLink_url());
                    ARouter.getInstance().build("/live/LiveRoom").withString("title", "直播房间").withSerializable("bean", bean).navigation();
                } else if (advertList.get(position).getLink_type() == 5) {
                    startActivity(new Intent(getContext(), SchemeDetailsActivity.class)
                            .putExtra("scheme_id", advertList.get(position).getLink_url()));
                }
            }).setPages(advertList, () -> {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.top_image_item, null);
                return new BannerViewHolder(view);
            });

            // With several adverts, turning starts only for an interval of at least 1000: 3000
            // turns every three seconds, while 500 keeps the banner still.
            if (advertList.size() != 1) {
                if (timer < 1000) {
                    bannerPager.stopTurning();
                } else {
                    bannerPager.startTurning();
                }
            }
        } else {
            bannerPager.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // The refresh indicator is closed at once instead of waiting for the requests below to
        // answer.
        refreshLayout.finishRefresh();
        systemPresenter.getAdvertList("awt.adverts.scheme");
        expertsPresenter.getExpertList("5", "", "1", "return");
        int i;
        // Every child is refreshed, including hidden ones; the cast holds because initData fills
        // the list only with SchemeSortFragments.
        for (i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) != null) {
                ((SchemeSortFragment) fragments.get(i)).onRefresh();
            }
        }
    }


    @Override
    public void onClick(View v) {
        // For the pressed button, this checks it, sets its text to sp_14 and the others to sp_12,
        // switches to the matching child and records its label under "tab". The
        // "num_forecast_mnav" event is sent on every click, with empty params if no button id
        // matched.
        Map<String, Object> params = new HashMap<>();
        if (v.getId() == R.id.rbOne) {
            tabGroup.check(R.id.rbOne);
            DimenUtils.setTextSize(getContext(), tabOne, R.dimen.sp_14);
            DimenUtils.setTextSize(getContext(), tabTwo, R.dimen.sp_12);
            DimenUtils.setTextSize(getContext(), tabThree, R.dimen.sp_12);
            DimenUtils.setTextSize(getContext(), tabFour, R.dimen.sp_12);
            DimenUtils.setTextSize(getContext(), tabFive, R.dimen.sp_12);
            selectTab(0);
            params.put("tab", tabOne.getText().toString());
        } else if (v.getId() == R.id.rbTwo) {
            tabGroup.check(R.id.rbTwo);
            DimenUtils.setTextSize(getContext(), tabOne, R.dimen.sp_12);
            DimenUtils.setTextSize(getContext(), tabTwo, R.dimen.sp_14);
            DimenUtils.setTextSize(getContext(), tabThree, R.dimen.sp_12);
            DimenUtils.setTextSize(getContext(), tabFour, R.dimen.sp_12);
            DimenUtils.setTextSize(getContext(), tabFive, R.dimen.sp_12);
            selectTab(1);
            params.put("tab", tabTwo.getText().toString());
        } else if (v.getId() == R.id.rbThree) {
            tabGroup.check(R.id.rbThree);
            DimenUtils.setTextSize(getContext(), tabOne, R.dimen.sp_12);
            DimenUtils.setTextSize(getContext(), tabTwo, R.dimen.sp_12);
            DimenUtils.setTextSize(getContext(), tabThree, R.dimen.sp_14);
            DimenUtils.setTextSize(getContext(), tabFour, R.dimen.sp_12);
            DimenUtils.setTextSize(getContext(), tabFive, R.dimen.sp_12);
            selectTab(2);
            params.put("tab", tabThree.getText().toString());
        } else if (v.getId() == R.id.rbFour) {
            tabGroup.check(R.id.rbFour);
            DimenUtils.setTextSize(getContext(), tabOne, R.dimen.sp_12);
            DimenUtils.setTextSize(getContext(), tabTwo, R.dimen.sp_12);
            DimenUtils.setTextSize(getContext(), tabThree, R.dimen.sp_12);
            DimenUtils.setTextSize(getContext(), tabFour, R.dimen.sp_14);
            DimenUtils.setTextSize(getContext(), tabFive, R.dimen.sp_12);
            selectTab(3);
            params.put("tab", tabFour.getText().toString());
        } else if (v.getId() == R.id.rbFive) {
            tabGroup.check(R.id.rbFive);
            DimenUtils.setTextSize(getContext(), tabOne, R.dimen.sp_12);
            DimenUtils.setTextSize(getContext(), tabTwo, R.dimen.sp_12);
            DimenUtils.setTextSize(getContext(), tabThree, R.dimen.sp_12);
            DimenUtils.setTextSize(getContext(), tabFour, R.dimen.sp_12);
            DimenUtils.setTextSize(getContext(), tabFive, R.dimen.sp_14);
            selectTab(4);
            params.put("tab", tabFive.getText().toString());
        }
        MobclickAgent.onEventObject(getContext(), "num_forecast_mnav", params);
    }

    /**
     * These contract callbacks do nothing in this fragment.
     */
    @Override
    public void onSchemeList(List<SchemeBean> list) {

    }

    @Override
    public void onSchemeList(String label, List<SchemeBean> list) {

    }

    @Override
    public void onExpertInfo(ExpertBean result) {

    }

    @Override
    public void onExpertList(String label, List<ExpertBean> list) {

    }

    @Override
    public void onNavigationList(NavigationListBean result) {

    }

    @Override
    public void onSuccess(int extra) {

    }

    @Override
    public void onFailure(int error) {

    }

    /**
     * Clearing the lists and resetting currentTab lets the next initData rebuild the five children
     * with the first one shown, while stopping the banner ends its turning.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bannerPager != null)
            bannerPager.stopTurning();
        fragments.clear();
        titles.clear();
        currentTab = 0;
    }
}
