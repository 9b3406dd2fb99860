/*
 * Builds a home screen with a headline advert banner, an activity advert banner, a horizontal
 * strip of recent events and a tabbed pager of content fragments inside a collapsing app bar.
 * initData creates the two presenters and wires the views, and requestData sends the navigation,
 * headline advert and (unless APP_CHECK_CACHE is set) latest-event requests; results return
 * through the contract callbacks. The two advert lists arrive through the same callback in
 * sequence: advertStage tells onAdvertList which banner a reply belongs to, and handling the
 * headline reply issues the activity request. navigationBeans, titles and fragments are parallel
 * lists indexed by currentTab, which the page listener and the "more" link share.
 */
package com.tornetec.event.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.libs.base.MainApplication;
import com.app.libs.base.TabStatePagerAdapter;
import com.app.libs.utils.LoginChecker;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dfsspe.event.R;
import com.pelrania.myutils.DimenUtils;
import com.pelrania.myutils.LogUtils2;
import com.app.libs.utils.StatusBarUtils;
import com.dalmenex.base.XApplication;
import com.dalmenex.mvp.bean.AdvertBean;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.IntroBean;
import com.dalmenex.mvp.bean.LiveVideoDataBean;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.bean.LsEventListDataBean;
import com.dalmenex.mvp.bean.NavigationBean;
import com.dalmenex.mvp.bean.NavigationListBean;
import com.dalmenex.mvp.bean.RankBean;
import com.dalmenex.mvp.bean.TimeBean;
import com.dalmenex.mvp.bean.VideoBean;
import com.dalmenex.mvp.contract.CompetitionContract;
import com.dalmenex.mvp.contract.SystemContract;
import com.dalmenex.mvp.presenter.CompetitionPresenter;
import com.dalmenex.mvp.presenter.SystemPresenter;
import com.tornetec.event.FragmentActivity;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.player.callback.VideoCallback;
import com.tornetec.event.ui.competition.CompetitionDetailsActivity;
import com.tornetec.event.ui.home.holder.EventListAdapter;
import com.tornetec.event.ui.x5.X5PopActivity;
import com.tornetec.event.ui2.expert.SchemeDetailsActivity;
import com.tornetec.event.utils.banner.BannerConfig;
import com.tornetec.event.utils.banner.BannerPager;
import com.joker.pager.holder.ViewHolder;
import com.joker.pager.holder.ViewHolderCreator;
import com.joker.pager.transformer.ScaleTransformer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both presenter view contracts, but only onNavigationList, onAdvertList and
 * onLsHomeList act on their data; every other callback here has an empty body.
 */
public class HomeFragment extends BaseFragment implements SystemContract.View, CompetitionContract.View {

    /**
     * Both presenters take this fragment as their view, so their results come back through the
     * callback methods below.
     */
    private SystemPresenter systemPresenter;
    private CompetitionPresenter competitionPresenter;

    private RecyclerView eventRecommendList;
    private BannerPager<AdvertBean> topBanner;
    private BannerPager<AdvertBean> activityBanner;
    private MaterialRefreshLayout refreshLayout;
    private View recommendLayout;

    private MagicIndicator tabIndicator;
    private ViewPager viewPager;
    private TabStatePagerAdapter pagerAdapter;
    private TextView moreView;

    private TextView timeFormatView;
    private EventListAdapter eventAdapter;
    /**
     * Backing list handed to EventListAdapter once; onLsHomeList clears and refills this same
     * instance so the adapter keeps its reference.
     */
    private List<LsEventListBean> eventItems = new ArrayList<>();

    /**
     * fragments and titles are filled in step with navigationBeans in setupNavigation, so index i
     * in each list describes the same tab.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    /**
     * Index of the selected page, reset to 0 by requestData and updated in onPageSelected; used to
     * index navigationBeans and titles.
     */
    private int currentTab;
    private AppBarLayout appBarLayout;
    // 0: the headline banner is being loaded, 1: the activity banner is being loaded
    private int advertStage;

    @Override
    protected int getLayoutId() {
        return R.layout.news_top_head;
    }

    @Override
    protected void initData() {
        // The presenters must exist before initViews runs, because initViews ends by calling
        // requestData, which uses both of them.
        systemPresenter = new SystemPresenter(getContext(), this);
        competitionPresenter = new CompetitionPresenter(getContext(), this);

        // The status bar style is applied only on API 23 and later; onHiddenChanged reapplies it
        // under the same check.
        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarUtils.setStatusBarStyle(getActivity(), false, false);
        }

