/*
 * Shows a tab strip over a ViewPager of expert-plan pages for one sport family, whose id is read
 * from the "sport_fid" argument. initData creates the presenter, finds the views, builds the pager
 * adapter over the shared fragments and titles lists and asks the presenter for the game list. The
 * presenter answers through onLsGameList, which rebuilds those lists and then calls
 * setupMagicIndicator to attach the adapter and bind the indicator to the pager. Each page
 * selection is sent to analytics with the tab's title.
 */
package com.tornetec.event.ui2.expert;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.app.libs.base.TabStatePagerAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.DimenUtils;
import com.pelrania.myutils.LogUtils2;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.IntroBean;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.bean.LsEventListDataBean;
import com.dalmenex.mvp.bean.RankBean;
import com.dalmenex.mvp.bean.TimeBean;
import com.dalmenex.mvp.bean.VideoBean;
import com.dalmenex.mvp.contract.CompetitionContract;
import com.dalmenex.mvp.presenter.CompetitionPresenter;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.bus.IntHolder;
import com.tornetec.event.ui.list.ExpertsPlanTjFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.greenrobot.eventbus.Subscribe;

public class ExpertCompetitionFragment extends BaseFragment implements CompetitionContract.View {
    /**
     * Holds a local placeholder entry first, then any entries the server returned; only entry 0 is
     * read when building pages.
     */
    private List<GameTitleBean> gameTitles = new ArrayList<>();
    /**
     * Parallel to titles: the fragment at index i is the page labelled by titles[i], and the pager
     * adapter and navigator both read these same list instances.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Copied into every child page's arguments by addFragment, so it must be set before the game
     * list callback builds pages.
     */
    private String sportFid;
    private ViewPager viewPager;
    private TabStatePagerAdapter pagerAdapter;
    private MagicIndicator magicIndicator;


    private CompetitionPresenter presenter;

    /**
     * Gives the page its "sport_id" and the current sportFid, then appends it; the caller must
     * append the matching title so both lists keep the same length.
     */
    private void addFragment(Fragment fragment, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("sport_id", id);
        bundle.putString("sport_fid", sportFid);
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }

    @Override
    protected void initData() {
        presenter = new CompetitionPresenter(getContext(), this);
        // rootView is passed so the indicator and pager are found before any callback tries to use
        // them.
        initViews(rootView);

        // Built over the same list objects that onLsGameList later clears and refills;
        // setupViewPager pushes the refilled contents in with resetData.
        pagerAdapter = new TabStatePagerAdapter(getChildFragmentManager(), fragments, titles);

        // The caller must supply arguments; a missing "sport_fid" key leaves sportFid null and it
        // is passed on as is.
        sportFid = getArguments().getString("sport_fid");


        // The reply arrives asynchronously in onLsGameList, which is the only place pages are
        // built.
        presenter.getGameList(sportFid, "0");
    }

    private void initViews(View view) {
        magicIndicator = view.findViewById(R.id.magicIndicator);
        viewPager = view.findViewById(R.id.viewPager);
    }

    private void setupViewPager() {
        // If the fragment has been detached when the callback arrives, the adapter is not
        // attached.
        if (getActivity() == null) {
            return;
        }

        // Reloads the adapter from the freshly rebuilt lists before attaching it, so the page
        // count matches titles.size().
        pagerAdapter.resetData(fragments, titles);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The selected position indexes titles, so titles must hold one entry per page.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("tab", titles.get(position));
                MobclickAgent.onEventObject(getContext(), "num_forecast_nav", map);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * The pager must have its adapter before ViewPagerHelper.bind below ties scrolling to the
     * indicator.
     */
    private void setupMagicIndicator() {
        setupViewPager();
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Draws a fixed 20dp-wide, 3dp-tall rounded line; the accelerating start and
                // decelerating end make the line stretch towards the next tab and then catch up.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2f));
                indicator.setColors(Color.parseColor("#FF5757"));
                return indicator;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int i) {
                ColorTransitionPagerTitleView tabTitleView = new ColorTransitionPagerTitleView(context);
                tabTitleView.setNormalColor(Color.parseColor("#999999"));
                tabTitleView.setSelectedColor(Color.parseColor("#F7651F"));
                tabTitleView.setPadding(UIUtil.dip2px(context, 20), 0, UIUtil.dip2px(context, 20), 0);
                tabTitleView.setText(titles.get(i));
                tabTitleView.setTextSize(14.0f);
                tabTitleView.getPaint().setFakeBoldText(true);
                DimenUtils.setTextSize(context, tabTitleView, R.dimen.sp_14);
                // i is captured as final, so each tab jumps to its own page.
                tabTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(i);
                    }
                });

                return tabTitleView;
            }
        });

        magicIndicator.setNavigator(commonNavigator);


        // Keeps every page alive; with the single recommended tab the limit is 1.
        viewPager.setOffscreenPageLimit(titles.size());
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Subscribe
    public void onEventGameEvent(IntHolder intHolder) {
        intHolder.getValue();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_experts_plan_next;
    }

    @Override
    public void onSuccess(int type) {

    }

    @Override
    public void onFailure(int type) {

    }

    @Override
    public void onTimeList(List<TimeBean> data) {

    }

    @Override
    public void onRankList(List<RankBean> data) {

    }

    /**
     * Clears all three lists first so a repeated reply replaces the pages instead of appending to
     * them.
     */
    @Override
    public void onLsGameList(List<GameTitleBean> data) {
        fragments.clear();
        gameTitles.clear();
        titles.clear();
        // Because this placeholder is always added, gameTitles holds at least one entry before the
        // emptiness check below.
        GameTitleBean gameBean = new GameTitleBean();
        gameBean.setName("推荐");
        gameTitles.add(gameBean);
        if (data != null && data.size() > 0) {
            LogUtils2.log(data.toString());
            gameTitles.addAll(data);
        }
        if (gameTitles == null || gameTitles.size() <= 0) {
            rootView.findViewById(R.id.llContent).setVisibility(View.GONE);
            rootView.findViewById(R.id.llNoData).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.llContent).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.llNoData).setVisibility(View.GONE);

            // The id comes from entry 0, which is the local placeholder created above, not one of
            // the server entries.
            addFragment(new ExpertsPlanTjFragment(), gameTitles.get(0).get_id());
            titles.add("推荐");
        }
        // Runs after every reply, rebinding the navigator and pager to the rebuilt lists.
        setupMagicIndicator();
    }

    @Override
    public void onLsList(List<LsEventListBean> data) {

    }

    @Override
    public void onLsBean(LsEventListBean data) {


    }

    @Override
    public void onLsHomeList(LsEventListDataBean lsEventListDataBean) {

    }

    @Override
    public void onVideoList(List<VideoBean> data) {

    }

    @Override
    public void onIntroBean(IntroBean data) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
