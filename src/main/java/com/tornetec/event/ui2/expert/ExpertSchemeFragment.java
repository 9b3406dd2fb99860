/*
 * Shows a scheme screen made of an advert banner, a grid of quick navigation entries, and five
 * tabs. Each tab is a SchemeSortFragment that lists schemes for the argument's sport family,
 * sorted by a different field. initData builds the tabs at once and then asks the presenter for
 * adverts and navigation, which come back through onAdvertList and onNavigationList.
 * Pull-to-refresh works only while the app bar is fully expanded and not while the banner is being
 * dragged. A refresh reloads both requests and calls onRefresh on every tab. Taps on the banner
 * are routed by link type to an article, a web pop-up, competition details, a live room or scheme
 * details.
 */
package com.tornetec.event.ui2.expert;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.androidkun.xtablayout.XTabLayout;
import com.app.libs.base.MainApplication;
import com.app.libs.base.TabStatePagerAdapter;
import com.app.libs.utils.LoginChecker;
import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dfsspe.event.R;
import com.pelrania.myutils.DimenUtils;
import com.pelrania.myutils.LogUtils2;
import com.dalmenex.mvp.bean.AdvertBean;
import com.dalmenex.mvp.bean.LiveVideoDataBean;
import com.dalmenex.mvp.bean.NavigationListBean;
import com.dalmenex.mvp.contract.SystemContract;
import com.dalmenex.mvp.presenter.SystemPresenter;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.ui.competition.CompetitionDetailsActivity;
import com.tornetec.event.ui.home.NewsInfoDataActivity;
import com.tornetec.event.ui.x5.X5PopActivity;
import com.tornetec.event.ui2.expert.adapter.NavigationAdapter;
import com.tornetec.event.utils.banner.BannerConfig;
import com.tornetec.event.utils.banner.BannerPager;
import com.umeng.analytics.MobclickAgent;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpertSchemeFragment extends BaseFragment implements SystemContract.View {

    private BannerPager bannerPager;

    /**
     * Parallel to titles by index, and refreshData casts every entry to SchemeSortFragment, so
     * only that type may be added here.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private NavigationAdapter navigationAdapter;

    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private TabStatePagerAdapter pagerAdapter;

    private SystemPresenter presenter;

    private MaterialRefreshLayout refreshLayout;

    private AppBarLayout appBarLayout;

    private String sportFid;

    private RecyclerView recyclerView;

    @Override
    protected void initData() {
        presenter = new SystemPresenter(getContext(), this);
        initViews(rootView);

        pagerAdapter = new TabStatePagerAdapter(getChildFragmentManager(), fragments, titles);

        // Read before the tabs are created because each SchemeSortFragment.newInstance receives
        // it.
        sportFid = getArguments().getString("sport_fid");

        fragments.clear();
        titles.clear();
        // The order must match the fragments added below: 最新 is create_time, 价格 is price, 连红 is
        // red, 命中 is rate and 免费 is is_free.
        titles.add("最新");
        titles.add("价格");
        titles.add("连红");
        titles.add("命中");
        titles.add("免费");

        fragments.add(SchemeSortFragment.newInstance("create_time", sportFid));
        fragments.add(SchemeSortFragment.newInstance("price", sportFid));
        fragments.add(SchemeSortFragment.newInstance("red", sportFid));
        fragments.add(SchemeSortFragment.newInstance("rate", sportFid));
        fragments.add(SchemeSortFragment.newInstance("is_free", sportFid));

        // Called after both lists are filled, so the adapter and tab row see all five pages.
        setupViewPager();

        // The results arrive later in onAdvertList and onNavigationList; the tabs do not wait for
        // them.
        presenter.getAdvertList("awt.adverts.scheme");
        presenter.getNavigation("awt.nav.scheme.quick");
    }

    private void initViews(View view) {
        tabLayout = view.findViewById(R.id.xTabLayout);
        viewPager = view.findViewById(R.id.viewPager);

        bannerPager = view.findViewById(R.id.bannerPager);
        recyclerView = view.findViewById(R.id.recyclerView);
        appBarLayout = view.findViewById(R.id.appbar_layout);
        refreshLayout = view.findViewById(R.id.swipeRefresh);
        // AppBarLayout reports 0 when fully expanded and a negative offset while collapsing, so a
        // pull only starts a refresh from the top; for example, an offset of -40 disables it.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                refreshLayout.setRefreshable(verticalOffset >= 0);
            }
        });
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                refreshData();
            }
        });
        // While the banner is being dragged sideways the refresh layout is disabled, so a
        // horizontal swipe is not taken as a pull; it is enabled again on idle or settling.
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                refreshLayout.setEnabled(state != ViewPager.SCROLL_STATE_DRAGGING);
            }
        });

    }

    private void setupViewPager() {
        if (getActivity() == null) {
            return;
        }

        pagerAdapter.resetData(fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // With five titles all five tab pages stay in memory, so switching tabs does not recreate
        // them.
        viewPager.setOffscreenPageLimit(titles.size());
        // Runs after setAdapter so the tab row is filled from the attached pager.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("tab", titles.get(position));
                MobclickAgent.onEventObject(getContext(), "num_forecast_nav", map);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_experts_plan_next_dfss;
    }

    /**
     * finishRefresh is called first, so the spinner stops at once instead of waiting for the new
     * data.
     */
    public void refreshData() {
        refreshLayout.finishRefresh();
        presenter.getAdvertList("awt.adverts.scheme");
        presenter.getNavigation("awt.nav.scheme.quick");

        // Each tab reloads its own list; after onDestroyView empties fragments, this loop does
        // nothing.
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) != null) {
                ((SchemeSortFragment) fragments.get(i)).onRefresh();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops automatic banner turning before the view goes away.
        if (bannerPager != null)
            bannerPager.stopTurning();
        fragments.clear();
        titles.clear();
        recyclerView.removeAllViews();
    }

    @Override
    public void onSuccess(int type) {

    }

    @Override
    public void onFailure(int type) {

    }

    @Override
    public void onAdvertList(List<AdvertBean> advertBeans) {
        // A null or empty list hides the banner and leaves the existing config untouched.
        if (advertBeans != null && advertBeans.size() > 0) {
            bannerPager.setVisibility(View.VISIBLE);
            if (getContext() != null) {
                // The first advert's rotation time is used as the turning interval for the whole
                // banner.
                int rotate = advertBeans.get(0).getRotation_time();
                BannerConfig config;
                // With one advert the banner neither loops nor shows an indicator and gets no
                // interval; with two or more it loops, shows dots and turns every rotate.
                if (advertBeans.size() == 1)
                    config = new BannerConfig.Builder(getContext())
                            .setLoop(false)
                            .setIndicatorVisibility(View.GONE)
                            .setPagePadding(DimenUtils.dpToPx(getContext(), 18.0F))
                            .setPageMargin(DimenUtils.dpToPx(getContext(), 10.0F))
                            .setPageTransformer(new com.joker.pager.transformer.ScaleTransformer())
                            .build();
                else
                    config = new BannerConfig.Builder(getContext())
                            .setLoop(true)
                            .setIndicatorVisibility(View.VISIBLE)
                            .setIndicatorWidth(13)
                            .setIndicatorHeight(8)
                            .setIndicatorSpacing(12)
                            .setIndicatorBottomMargin(10)
                            .setIndicatorColors(ContextCompat.getColor(getContext(), R.color.white_80),
                                    ContextCompat.getColor(getContext(), R.color.color_fbc975))
                            .setInterval(rotate)
                            .setPagePadding(DimenUtils.dpToPx(getContext(), 18.0F))
                            .setPageMargin(DimenUtils.dpToPx(getContext(), 10.0F))
                            .setPageTransformer(new com.joker.pager.transformer.ScaleTransformer())
                            .build();
                bannerPager.setBannerConfig(config)
                        .setOnPageClickListener((view, position) -> {

                            // An advert flagged is_login == 1 needs a logged-in user; when
                            // requireLoginThrottled returns true the tap is dropped.
                            if (advertBeans.get(position).getIs_login() == 1) {
                                if (LoginChecker.requireLoginThrottled(getContext())) {
                                    LogUtils2.log("未登录");
                                    return;
                                }
                            }
                            // Type 1 opens an article whose id is the link_url, after logging an
                            // analytics event tagged 文章.
                            if (advertBeans.get(position).getLink_type() == 1) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("tab", "文章");
                                MobclickAgent.onEventObject(getContext(), "num_headlines_forecast", map);
                                Intent intent_next = new Intent(getContext(), NewsInfoDataActivity.class);
                                intent_next.putExtra("id", advertBeans.get(position).getLink_url());
                                startActivity(intent_next);
                            } else if (advertBeans.get(position).getLink_type() == 2) {
                                // Type 2 skips an empty link or the literal text "undefined", then
                                // passes the link and title as a JSON string to the pop-up page.
                                if (TextUtils.isEmpty(advertBeans.get(position).getLink_url()) || "undefined".equals(advertBeans.get(position).getLink_url()))
                                    return;
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("location", advertBeans.get(position).getLink_url());
                                    jsonObject.put("title", advertBeans.get(position).getTitle());
                                    Intent intentPop = new Intent(getContext(), X5PopActivity.class);
                                    intentPop.putExtra("json", jsonObject.toString());
                                    startActivity(intentPop);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (advertBeans.get(position).getLink_type() == 3) {
                                // For type 3 the link must hold at least two comma-separated
                                // parts. For example, "1,2345" gives sportFId "1" and
                                // competitionId "2345". A null link or a link with no comma
                                // opens nothing.
                                if (TextUtils.isEmpty(advertBeans.get(position).getLink_url()))
                                    return;
                                String array[] = advertBeans.get(position).getLink_url().split(",");
                                if (array.length < 2)
                                    return;
                                Intent intent = new Intent(getContext(), CompetitionDetailsActivity.class);
                                intent.putExtra("sportFId", array[0]);
                                intent.putExtra("competitionId", array[1]);
                                startActivity(intent);
                            } else if (advertBeans.get(position).getLink_type() == 4) {
                                // Type 4 uses link_url as the live room id and opens it through
                                // the ARouter path "/live/LiveRoom".
                                LiveVideoDataBean liveVideoDataBean = new LiveVideoDataBean();
                                liveVideoDataBean.setRoom_id(advertBeans.get(position).getLink_url());
                                ARouter.getInstance().build("/live/LiveRoom")
                                        .withString("title", "直播房间")
                                        .withSerializable("bean", liveVideoDataBean)
                                        .navigation();
                            } else if (advertBeans.get(position).getLink_type() == 5) {
                                // Type 5 uses link_url as the scheme id. Other link types do
                                // nothing.
                                startActivity(new Intent(getContext(), SchemeDetailsActivity.class)
                                        .putExtra("scheme_id", advertBeans.get(position).getLink_url())
                                );
                            }
                        })
                        .setPages(advertBeans, () -> {
                            // Each banner page is inflated from top_image_item and bound through
                            // AdvertViewHolder.
                            View view = LayoutInflater.from(getContext()).inflate(R.layout.top_image_item, null);
                            return new AdvertViewHolder(view);
                        });
                // With two or more adverts, turning starts only when rotate is at least 1000; for
                // example, 3000 turns and 0 or 500 stops.
                if (advertBeans.size() != 1) {
                    if (rotate >= 1000)
                        bannerPager.startTurning();
                    else
                        bannerPager.stopTurning();
                }
            }
        } else {
            bannerPager.setVisibility(View.GONE);
        }
    }

    /**
     * Loads each advert's image_url into imgView and skips binding once the fragment has no
     * context; Glide is given the application context, so the load is not tied to this fragment's
     * lifecycle.
     */
    private class AdvertViewHolder extends com.joker.pager.holder.ViewHolder<AdvertBean> {
        private ImageView imageView;

        private AdvertViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgView);
        }

        @Override
        public void onBindView(View view, AdvertBean data, int position) {
            if (getContext() == null)
                return;
            Glide.with(MainApplication.getAppContext())
                    .load(data.getImage_url())
                    .into(imageView);
        }
    }

    @Override
    public void onNavigationList(NavigationListBean data) {
        // Builds a new adapter and a 3-column grid for every reply; a null reply leaves the
        // current grid as it is.
        if (data != null) {
            navigationAdapter = new NavigationAdapter(getContext(), data.getRows(),
                    R.layout.item_scheme_quick);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(navigationAdapter);
        }
    }
}