        // initViews assigns viewPager, so it has to run before the page change listener is
        // attached below.
        initViews(rootView);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // navigationBeans stays null until the first navigation result arrives, hence the
                // guard; after that it has one entry per page, so position indexes it directly and
                // the "more" link is hidden on the news tab and shown on any other.
                currentTab = position;
                if (navigationBeans != null) {
                    if (navigationBeans.get(currentTab).getKey().equals("awt.nav.home.news")) {
                        moreView.setVisibility(View.GONE);
                    } else {
                        moreView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Shared by the click listeners of both banners, so a tap on either banner also blocks taps on
     * the other for the next 1.5 seconds.
     */
    private long lastClickTime;

    private void initViews(View root) {
        appBarLayout = root.findViewById(R.id.appbar_layout);
        refreshLayout = root.findViewById(R.id.swipeRefresh);
        // The offset is 0 when the app bar is fully expanded and negative once it collapses, e.g.
        // -50 after scrolling up 50 px, so pull-to-refresh is allowed only while the bar is fully
        // open.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                refreshLayout.setRefreshable(i >= 0);
            }
        });

        topBanner = root.findViewById(R.id.banner_pager);
        activityBanner = root.findViewById(R.id.banner_pager2);
        timeFormatView = root.findViewById(R.id.tvTimeFormat);
        eventRecommendList = root.findViewById(R.id.rvEventRecommend);
        recommendLayout = root.findViewById(R.id.llRecommend);

        tabIndicator = root.findViewById(R.id.magicIndicator);
        viewPager = root.findViewById(R.id.viewPager);
        moreView = root.findViewById(R.id.tvMore);
        // Opens FragmentActivity at homeIndex for the video tab or tenthIndex for the live tab,
        // passing that tab's title; on any other tab, or before navigation has loaded, the click
        // does nothing.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (navigationBeans != null) {
                    Intent intent = null;
                    if (navigationBeans.get(currentTab).getKey().equals("awt.nav.home.video")) {
                        intent = new Intent(getContext(), FragmentActivity.class).putExtra("index", FragmentActivity.homeIndex);
                    } else if (navigationBeans.get(currentTab).getKey().equals("awt.nav.home.live")) {
                        intent = new Intent(getContext(), FragmentActivity.class).putExtra("index", FragmentActivity.tenthIndex);
                    } else {
                        return;
                    }
                    startActivity(intent.putExtra("title", titles.get(currentTab)));
                }
            }
        });

        // Horizontal strip of recent events, bound to the eventItems list that onLsHomeList
        // refills.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        eventRecommendList.setLayoutManager(layoutManager);
        eventAdapter = new EventListAdapter(getContext(), eventItems);
        eventRecommendList.setAdapter(eventAdapter);

        // The first load is issued here, before the refresh listener is installed; it depends on
        // the presenters created in initData.
        requestData();

        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // finishRefresh runs straight after the requests are sent, without waiting for
                // their callbacks; the views change only when those callbacks arrive.
                requestData();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Resets the tab state and sets advertStage to 0 before requesting adverts, so the next advert
     * reply is routed to the headline banner. When APP_CHECK_CACHE is set, the recent-events
     * section is hidden and the latest-event request is never sent.
     */
    protected void requestData() {
        currentTab = 0;
        moreView.setVisibility(View.GONE);
        advertStage = 0;
        systemPresenter.getNavigation("awt.nav.home");
        systemPresenter.getAdvertList("awt.adverts.headline");
        if (XApplication.APP_CHECK_CACHE) {
            recommendLayout.setVisibility(View.GONE);
        } else {
            recommendLayout.setVisibility(View.VISIBLE);
            competitionPresenter.getEventLatestList("5");
        }
    }

    /**
     * Null until setupNavigation first runs; each rebuild replaces it with a new list holding only
     * the rows that became tabs.
     */
    List<NavigationBean> navigationBeans;

    @Override
    public void onNavigationList(NavigationListBean data) {
        // A null or empty result hides the pager and leaves any adapter set by an earlier result
        // in place.
        if (data == null || data.getRows().size() <= 0) {
            viewPager.setVisibility(View.GONE);

        } else {
            viewPager.setVisibility(View.VISIBLE);
            setupNavigation(data);
        }
    }

    /**
     * Walks the rows in order and makes a tab only for the three known keys; rows with other keys
     * are dropped. Video and live tabs are skipped when APP_CHECK_CACHE is set, e.g. rows news,
     * video, live give a single news tab then, and three tabs otherwise.
     */
    private void setupNavigation(NavigationListBean data) {
        // Clearing first lets a refresh rebuild the tabs from scratch; a new adapter is created
        // from the rebuilt lists below.
        fragments.clear();
        titles.clear();
        navigationBeans = new ArrayList<>();

        for (int i = 0; i < data.getRows().size(); i++) {
            String key = data.getRows().get(i).getKey();
            if ("awt.nav.home.video".equals(key)) {
                if (!XApplication.APP_CHECK_CACHE) {
                    VodListPlayerFragment videos = new VodListPlayerFragment();
                    videos.setPlayerCallback(new VideoCallback() {
                        @Override
                        public void onRefresh() {
                        }
                    });
                    fragments.add(videos);
                    titles.add(data.getRows().get(i).getTitle());
                    navigationBeans.add(data.getRows().get(i));
                }
            } else if ("awt.nav.home.live".equals(key)) {
                if (!XApplication.APP_CHECK_CACHE) {
                    fragments.add(new LiveRoomListFragment2());
                    titles.add(data.getRows().get(i).getTitle());
                    navigationBeans.add(data.getRows().get(i));
                }
            } else if ("awt.nav.home.news".equals(key)) {
                fragments.add(new HomeNewsFragment());
                titles.add(data.getRows().get(i).getTitle());
                navigationBeans.add(data.getRows().get(i));
                // The fragments.size() check after the loop always runs and decides the final
                // indicator visibility, overriding this setting.
                if (XApplication.APP_CHECK_CACHE) {
                    tabIndicator.setVisibility(View.GONE);
                } else {
                    tabIndicator.setVisibility(View.VISIBLE);
                }
            }
        }
        if (navigationBeans != null) {
            // navigationBeans holds one row per tab. With no tabs the "more" link stays hidden.
            if (navigationBeans.isEmpty() || navigationBeans.get(0).getKey().equals("awt.nav.home.news")) {
                moreView.setVisibility(View.GONE);
            } else {
                moreView.setVisibility(View.VISIBLE);
            }
            // One tab hides the indicator; zero or several tabs show it. For example, a lone news
            // tab leaves only the pager content visible.
            if (fragments.size() == 1) {
                tabIndicator.setVisibility(View.GONE);
            } else {
                tabIndicator.setVisibility(View.VISIBLE);
            }
        }
        // The child fragment manager makes the tab fragments children of this fragment.
        pagerAdapter = new TabStatePagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // setupIndicator reads titles and fragments, so it must run after both lists are filled.
        setupIndicator();
    }

    /**
     * Adjust mode spreads the titles across the indicator's width; the adapter reads titles each
     * time it asks for the count or a title view.
     */
    private void setupIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at a fixed 20 dp wide and 3 dp high with a 1.5
                // dp corner radius, in the same red used for selected titles.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#ff5757"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView nagv = new ColorTransitionPagerTitleView(context);
                nagv.setNormalColor(Color.parseColor("#333333"));
                nagv.setSelectedColor(Color.parseColor("#ff5757"));
                nagv.setPadding(UIUtil.dip2px(context, 20), 0, UIUtil.dip2px(context, 20), 0);
                nagv.setText(titles.get(index));
                nagv.setTextSize(14);
                nagv.getPaint().setFakeBoldText(true);
                DimenUtils.setTextSize(context, nagv, R.dimen.sp_14);
                nagv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title selects its page; ViewPagerHelper.bind below keeps the
                        // indicator in step when the user swipes instead.
                        viewPager.setCurrentItem(index);
                    }
                });
                return nagv;
            }
        });
        tabIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(tabIndicator, viewPager);

        // Setting the offscreen limit to the tab count keeps every tab fragment alive, e.g. 3 tabs
        // give a limit of 3, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    /**
     * Both advert requests report here. advertStage 0 means the headline reply, which fills
     * topBanner; advertStage 1 means the activity reply, which fills activityBanner.
     */
    @Override
    public void onAdvertList(final List<AdvertBean> data) {
        // The activity branch returns without changing advertStage, so later replies keep landing
        // here until requestData resets it to 0. With empty data, the activity views keep whatever
        // visibility they had.
        if (advertStage == 1) {
            if (data != null && data.size() > 0) {
                rootView.findViewById(R.id.llActivity).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.view).setVisibility(View.VISIBLE);
                activityBanner.setVisibility(View.VISIBLE);
                data.get(0).getRotation_time();

                BannerConfig config;
                // A single advert gets no looping and no indicator; unlike the headline config,
                // neither activity config sets a rotation time.
                if (data.size() == 1) {
                    config = new BannerConfig.Builder(getContext())
                            .setLoop(false)
                            .setIndicatorVisibility(View.GONE)
                            .build();
                } else {
                    config = new BannerConfig.Builder(getContext())
                            .setLoop(true)
                            .setIndicatorVisibility(View.VISIBLE)
                            .setIndicatorGap(13)
                            .setIndicatorGravity(8)
                            .setIndicatorOffset(12)
                            .setIndicatorRadius(10)
                            .build();
                }
                activityBanner.setConfig(config)
                        .setOnItemClickListener((view, position) -> {
                            // Ignore repeated taps within 1.5 seconds
                            if (lastClickTime > 0 && lastClickTime + 1500 >= System.currentTimeMillis()) {
                                return;
                            }

                            lastClickTime = System.currentTimeMillis();

                            // Adverts flagged with is_login 1 need a signed-in user; when
                            // requireLoginThrottled returns true, the tap is logged and nothing
                            // opens.
                            if (data.get(position).getIs_login() == 1) {
                                if (LoginChecker.requireLoginThrottled(getContext())) {
                                    LogUtils2.logInfo("未登录");
                                    return;
                                }
                            }

                            // link_type picks the target: 1 opens an article by id, 2 a web page,
                            // 3 competition details, 4 a live room, 5 scheme details; any other
                            // value does nothing.
                            if (data.get(position).getLink_type() == 1) {

                                // An analytics event is recorded before the article screen opens.
                                Map<String, Object> paramsMap = new HashMap<>();
                                paramsMap.put("tab", "文章");
                                MobclickAgent.onEventObject(getContext(), "num_headlines_forecast", paramsMap);

                                startActivity(new Intent(getContext(), NewsInfoDataActivity.class)
                                        .putExtra("id", data.get(position).getLink_url()));
                            } else if (data.get(position).getLink_type() == 2) {
                                // Type 2 is skipped when the link is empty or the literal text
                                // "undefined".
                                if (!TextUtils.isEmpty(data.get(position).getLink_url()) &&
                                        !"undefined".equals(data.get(position).getLink_url())) {
                                    JSONObject jsonObject = new JSONObject();
                                    // JSONObject.put declares JSONException; if it is thrown, the
                                    // stack trace is printed and no activity starts.
                                    try {
                                        jsonObject.put("location", data.get(position).getLink_url());
                                        jsonObject.put("title", data.get(position).getTitle());

                                        startActivity(new Intent(getContext(), X5PopActivity.class).
                                                putExtra("json", jsonObject.toString()));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            } else if (data.get(position).getLink_type() == 3) {
                                String link_url = data.get(position).getLink_url();
                                if (TextUtils.isEmpty(link_url))
                                    return;
                                // The link holds two comma-separated ids, e.g. "12,3456" gives
                                // sportFId "12" and competitionId "3456"; "12" alone splits into
                                // one part and returns, and any parts after the second are
                                // ignored.
                                String[] split = link_url.split(",");
                                if (split.length < 2)
                                    return;
                                startActivity(new Intent(getContext(), CompetitionDetailsActivity.class)
                                        .putExtra("sportFId", split[0])
                                        .putExtra("competitionId", split[1])
                                );
                            } else if (data.get(position).getLink_type() == 4) {
                                // The link is used as the room id, and the bean is passed to the
                                // "/live/LiveRoom" route with a fixed title.
                                LiveVideoDataBean roomInfo = new LiveVideoDataBean();
                                roomInfo.setRoom_id(data.get(position).getLink_url());
                                ARouter.getInstance().build("/live/LiveRoom").withString("title", "直播房间").
                                        withSerializable("bean", roomInfo).navigation();

                            } else if (data.get(position).getLink_type() == 5) {
                                startActivity(new Intent(getContext(), SchemeDetailsActivity.class)
                                        .putExtra("scheme_id", data.get(position).getLink_url()));
                            }
                        })
                        .setData(data, new ViewHolderCreator<BannerImageHolder>() {
                            @Override
                            public BannerImageHolder createViewHolder() {
                                // Each banner page inflates top_image_item without a parent and
                                // wraps it in a BannerImageHolder.
                                View inflate = LayoutInflater.from(HomeFragment.this.getContext()).inflate(R.layout.top_image_item, null);
                                return new BannerImageHolder(inflate);
                            }
                        });
            }
            return;
        }
        // Headline branch: an empty or null list hides topBanner but still advances to the
        // activity request below.
        if (data != null && data.size() > 0) {
            topBanner.setVisibility(View.VISIBLE);
            // The first advert's rotation time applies to the whole banner.
            int auto_rotation = data.get(0).getRotation_time();

            BannerConfig config;
            // A single headline advert gets no loop, no indicator and no rotation time, but keeps
            // the scale transform and the 18 dp / 10 dp margins.
            if (data.size() == 1) {
                config = new BannerConfig.Builder(getContext())
                        .setLoop(false)
                        .setIndicatorVisibility(View.GONE)
                        .setPageStyle(new ScaleTransformer())
                        .setHorizontalMargin(DimenUtils.dpToPx(getContext(), 18))
                        .setVerticalMargin(DimenUtils.dpToPx(getContext(), 10))
                        .build();
            } else {
                config = new BannerConfig.Builder(getContext())
                        .setLoop(true)
                        .setIndicatorVisibility(View.VISIBLE)
                        .setIndicatorGap(13)
                        .setIndicatorGravity(8)
                        .setIndicatorOffset(12)
                        .setIndicatorRadius(10)
                        .setIndicatorColors(ContextCompat.getColor(getContext(), R.color.white_80),
                                ContextCompat.getColor(getContext(), R.color.color_80ff6600))
                        .setPageStyle(new ScaleTransformer())
                        .setRotationTime(auto_rotation)
                        .setHorizontalMargin(DimenUtils.dpToPx(getContext(), 18))
                        .setVerticalMargin(DimenUtils.dpToPx(getContext(), 10))
                        .build();
            }
            topBanner.setConfig(config)
                    .setOnItemClickListener((view, position) -> {
                        // Ignore repeated taps within 1.5 seconds
                        if (lastClickTime > 0 && lastClickTime + 1500 >= System.currentTimeMillis()) {
                            return;
                        }

                        lastClickTime = System.currentTimeMillis();

                        if (data.get(position).getIs_login() == 1) {
                            if (LoginChecker.requireLoginThrottled(getContext())) {
                                LogUtils2.logInfo("未登录");
                                return;
                            }
                        }

                        if (data.get(position).getLink_type() == 1) {

                            Map<String, Object> paramsMap = new HashMap<>();
                            paramsMap.put("tab", "文章");
                            MobclickAgent.onEventObject(getContext(), "num_headlines_forecast", paramsMap);

                            startActivity(new Intent(getContext(), NewsInfoDataActivity.class)
                                    .putExtra("id", data.get(position).getLink_url()));
                        } else if (data.get(position).getLink_type() == 2) {
                            if (!TextUtils.isEmpty(data.get(position).getLink_url())
                                    && !"undefined".equals(data.get(position).getLink_url())) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("location", data.get(position).getLink_url());
                                    jsonObject.put("title", data.get(position).getTitle());

                                    startActivity(new Intent(getContext(), X5PopActivity.class).
                                            putExtra("json", jsonObject.toString()));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        } else if (data.get(position).getLink_type() == 3) {
                            String link_url = data.get(position).getLink_url();
                            if (TextUtils.isEmpty(link_url))
                                return;
                            String[] split = link_url.split(",");
                            if (split.length < 2)
                                return;
                            startActivity(new Intent(getContext(), CompetitionDetailsActivity.class)
                                    .putExtra("sportFId", split[0])
                                    .putExtra("competitionId", split[1]));
                        } else if (data.get(position).getLink_type() == 4) {
                            LiveVideoDataBean roomInfo = new LiveVideoDataBean();
                            roomInfo.setRoom_id(data.get(position).getLink_url());
                            ARouter.getInstance().build("/live/LiveRoom").withString("title", "直播房间")
                                    .withSerializable("bean", roomInfo).navigation();

                        } else if (data.get(position).getLink_type() == 5) {
                            startActivity(new Intent(getContext(), SchemeDetailsActivity.class)
                                    .putExtra("scheme_id", data.get(position).getLink_url()));
                        }
                    })
                    .setData(data, new ViewHolderCreator<BannerImageHolder>() {
                        @Override
                        public BannerImageHolder createViewHolder() {
                            View inflate = LayoutInflater.from(HomeFragment.this.getContext()).inflate(R.layout.top_image_item, null);
                            return new BannerImageHolder(inflate);
                        }
                    });

            // Auto-play is controlled only when there is more than one advert, and runs only for
            // rotation times of at least 1000 ms, e.g. 3000 starts it and 500 stops it.
            if (data.size() != 1) {
                if (auto_rotation >= 1000) {
                    topBanner.startAutoPlay();
                } else {
                    topBanner.stopAutoPlay();
                }
            }
        } else {
            topBanner.setVisibility(View.GONE);
        }

        // Advancing the stage before requesting activity adverts makes the next reply go to the
        // activity branch.
        advertStage = 1;

        // With APP_CHECK_CACHE set, the activity section is hidden and its advert request is never
        // sent.
        if (XApplication.APP_CHECK_CACHE) {
            rootView.findViewById(R.id.llActivity).setVisibility(View.GONE);
            rootView.findViewById(R.id.view).setVisibility(View.GONE);
        } else {
            systemPresenter.getAdvertList("awt.adverts.activity");
        }
    }

    @Override
    public void onVideoList(List<VideoBean> data) {

    }

    /**
     * The header text is rebuilt only when tips is non-empty; its middle line is the row count,
     * e.g. 4 rows show a red 4 in 18 sp and null rows show 0.
     */
    @Override
    public void onLsHomeList(final LsEventListDataBean data) {
        if (data == null) {
            return;
        }
        if (!TextUtils.isEmpty(data.getTips())) {
            SpanUtils.with(timeFormatView)
                    .append("近期赛事").setFontSize(11, true)
                    .append("\n" + (data.getRows() == null ? 0 : data.getRows().size())).setFontSize(18, true).setForegroundColor(Color.parseColor("#ff5757"))
                    .append(" 场").setFontSize(14, true).setForegroundColor(Color.parseColor("#333333"))
                    .create();
        }
        // The list is cleared even when no rows come back, so old events disappear; the adapter is
        // notified for every non-null result.
        eventItems.clear();
        final List<LsEventListBean> rows = data.getRows();
        if (rows != null && rows.size() > 0) {
            eventRecommendList.setVisibility(View.VISIBLE);
            eventItems.addAll(rows);
        } else {
            eventRecommendList.setVisibility(View.GONE);
        }
        eventAdapter.notifyDataSetChanged();
    }

    @Override
    public void onIntroBean(IntroBean data) {

    }

    @Override
    public void onTimeList(List<TimeBean> data) {
    }

    @Override
    public void onLsList(List<LsEventListBean> data) {
    }

    @Override
    public void onLsBean(LsEventListBean data) {
    }

    @Override
    public void onLsGameList(List<GameTitleBean> data) {

    }

    @Override
    public void onSuccess(int tag) {
    }

    @Override
    public void onFailure(int tag) {
    }

    @Override
    public void onRankList(List<RankBean> data) {
    }

    /**
     * Binds one advert image per banner page; as an inner class it can check whether the fragment
     * still has a context.
     */
    private class BannerImageHolder extends ViewHolder<AdvertBean> {

        private ImageView imageView;

        private BannerImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgView);
        }

        @Override
        public void onBindView(View itemView, AdvertBean data, int position) {
            // A fragment with no context is detached, so binding is skipped; the application
            // context keeps the Glide request from being tied to this fragment's lifecycle.
            if (HomeFragment.this.getContext() == null) {
                return;
            }
            Glide.with(MainApplication.getAppContext())
                    .load(data.getImage_url())
                    .into(imageView);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the headline auto-play that onAdvertList may have started.
        topBanner.stopAutoPlay();
    }

    public void hideSoftInput(View v) {
        // The keyboard is hidden for the window that v is attached to, found through its window
        // token.
        InputMethodManager inputMethodManager =
                (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        eventRecommendList.setFocusable(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, it reapplies the same API 23+ status bar style that
        // initData set.
        if (!hidden && Build.VERSION.SDK_INT >= 23) {
            StatusBarUtils.setStatusBarStyle(getActivity(), false, false);
        }
    }

}
